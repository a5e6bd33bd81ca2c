/*
 * Row ViewHolder for a Despacho: newInstance finds the card, ten text views and two image views by
 * id, and setContentItem fills them from the dispatch, using a Context for drawables. Binding runs
 * in two separate try blocks: the first writes the outbound leg, the state text and icon and the
 * optional return leg, and the second sets the card color from the server code and the origin
 * icon. An exception in the first block leaves the later views of that block showing a recycled
 * row's data but still lets the color and the origin icon update.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverio.despacho.escritorio.R;
import com.lorverio.despacho.escritorio.modelo.Despacho;

public class RecyclerItemMain extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView item_vehiculo;
    private TextView item_chofer;
    private TextView item_servicio;
    private TextView item_bandera;
    private TextView item_distri;
    private TextView item_hora;
    private TextView item_bandera_vuelta;
    private TextView item_distri_vuelta;
    private TextView item_hora_vuelta;
    private TextView item_estado_despacho;
    private TextView item_vista;
    private ImageView imagen;
    private ImageView imagenEstadoDespacho;

    private CardView cvWrapper;

    public RecyclerItemMain(View parent, CardView cvWrapper_,
                             TextView item_vehiculo_, TextView item_chofer_, TextView item_servicio_, TextView item_bandera_,
                             TextView item_distri_, TextView item_hora_, TextView item_bandera_vuelta_, TextView item_distri_vuelta_,
                             TextView item_hora_vuelta_, ImageView image, ImageView imageEstadoDespacho, TextView itemEstadoDespacho) {

        super(parent);

        this.cvWrapper = cvWrapper_;
        this.item_vehiculo = item_vehiculo_;
        this.item_chofer = item_chofer_;
        this.item_servicio = item_servicio_;
        this.item_bandera = item_bandera_;
        this.item_distri = item_distri_;
        this.item_hora = item_hora_;
        this.item_bandera_vuelta = item_bandera_vuelta_;
        this.item_distri_vuelta = item_distri_vuelta_;
        this.item_hora_vuelta = item_hora_vuelta_;
        this.imagen = image;
        this.imagenEstadoDespacho = imageEstadoDespacho;
        this.item_estado_despacho = itemEstadoDespacho;

    }

    public static RecyclerItemMain newInstance(View parent) {

        CardView cvWrapper_;

        TextView item_vehiculo_;
        TextView item_chofer_;
        TextView item_servicio_;
        TextView item_bandera_;
        TextView item_distri_;
        TextView item_hora_;
        TextView item_bandera_vuelta_;
        TextView item_distri_vuelta_;
        TextView item_hora_vuelta_;
        TextView item_estado_despacho_;
        ImageView image_view;
        ImageView image_view_estado;

        cvWrapper_ = (CardView) parent.findViewById(R.id.cardMain);

        item_vehiculo_ = (TextView) parent.findViewById(R.id.item_vehiculo);
        item_chofer_ = (TextView) parent.findViewById(R.id.item_chofer);
        item_servicio_ = (TextView) parent.findViewById(R.id.item_servicio);
        item_bandera_ = (TextView) parent.findViewById(R.id.item_bandera);
        item_distri_ = (TextView) parent.findViewById(R.id.item_distri);
        item_hora_ = (TextView) parent.findViewById(R.id.item_hora);
        item_bandera_vuelta_ = (TextView) parent.findViewById(R.id.item_bandera_vuelta);
        item_distri_vuelta_ = (TextView) parent.findViewById(R.id.item_distri_vuelta);
        item_hora_vuelta_ = (TextView) parent.findViewById(R.id.item_hora_vuelta);
        item_estado_despacho_ = (TextView) parent.findViewById(R.id.item_estado_despacho);
        image_view = (ImageView) parent.findViewById(R.id.estado);
        image_view_estado = (ImageView) parent.findViewById(R.id.imageViewEstadoDespacho);

        return new RecyclerItemMain(parent, cvWrapper_,
                item_vehiculo_, item_chofer_, item_servicio_, item_bandera_, item_distri_,
                item_hora_, item_bandera_vuelta_, item_distri_vuelta_,
                item_hora_vuelta_, image_view,image_view_estado,item_estado_despacho_);
    }

    /**
     * context supplies the resources for the state and origin icons and is not stored.
     */
    public void setContentItem(Despacho despacho_, Context context) {


        try {

            item_vehiculo.setText(despacho_.getVehiculo());
            item_chofer.setText(despacho_.getChofer());
            // The service gets a Serv: prefix, so a service 12 is shown as Serv: 12.
            item_servicio.setText("Serv: " + despacho_.getServicio());
            item_bandera.setText(despacho_.getBanderaIda());

            // Duration and distribution joined by a dash, so 40 and A show as 40 - A.
            item_distri.setText(despacho_.getDuracion_ida() + " - " + despacho_.getDistribucionhorariaIda());
            // Long.valueOf parses the start hour string; a non-numeric or null value throws, which
            // skips the state and return views of this block.
            item_hora.setText(Util.formatearHoraSoap(Long.valueOf(despacho_.getHora_ida_inicio())));
            String estadoDespacho =despacho_.getDescripcion_estado();
            // Si la descripcion trae prefijo "xxx:", se muestra solo lo que sigue
            if (estadoDespacho.contains(":")){
                // Only the part between the first and second colon is kept: 3: A DESPACHAR gives A
                // DESPACHAR with its leading space and a:b:c gives b, while a value like 3: splits
                // into one element and the [1] index throws.
                estadoDespacho = estadoDespacho.split(":")[1];
                item_estado_despacho.setText(estadoDespacho);
            }else{
                item_estado_despacho.setText(estadoDespacho);
            }
            // contains is case-sensitive and the DESPACHADA test runs first; A DESPACHAR does not
            // contain DESPACHADA, so each state picks one icon and every other state gets the cut
            // icon.
            if (estadoDespacho.contains("DESPACHADA")){
                imagenEstadoDespacho.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_flight_takeoff_black_18dp));
            }else
            if (estadoDespacho.contains("A DESPACHAR")){
                imagenEstadoDespacho.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_history_black_18dp));
            }else{
                imagenEstadoDespacho.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_content_cut_black_18dp));
            }

            // An empty return distribution hides all three return views, any other shows them. equals
            // is called on the getter's result, so a null throws here.
            if (despacho_.getDistribucion_horaria_vuelta().equals("")) {
                // GONE rather than INVISIBLE also removes the view's space from the card layout.
                item_bandera_vuelta.setVisibility(View.GONE);
            } else {
                item_bandera_vuelta.setVisibility(View.VISIBLE);
                item_bandera_vuelta.setText(despacho_.getBanderaVuelta());
            }

            if (despacho_.getDistribucion_horaria_vuelta().equals("")) {
                item_distri_vuelta.setVisibility(View.GONE);
            } else {
                item_distri_vuelta.setVisibility(View.VISIBLE);
                item_distri_vuelta.setText(despacho_.getDuracion_vuelta() + " - " + despacho_.getDistribucion_horaria_vuelta());
            }

            if (despacho_.getDistribucion_horaria_vuelta().equals("")) {
                item_hora_vuelta.setVisibility(View.GONE);
            } else {
                item_hora_vuelta.setVisibility(View.VISIBLE);
                // The return start hour is parsed like the outbound one, so a non-numeric value
                // throws only when the return leg is shown.
                item_hora_vuelta.setText(Util.formatearHoraSoap(Long.valueOf(despacho_.getHora_vuelta_inicio())));
            }


        } catch (Exception e) {
        }

        try {

            // Codes are compared as strings. "-5" and "-4" get the #FFE082 background and "-1"
            // gets #EF9A9A; any other code gets the plain white card, also on a recycled row.
            cvWrapper.setCardBackgroundColor(Color.WHITE);
            // A null server code throws here and skips the origin switch, but the white set just
            // before stays on the card.
            if (despacho_.getCod_despacho_server().equals("-5")
                    || despacho_.getCod_despacho_server().equals("-4")) {
                cvWrapper.setCardBackgroundColor(Color.parseColor("#FFE082"));
            }

            if (despacho_.getCod_despacho_server().equals("-1")) {
                cvWrapper.setCardBackgroundColor(Color.parseColor("#EF9A9A"));
            }

            // Values other than the two Util constants match no case and leave imagen with the
            // drawable of the row it last displayed.
            switch (despacho_.getCod_origen()) {
                case Util.DesdeAplicacion:
                    imagen.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_phone_iphone_black_24dp));
                    break;
                case Util.DesdeServidor:
                    imagen.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cloud_download_black_24dp));
                    break;
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {

    }
}
