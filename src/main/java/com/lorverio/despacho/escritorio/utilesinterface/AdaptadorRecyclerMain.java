/*
 * Binds a list of Despacho objects to a RecyclerView, inflating item_activity_main for each row.
 * RecyclerItemMain then fills each row through setContentItem, using the adapter's context.
 * Because getItemViewType returns the position, every row is its own view type, and
 * onCreateViewHolder receives the row's position as viewType.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorverio.despacho.escritorio.R;
import com.lorverio.despacho.escritorio.modelo.Despacho;

import java.util.List;

public class AdaptadorRecyclerMain extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Despacho> listDespacho;
    private Context ctx;

    public AdaptadorRecyclerMain(List<Despacho> listDespacho, Context ctx){
        this.listDespacho = listDespacho;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        Despacho item = listDespacho.get(viewType);
        RecyclerItemMain recyclerItemMain;
        View vistaRow;

        vistaRow = LayoutInflater.from(context).inflate(R.layout.item_activity_main,parent,false);
        recyclerItemMain = RecyclerItemMain.newInstance(vistaRow);

        return recyclerItemMain;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder != null){

            Despacho despacho = listDespacho.get(position);
            // The cast matches the only holder type onCreateViewHolder returns.
            RecyclerItemMain recyclerItemMain = (RecyclerItemMain) holder;

            recyclerItemMain.setContentItem(despacho,ctx);

        }

    }

    @Override
    public int getItemCount() {
        return listDespacho.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
