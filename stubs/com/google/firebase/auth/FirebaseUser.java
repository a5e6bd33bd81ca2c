// Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: only the members the app calls.
package com.google.firebase.auth;

public class FirebaseUser {
}
