// Stand-in for Google Sign-In, a sign-in service that is not rebuilt here: only the members the app calls.
// The work is already done when the task is handed out, so a listener is called at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {

    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
