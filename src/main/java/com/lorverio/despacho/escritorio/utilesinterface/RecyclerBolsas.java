/*
 * Row ViewHolder for a Bolsa: newInstance finds the three text views in the inflated row, the
 * constructor keeps them and makes the holder the click listener of the whole row, and
 * setContentItem copies the Bolsa's texts into them.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorverio.despacho.escritorio.R;
import com.lorverio.despacho.escritorio.modelo.Bolsa;

public class RecyclerBolsas extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView txtDescBolsa;
    private TextView txtDescZona;
    private TextView txtLineaBandera;
    private Bolsa bolsAux;
    private Context context;


    public RecyclerBolsas(View view, TextView txtDescBolsa, TextView txtDescZona,
                           TextView txtLineaBandera) {

        super(view);
        this.txtDescBolsa = txtDescBolsa;
        this.txtDescZona = txtDescZona;
        this.txtLineaBandera = txtLineaBandera;
        view.setOnClickListener(this);
    }

    public static RecyclerBolsas newInstance(View parent) {

        TextView txtDescBolsa_ = (TextView) parent.findViewById(R.id.lbDescBolsa);
        TextView txtDescZona_ = (TextView) parent.findViewById(R.id.lbDescZona);
        TextView txtLineaBandera_ = (TextView) parent.findViewById(R.id.lbLineaBandera);
        return new RecyclerBolsas(parent, txtDescBolsa_, txtDescZona_, txtLineaBandera_);
    }

    /**
     * bolsAux is assigned only after all three setText calls succeed; on any exception, such as a
     * null Bolsa, the stack trace is printed and the row keeps the texts and item of its previous
     * binding.
     */
    public void setContentItem(Bolsa bolsAux_) {

        try {
            txtDescBolsa.setText(bolsAux_.getDescBolsa());
            txtDescZona.setText(bolsAux_.getDescZona());
            txtLineaBandera.setText(bolsAux_.getLineaBandera());
            bolsAux = bolsAux_;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

    }
}
