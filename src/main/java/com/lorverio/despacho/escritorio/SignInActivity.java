/*
 * Signs the user in with a Google account, trades that account's ID token for a Firebase
 * credential, and once Firebase reports a signed-in user opens RegistracionEmpresa carrying the
 * person's given name, family name, email and photo URL. Control runs from the button through
 * signIn, which launches Google's sign-in screen, back through onActivityResult and
 * handleSignInResult, which fill the profile fields, into firebaseAuthWithGoogle. Navigation is
 * not done in the Firebase completion callback but by the auth state listener, which is added in
 * onStart and removed in onStop. When the Firebase step fails, an error dialog is shown and
 * signOut clears both the Firebase and the Google session.
 */
package com.lorverio.despacho.escritorio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class SignInActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = SignInActivity.class.getSimpleName();
    /**
     * Request code that links the intent started in signIn to its result in onActivityResult;
     * results arriving with any other code are ignored there.
     */
    private static final int RC_SIGN_IN = 9001;
    private SignInButton btnSignIn;
    private GoogleApiClient googleApiClient;
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    private Context contexto;
    private ProgressBar progressBar;
    /**
     * Filled only by a successful Google result in handleSignInResult and read by irARegistracion
     * as intent extras; urlFotoPerfil stays null when the account has no photo.
     */
    private String nombrePersona, apellidoPersona, emailPersona, urlFotoPerfil;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // Application context used for the toasts shown from callbacks, so they do not hold on to
        // this activity.
        contexto = getApplicationContext();
        btnSignIn = (SignInButton) findViewById(R.id.sign_in_button);
        btnSignIn.setSize(SignInButton.SIZE_WIDE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        initToolbar();

        // Requesting the ID token with the web client id is what gives account.getIdToken() a
        // value for the Firebase credential built in firebaseAuthWithGoogle; email and profile are
        // requested so the account carries the names, email and photo read in handleSignInResult.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();


        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle and sends unresolved connection errors to onConnectionFailed below.
        googleApiClient = new GoogleApiClient
                .Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();

        firebaseAuth = FirebaseAuth.getInstance();

        // Firebase calls this when the sign-in state changes and once when the listener is added;
        // a non-null user means sign-in is done and registration opens, while a null user after
        // signOut does nothing.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                if (firebaseUser != null) {
                    irARegistracion();
                }
            }
        };

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop so navigation only happens while the activity is
        // started.
        firebaseAuth.addAuthStateListener(authStateListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (authStateListener != null)
            firebaseAuth.removeAuthStateListener(authStateListener);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        Toast.makeText(this,getResources().getString(R.string.toast_google_play_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in request is handled; a cancelled or failed sign-in still arrives
        // here and is reported by handleSignInResult.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // A false result covers both an error and the user closing the account chooser, and both
        // show the same toast.
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            nombrePersona = account.getGivenName();
            apellidoPersona = account.getFamilyName();
            emailPersona = account.getEmail();
            // la cuenta puede no tener foto de perfil
            urlFotoPerfil = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null;
            firebaseAuthWithGoogle(account);
        }
        else {
            Toast.makeText(contexto,"Login fallido.", Toast.LENGTH_SHORT).show();
        }
    }

    private void irARegistracion() {
        Intent i = new Intent(SignInActivity.this, RegistracionEmpresa.class);
        // Clearing the task leaves registration as the only activity, so pressing back there does
        // not return to this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("com.lorverio.despachohorariofijofirebase.EXTRA_NOMBRE_PERSONA",nombrePersona);
        i.putExtra("com.lorverio.despachohorariofijofirebase.EXTRA_APELLIDO_PERSONA",apellidoPersona);
        i.putExtra("com.lorverio.despachohorariofijofirebase.EXTRA_EMAIL_PERSONA",emailPersona);
        i.putExtra("com.lorverio.despachohorariofijofirebase.EXTRA_URL_FOTO",urlFotoPerfil);
        startActivity(i);
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());


        // The button is hidden while Firebase works so a second sign-in cannot start; the
        // completion callback shows it again in every outcome.
        progressBar.setVisibility(View.VISIBLE);
        btnSignIn.setVisibility(View.GONE);

        // Only the Google ID token is needed here, so the access token argument is null.
        final AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

        firebaseAuth
                .signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // Success needs no branch here, because the auth state listener performs
                        // the navigation.
                        progressBar.setVisibility(View.GONE);
                        btnSignIn.setVisibility(View.VISIBLE);

                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());


                            AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this);
                            builder.setTitle(getResources().getString(R.string.dialogo_tittle_error_autenticacion));
                            builder.setMessage(getResources().getString(R.string.message_verifique_internet_e_intente));
                            builder.setPositiveButton(getResources().getString(R.string.dialogo_btn_aceptar),null);
                            builder.setCancelable(false);
                            builder.create();
                            builder.show();


                            // Signing out of both Firebase and Google makes the next tap start a
                            // fresh sign-in instead of reusing the account that just failed.
                            signOut();

                        }


                    }
                });

    }


    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    private void signOut() {
        firebaseAuth.signOut();
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        // Only a failed Google sign-out is reported; success is silent.
                        if (!status.isSuccess())
                            Toast.makeText(contexto,"NO SE PUDO DESLOGUEAR.", Toast.LENGTH_SHORT).show();
                    }
                });
    }




    /**
     * Any exception while setting up the toolbar is printed and swallowed, so onCreate goes on
     * without the toolbar instead of crashing.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.include);

        try {
            setSupportActionBar(toolbar);
            setTitle(getString(R.string.menu_main_registro));
            toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                    Intent i = new Intent(SignInActivity.this, MainActivity.class);
                    // CLEAR_TOP reuses a MainActivity already in the back stack and removes the
                    // activities above it, and finish then closes this screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
