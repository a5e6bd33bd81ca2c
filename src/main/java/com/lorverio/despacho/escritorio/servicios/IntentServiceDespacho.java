package com.lorverio.despacho.escritorio.servicios;

import android.app.IntentService;
import android.content.Intent;

public class IntentServiceDespacho extends IntentService {

    /**
     * Action string for the registration broadcast. Senders and receivers must use exactly this
     * value.
     */
    public final static String BROADCAST_ACTION_REGISTRACION = "com.lorverio.despacho.registracion";

    /**
     * Creates an IntentService.
     *
     */
    public IntentServiceDespacho() {
        // Android creates services through this no-argument constructor, so it must stay.
        super("IntentServiceDespacho");
    }

    /**
     * Creates an IntentService.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public IntentServiceDespacho(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
