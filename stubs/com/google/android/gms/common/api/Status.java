// Stand-in for Google Sign-In, a sign-in service that is not rebuilt here: only the members the app calls.
package com.google.android.gms.common.api;

public class Status {

    private final boolean exito;

    public Status(boolean exito) {
        this.exito = exito;
    }

    public boolean isSuccess() {
        return exito;
    }
}
