/*
 * ViewHolder for a header row that only wraps the given view and binds no data.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class RecyclerItemHeader extends RecyclerView.ViewHolder {

    RecyclerItemHeader(View parent) {

        super(parent);
    }
}
