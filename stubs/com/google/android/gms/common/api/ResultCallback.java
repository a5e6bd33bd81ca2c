// Stand-in for Google Sign-In, a sign-in service that is not rebuilt here: only the members the app calls.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
