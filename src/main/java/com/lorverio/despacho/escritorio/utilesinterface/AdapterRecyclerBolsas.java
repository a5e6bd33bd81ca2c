/*
 * Shows a list of Bolsa objects in a RecyclerView, one item_bolsa row per entry, filled by
 * RecyclerBolsas.setContentItem. There is no header row, so positions map one to one onto list
 * indices. Because getItemViewType returns the position, onCreateViewHolder receives that index as
 * viewType.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorverio.despacho.escritorio.R;
import com.lorverio.despacho.escritorio.modelo.Bolsa;

import java.util.List;

public class AdapterRecyclerBolsas extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Bolsa> listBolsas;
    private Context ctx;

    public AdapterRecyclerBolsas(List<Bolsa> listaBolsas, Context ctx) {
        this.listBolsas = listaBolsas;
        this.ctx = ctx;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {

            Bolsa bolsa = listBolsas.get(position);
            // onCreateViewHolder only returns RecyclerBolsas holders, which is what makes this
            // cast hold.
            RecyclerBolsas recyclerItemBolsas = (RecyclerBolsas) holder;

            recyclerItemBolsas.setContentItem(bolsa);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vistaRow;
        RecyclerBolsas itemRecyclerBolsas;

        Context context = parent.getContext();

        Bolsa bolsa = listBolsas.get(viewType);

        vistaRow = LayoutInflater.from(context).inflate(R.layout.item_bolsa, parent, false);

        itemRecyclerBolsas = RecyclerBolsas.newInstance(vistaRow);

        return itemRecyclerBolsas;
    }


    @Override
    public int getItemCount() {
        return listBolsas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
