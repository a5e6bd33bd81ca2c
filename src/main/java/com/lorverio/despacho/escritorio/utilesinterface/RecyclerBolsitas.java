/*
 * Row ViewHolder for a DetalleBolsa: newInstance looks up the card and seven text views by id in
 * the inflated row and hands them to the constructor, and setContentItem writes vehicle id, driver
 * id, line, flag, service, time and difference into those views. The last bound item is kept in
 * detalle.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorverio.despacho.escritorio.R;

public class RecyclerBolsitas extends RecyclerView.ViewHolder {
    private TextView lbIdVehiculo;
    private TextView lbIdChofer;
    private TextView lbLinea;
    private TextView lbBandera;
    private TextView lbServicio;
    private TextView lbTiempo;
    private TextView lbDiferencia;
    private CardView cvWrapper;
    private Context context;
    /**
     * Package-visible and set at the start of setContentItem, so it holds the new item even when
     * filling the views fails.
     */
    DetalleBolsa detalle;

    public RecyclerBolsitas(View parent, CardView cvWrapper_,
                             TextView lbIdVehiculo_, TextView lbIdChofer_, TextView lbLinea_,
                             TextView lbBandera_, TextView lbServicio_, TextView lbTiempo_,
                             TextView lbDiferencia_
    ) {

        super(parent);
        this.lbIdVehiculo = lbIdVehiculo_;
        this.lbIdChofer = lbIdChofer_;
        this.lbLinea = lbLinea_;
        this.lbBandera = lbBandera_;
        this.lbServicio = lbServicio_;
        this.lbTiempo = lbTiempo_;
        this.lbDiferencia= lbDiferencia_;


    }

    public static RecyclerBolsitas newInstance(View parent) {

        CardView cvWrapper_;

        TextView lbIdVehiculo_;
        TextView lbIdChofer_;
        TextView lbLinea_;
        TextView lbBandera_;
        TextView lbServicio_;
        TextView lbTiempo_;
        TextView lbDiferencia_;

        // findViewById returns null for an id absent from this layout, and a null view makes the
        // matching setText throw inside the catch of setContentItem.
        cvWrapper_ = (CardView) parent.findViewById(R.id.card5);
        lbIdVehiculo_ = (TextView) parent.findViewById(R.id.lbIdVehiculo);
        lbIdChofer_ = (TextView) parent.findViewById(R.id.lbIdChofer);
        lbLinea_ = (TextView) parent.findViewById(R.id.lbLinea);
        lbBandera_ = (TextView) parent.findViewById(R.id.lbBandera);
        lbServicio_ = (TextView) parent.findViewById(R.id.lbServicio);
        lbTiempo_ = (TextView) parent.findViewById(R.id.lbTiempo);
        lbDiferencia_ = (TextView) parent.findViewById(R.id.lbDiferencia);

        return new RecyclerBolsitas(parent, cvWrapper_,
                lbIdVehiculo_, lbIdChofer_, lbLinea_,
                lbBandera_, lbServicio_,lbTiempo_,lbDiferencia_

        );

    }

    /**
     * Views are filled in order and any exception is swallowed, so after a failure the earlier
     * views show the new item while the later ones still show the text of the row this holder
     * displayed before being recycled.
     */
    public void setContentItem(DetalleBolsa detalle_) {

        try {
            detalle = detalle_;

            lbIdVehiculo.setText(detalle_.getIdVehiculo());
            lbIdChofer.setText(detalle_.getIdChofer());

            lbLinea.setText(detalle_.getDescripcionLinea());
            lbBandera.setText(detalle_.getDescripcionBandera());
            lbServicio.setText(detalle_.getDescripcionServicio());

            lbTiempo.setText(detalle_.getTiempo());
            lbDiferencia.setText(detalle_.getDiferencia());



        } catch (Exception e) {

        }

    }
}
