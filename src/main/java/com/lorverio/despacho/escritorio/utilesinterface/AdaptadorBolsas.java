/*
 * Feeds a BaseAdapter-backed list with one row per Bolsa, each row inflated from item_bolsa and
 * filled with three strings read from that Bolsa. Row views are recycled: the first inflation
 * stores a ViewHolder in the view's tag, and later calls reuse it. As a result the three TextViews
 * are looked up only once per view. Count and item both come straight from the list passed to the
 * constructor.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorverio.despacho.escritorio.R;
import com.lorverio.despacho.escritorio.modelo.Bolsa;

import java.util.List;

public class AdaptadorBolsas extends BaseAdapter {

    /**
     * Each adapter keeps the list it was made with.
     */
    private List<Bolsa> bolsaList;
    /**
     * Obtained once from the constructor's context, so getView does not fetch an inflater for
     * every row.
     */
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Adapter for the list of bolsas
     * @param context   Context used to inflate the items
     * @param bolsaList List of Objects in the Interface    [List]
     */
    public AdaptadorBolsas(Context context, List<Bolsa> bolsaList){
        this.bolsaList = bolsaList;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bolsaList.size();
    }

    @Override
    public Object getItem(int i) {
        return bolsaList.get(i);
    }

    /**
     * The position doubles as the id, so ids follow list order rather than any field of Bolsa.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bolsa,null);

            viewHolder = new ViewHolder();

            viewHolder.txtDescBolsa = (TextView) convertView.findViewById(R.id.lbDescBolsa);
            viewHolder.txtDescZona = (TextView) convertView.findViewById(R.id.lbDescZona);
            viewHolder.txtLineaBandera = (TextView) convertView.findViewById(R.id.lbLineaBandera);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view still carries the ViewHolder set when it was inflated, so this cast
            // recovers the same three TextViews.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All three texts are set on every call, because a recycled view would otherwise keep
        // showing the row it displayed before.
        viewHolder.txtDescBolsa.setText(bolsaList.get(position).getDescBolsa());
        viewHolder.txtDescZona.setText(bolsaList.get(position).getDescZona());
        viewHolder.txtLineaBandera.setText(bolsaList.get(position).getLineaBandera());

        return convertView;
    }

    static class ViewHolder {
        TextView txtDescBolsa;
        TextView txtDescZona;
        TextView txtLineaBandera;
    }
}
