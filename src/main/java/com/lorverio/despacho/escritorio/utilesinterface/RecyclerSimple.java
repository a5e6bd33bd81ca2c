/*
 * Row ViewHolder with one text line: newInstance finds the text view by id, the constructor keeps
 * the row's Context and makes the holder the row's click listener, and setContentItem shows a
 * Simple's description.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorverio.despacho.escritorio.ListaServerActivity;
import com.lorverio.despacho.escritorio.R;

public class RecyclerSimple extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView tvlineadesc;
    private CardView cvWrapper;
    private Context context;

    public RecyclerSimple(View parent, CardView cvWrapper_, TextView tVD) {

        super(parent);
        this.tvlineadesc = tVD;
        this.context = parent.getContext();
        parent.setOnClickListener(this);
    }

    public static RecyclerSimple newInstance(View parent) {

        CardView cvWrapper_;
        TextView tVD;

        cvWrapper_ = (CardView) parent.findViewById(R.id.card32);
        tVD = (TextView) parent.findViewById(R.id.textVlinea);


        return new RecyclerSimple(parent, cvWrapper_, tVD);
    }

    public void setContentItem(Simple simple) {

        try {

            tvlineadesc.setText(simple.getDescripcion());

        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View view) {
        // Every row opens the same screen: the Intent carries only modo set to Util.VISTA and
        // nothing from the bound item, and starts from the row's Context.
        Intent intent = new Intent(context, ListaServerActivity.class);
        intent.putExtra("modo", Util.VISTA);
        context.startActivity(intent);
    }
}
