/*
 * Shows a list of DetalleBolsa entries in a RecyclerView. Each row is inflated from
 * recycler_bolsitas, wrapped by RecyclerBolsitas.newInstance and filled through setContentItem
 * with the entry at its position. Because getItemViewType returns the position, the viewType
 * passed to onCreateViewHolder equals that row's index in the list.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorverio.despacho.escritorio.R;

import java.util.List;

public class AdapterRecyclerBolisitas extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DetalleBolsa> listBolsitas;
    private Context ctx;

    public AdapterRecyclerBolisitas(List<DetalleBolsa> listaBolsitas, Context ctx) {
        this.listBolsitas = listaBolsitas;
        this.ctx = ctx;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {

            DetalleBolsa detalleBolsa = listBolsitas.get(position);
            // The cast matches the only holder type onCreateViewHolder returns.
            RecyclerBolsitas recyclerItemBolsas = (RecyclerBolsitas) holder;

            recyclerItemBolsas.setContentItem(detalleBolsa);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vistaRow;
        RecyclerBolsitas recyclerBolsitas;

        Context context = parent.getContext();

        DetalleBolsa detalleBolsa = listBolsitas.get(viewType);

        vistaRow = LayoutInflater.from(context).inflate(R.layout.recycler_bolsitas, parent, false);

        recyclerBolsitas = RecyclerBolsitas.newInstance(vistaRow);

        return recyclerBolsitas;
    }


    @Override
    public int getItemCount() {
        return listBolsitas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
