/*
 * Lists Simple items in a RecyclerView behind one header row, choosing the row layout (listalinea,
 * listahorario or listavista) from the modo given at construction. The header gets recycler_header
 * and a RecyclerItemHeader. Binding applies the same one-step shift as the view types: position 0
 * is skipped and position p shows item p - 1. For example, with three items getItemCount is 4,
 * position 0 is the header and position 3 binds listSimple.get(2).
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorverio.despacho.escritorio.R;

import java.util.List;

public class AdapterRecyclerTarjetas extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Simple> listSimple;
    private Context ctx;
    /**
     * Decides both the layout and the binding branch. It must equal Util.LINEA, Util.HORARIO or
     * Util.VISTA, otherwise onCreateViewHolder throws as soon as it creates a data row.
     */
    int modo;


    public AdapterRecyclerTarjetas(List<Simple> listaSimple,int modo, Context context) {
        this.listSimple = listaSimple;
        this.modo = modo;
        this.ctx = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View vistaRow;

        // getItemViewType returns the list index of the row, so only the header row at position 0
        // gets the negative type and the header layout.
        if (viewType >= 0){

            Simple item = listSimple.get(viewType);
            RecyclerSimple itemRecyclerSimple;

            switch (modo){
                case Util.LINEA:
                    vistaRow = LayoutInflater.from(context).inflate(R.layout.listalinea,parent,false);
                    itemRecyclerSimple = RecyclerSimple.newInstance(vistaRow);
                    break;

                case Util.HORARIO:
                    vistaRow = LayoutInflater.from(context).inflate(R.layout.listahorario,parent,false);
                    itemRecyclerSimple = RecyclerSimple.newInstance(vistaRow);
                    break;

                case Util.VISTA:
                    vistaRow = LayoutInflater.from(context).inflate(R.layout.listavista,parent,false);
                    itemRecyclerSimple = RecyclerSimple.newInstance(vistaRow);
                    break;

                // Any modo outside the three Util constants ends here with a RuntimeException.
                default:
                    throw new RuntimeException("There is no type that matches the type " + viewType
                            + " + make sure your using types correctly");

            }

            return itemRecyclerSimple;
        } else {
            vistaRow = LayoutInflater.from(context).inflate(R.layout.recycler_header,parent,false);
            RecyclerItemHeader itemRecyclerHeader = new RecyclerItemHeader(vistaRow);
            return itemRecyclerHeader;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header row has nothing to bind. For a data row the holder is the RecyclerSimple
        // created for that same position, since each position has its own view type.
        if (holder != null && !isPositionHeader(position)) {

            Simple simple = listSimple.get(position - 1);

            // All three modes bind the same way and differ only in the layout inflated for them.
            switch (modo){
                case Util.LINEA:
                    RecyclerSimple recyclerItemLinea = (RecyclerSimple) holder;
                    recyclerItemLinea.setContentItem(simple);
                    break;

                case Util.HORARIO:
                    RecyclerSimple recyclerItemHorario = (RecyclerSimple) holder;
                    recyclerItemHorario.setContentItem(simple);
                    break;

                case Util.VISTA:
                    RecyclerSimple recyclerItemVista = (RecyclerSimple) holder;
                    recyclerItemVista.setContentItem(simple);
                    break;
            }

        }

    }

    @Override
    public int getItemCount() {
        // One header row plus a row for every item.
        return listSimple.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type: the list index of its item, so -1 for the header.
        return position - 1;
    }

    /**
     * getItemCount and getItemViewType both assume exactly one header at position 0.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
