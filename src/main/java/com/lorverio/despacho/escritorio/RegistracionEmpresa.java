/*
 * Shows the company registration form for a signed-in user, sends it to a SOAP service and later
 * asks the same service for the request's status. An integer state code kept through Manager and
 * SharedPreference drives the screen in three places: the switch in onCreate, the broadcast
 * receiver, and the result handler of each background task. A Firebase auth listener, added in
 * onStart and removed in onStop, fills the form from the launching intent while a user is signed
 * in and returns to SignInActivity otherwise. The GoogleApiClient is built in onCreate and used
 * only for sign-out. Setup order matters: instShared must exist before initToolbar, and
 * inicializarPantalla must bind the views before any state switch touches them.
 */
package com.lorverio.despacho.escritorio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.despacho.escritorio.db.Manager;
import com.lorverio.despacho.escritorio.servidor.ServicioWebSoap;
import com.lorverio.despacho.escritorio.utilesinterface.FileLog;
import com.lorverio.despacho.escritorio.utilesinterface.Login;
import com.lorverio.despacho.escritorio.utilesinterface.Pantalla;
import com.lorverio.despacho.escritorio.utilesinterface.SharedPreference;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Handles Google API connection failures and the clicks of all three form buttons itself, so
 * onConnectionFailed and onClick below are the only handlers for them.
 */
public class RegistracionEmpresa extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Intent extra keys the launching activity sets; onCreate builds datosRegistro from these only
     * when both the name and the surname extras are present.
     */
    public static final String EXTRA_APELLIDO_PERSONA = "com.lorverio.despachohorariofijofirebase.EXTRA_APELLIDO_PERSONA";
    public static final String EXTRA_NOMBRE_PERSONA = "com.lorverio.despachohorariofijofirebase.EXTRA_NOMBRE_PERSONA";
    public static final String EXTRA_EMAIL_PERSONA = "com.lorverio.despachohorariofijofirebase.EXTRA_EMAIL_PERSONA";
    public static final String EXTRA_URL_FOTO = "com.lorverio.despachohorariofijofirebase.EXTRA_URL_FOTO";

    /**
     * Sent as the application type code on every registration and saved with the stored data;
     * EstadoRegistracion reads it back from storage for status queries.
     */
    private static final int TIPO_APLICACION = 36;
    /**
     * Replaces the last two characters of the profile photo URL in updateUI to ask for a larger
     * picture.
     */
    private static final int PROFILE_PIC_SIZE = 400;

    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    private GoogleApiClient googleApiClient;
    private static final String LOG_TAG = "RegistracionEmpresa";

    private Button btnAceptar, btnVolver,btnEstadoRegistro;
    private ImageView imgProfilePic;
    private EditText txtApellido, txtNombre, txtNroDoc, txtDireccion, txtTelefono, txtEmailEmpresa;
    private TextView txtEmail,lbEstado,asteriscoApe,asteriscoNom,asteriscoNroDoc,asteriscoMailEmp,asteriscoDetalle;
    /**
     * Set only by updateUI; it stays empty unless the auth listener has filled the form from
     * intent extras, and its value is both sent to the server and saved locally.
     */
    private String fotoPerfil = "";
    /**
     * Validaciones only ever sets this to true, so onClick resets it before each validation;
     * without the reset one failed attempt would block every later submit.
     */
    private boolean banObligatorioFalta = false;
    private SharedPreference instShared;
    /**
     * Built from intent extras in onCreate; null when the extras are missing, in which case the
     * auth listener leaves the form alone.
     */
    private Login datosRegistro;

    public RegistracionEmpresa() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.registracion_ficha);

        // Created before initToolbar, which reads the stored company code through it.
        instShared = new SharedPreference(this.getApplicationContext());

        // The Google client must be built before signOut can use it; enableAutoManage ties it to
        // this activity's lifecycle.
        configurarGoogleSingInClient();
        initToolbar();

        Intent intent = getIntent();

        if (intent.hasExtra(EXTRA_NOMBRE_PERSONA) && intent.hasExtra(EXTRA_APELLIDO_PERSONA)) {
            datosRegistro = new Login();
            datosRegistro.setNombre(intent.getStringExtra(EXTRA_NOMBRE_PERSONA));
            datosRegistro.setApellido(intent.getStringExtra(EXTRA_APELLIDO_PERSONA));
            datosRegistro.setMailUsuario(intent.getStringExtra(EXTRA_EMAIL_PERSONA));
            datosRegistro.setRutaFoto(intent.getStringExtra(EXTRA_URL_FOTO));
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //ocultar el teclado

        // Binds every view and click listener; the state switch below and all later handlers
        // depend on these fields being non-null.
        inicializarPantalla();

        firebaseAuth = FirebaseAuth.getInstance();
        // Registered once here and unregistered in onDestroy.
        registerReceiver(broadcastRegistro, new IntentFilter("com.lorverio.despacho.registracion"));

        // Firebase invokes this once when it is added in onStart, so with a signed-in user and
        // intent extras updateUI runs after the stored-state switch below has already filled the
        // fields.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                FirebaseUser user = firebaseAuth.getCurrentUser();

                if (user != null) {
                    if (datosRegistro != null) {
                        updateUI(datosRegistro);
                    }
                } else {
                    // A signed-out user cannot stay on the form; this also fires after the
                    // Firebase sign-out in signOut.
                    irALogin();
                }
            }
        };

        // Stored state codes, as the messages show: 0 accepted, 1 rejected, 2 pending, 3
        // nonexistent, -1 login error, -9 unexpected error.
        int estadoActual = Manager.recuperarEstado(instShared);

        FileLog.info(LOG_TAG, "estadoActual " + estadoActual);

        // Codes 0, 1 and 2 reload the saved form and lock it. Codes 3, -1 and -9 only show a toast
        // and leave the form editable so the user can submit. Any other value matches no case and
        // leaves the screen as built.
        switch (estadoActual) {
            case 0:
                Log.i(LOG_TAG, "Solicitud aceptada.");
                recuperarShared();
                inhabilitarCampos();
                btnEstadoRegistro.setVisibility(View.GONE);
                break;
            case 1:
                Log.i(LOG_TAG, "Solicitud rechazada");
                recuperarShared();
                inhabilitarCampos();
                btnEstadoRegistro.setVisibility(View.GONE);
                lbEstado.setVisibility(View.VISIBLE);
                lbEstado.setText("Solicitud rechazada");
                break;
            case 2:
                Log.i(LOG_TAG, "Solicitud pendiente");
                recuperarShared();
                inhabilitarCampos();
                lbEstado.setVisibility(View.GONE);
                btnEstadoRegistro.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Solicitud pendiente", Toast.LENGTH_LONG).show();
                break;
            // Same code space as the broadcast receiver and EstadoRegistracion, because
            // EstadoRegistracion stores the server's status code unchanged.
            case -1:
                Toast.makeText(getApplicationContext(), "Error de logueo.", Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(getApplicationContext(), "Solicitud inexistente", Toast.LENGTH_LONG).show();
                break;
            case -9:
                Toast.makeText(getApplicationContext(), "Ocurrió un error inesperado.", Toast.LENGTH_LONG).show();
                break;
        }


    }

    /**
     * Ignores the intent's content and re-reads the stored state. Whatever wrote that state must
     * do so before sending the "com.lorverio.despacho.registracion" broadcast.
     */
    public BroadcastReceiver broadcastRegistro = new BroadcastReceiver() {

        // Unlike onCreate, an accepted state here also leaves for MainActivity. Unlike
        // EstadoRegistracion, no company or person codes are saved, so they must already be in
        // storage.
        @Override
        public void onReceive(Context context, Intent intent) {

            FileLog.info(LOG_TAG, "BroadcastReceiver");

            int estadoRecuperado = Manager.recuperarEstado(instShared);

            switch (estadoRecuperado) {

                case 0:
                    btnEstadoRegistro.setVisibility(View.GONE);
                    Toast.makeText(RegistracionEmpresa.this.getApplicationContext(), "Solicitud aceptada.", Toast.LENGTH_LONG).show();
                    llamarMainActivity();
                    break;
                case 1:
                    Log.i(LOG_TAG, "EstadoResult 1 ");
                    btnEstadoRegistro.setVisibility(View.GONE);
                    lbEstado.setVisibility(View.VISIBLE);
                    lbEstado.setText("SOLICITUD RECHAZADA");
                    break;
                case 2:
                    Log.i(LOG_TAG, "EstadoResult 2");
                    Toast.makeText(RegistracionEmpresa.this.getApplicationContext(), "Solicitud pendiente.", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(RegistracionEmpresa.this.getApplicationContext(), "Solicitud inexistente.", Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    Toast.makeText(RegistracionEmpresa.this.getApplicationContext(), "Error de logueo.", Toast.LENGTH_LONG).show();
                    break;
                case -9:
                    Toast.makeText(RegistracionEmpresa.this.getApplicationContext(), "Error inesperado", Toast.LENGTH_LONG).show();
                    break;
                // Catches any value outside the known codes.
                default:
                    Toast.makeText(RegistracionEmpresa.this.getApplicationContext(), "Error inesperado.", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Finishing after starting MainActivity keeps the registration form out of the back stack.
     */
    private void llamarMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        //An unresolvable error has occurred and Google APIs (including Sign-In) will not be available.
        Log.d("TEST ACTIVITY", "onConnectionFailed:" + connectionResult);
        // Only shows a toast; later Google sign-out calls on this client go through without any
        // extra check.
        Toast.makeText(this, getResources().getString(R.string.toast_google_play_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
    }

    /**
     * Paired with onStop so the listener only reacts while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        firebaseAuth.addAuthStateListener(authStateListener);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastRegistro);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_aceptar:
                // Each Aceptar press starts from a clean flag before the checks run.
                banObligatorioFalta = false;
                Validaciones();
                break;
            case R.id.btn_volver:
                signOut();
                break;
            case R.id.btn_estado_registro:

                // A new task instance is needed on each click, because an AsyncTask can run only
                // once.
                new EstadoRegistracion().execute();

                break;
            default:
                break;
        }
    }

    /**
     * The default back handling finishes this activity, and MainActivity is then started on top.
     * The toolbar arrow routes here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
    }

    private void configurarGoogleSingInClient() {

        // Asks for an ID token for the configured web client plus email and profile; the options
        // must match those used at sign-in for signOut to act on the same account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Copies each non-empty field of datosPersona into its input. Empty or null values only set a
     * hint, which leaves any text already present in that field unchanged.
     */
    private void updateUI(Login datosPersona) {

        try {

            if (datosPersona != null) {

                txtEmail.setText(datosPersona.getMailUsuario());

                if (datosPersona.getApellido() != null && !datosPersona.getApellido().isEmpty()) {
                    txtApellido.setText(datosPersona.getApellido());
                } else {
                    txtApellido.setHint(getResources().getString(R.string.apellido));
                }
                if (datosPersona.getNombre() != null && !datosPersona.getNombre().isEmpty()) {
                    txtNombre.setText(datosPersona.getNombre());
                } else {
                    txtNombre.setHint(getResources().getString(R.string.nombre));
                }
                if (datosPersona.getNumeroDocumento() != null && !datosPersona.getNumeroDocumento().isEmpty()) {
                    txtNroDoc.setText(datosPersona.getNumeroDocumento());
                } else {
                    txtNroDoc.setHint(getResources().getString(R.string.dni_default));
                }
                if (datosPersona.getDireccion() != null && !datosPersona.getDireccion().isEmpty()) {
                    txtDireccion.setText(datosPersona.getDireccion());
                } else {
                    txtDireccion.setHint(getResources().getString(R.string.ciudad_default));
                }
                if (datosPersona.getNumeroTelefono() != null && !datosPersona.getNumeroTelefono().isEmpty()) {
                    txtTelefono.setText(datosPersona.getNumeroTelefono());
                } else {
                    txtTelefono.setHint(getResources().getString(R.string.telefono));
                }
                if (datosPersona.getMailEmpresa() != null && !datosPersona.getMailEmpresa().isEmpty()) {
                    txtEmailEmpresa.setText(datosPersona.getMailEmpresa());
                } else {
                    txtEmailEmpresa.setHint(getResources().getString(R.string.email_default));
                }

                String strFP = datosPersona.getRutaFoto();

                strFP = strFP.substring(0, strFP.length() - 2) + PROFILE_PIC_SIZE;

                fotoPerfil = strFP;

                new LoadProfileImage(imgProfilePic).execute(fotoPerfil);

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.person_info_null), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

            FileLog.error(LOG_TAG, "getProfileInformation", e);
        }
    }

    /**
     * CLEAR_TASK with NEW_TASK makes SignInActivity the only activity in a fresh task, so back
     * cannot return here.
     */
    private void irALogin() {
        Intent intent = new Intent(this, SignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        Log.d("Registro", "Abriendo Intent");

        finish();
        Log.d("Registro", "Terminado");
    }

    /**
     * Finds every view in R.layout.registracion_ficha; each of these ids must exist in that
     * layout, otherwise later calls on the field fail.
     */
    private void inicializarPantalla() {

        btnAceptar = (Button) findViewById(R.id.btn_aceptar);
        btnVolver = (Button) findViewById(R.id.btn_volver);
        imgProfilePic = (ImageView) findViewById(R.id.imgProfilePic);
        txtApellido = (EditText) findViewById(R.id.txtApellido);
        txtNombre = (EditText) findViewById(R.id.txtNombre);
        txtNroDoc = (EditText) findViewById(R.id.txtNroDoc);
        txtDireccion = (EditText) findViewById(R.id.txtDireccion);
        txtTelefono = (EditText) findViewById(R.id.txtTelefono);
        txtEmailEmpresa = (EditText) findViewById(R.id.txtEmailEmpresa);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        btnEstadoRegistro = (Button) findViewById(R.id.btn_estado_registro);
        lbEstado = (TextView) findViewById(R.id.lbEstado);
        asteriscoApe = (TextView) findViewById(R.id.asterisco1);
        asteriscoNom = (TextView) findViewById(R.id.asterisco2);
        asteriscoNroDoc = (TextView) findViewById(R.id.asterisco3);
        asteriscoMailEmp = (TextView) findViewById(R.id.asterisco4);
        asteriscoDetalle = (TextView) findViewById(R.id.asteriscoDetalle);

        btnAceptar.setOnClickListener(this);
        btnVolver.setOnClickListener(this);
        btnEstadoRegistro.setOnClickListener(this);
    }

    /**
     * Firebase is signed out first, then Google. Navigation happens only when the Google sign-out
     * succeeds; on failure a toast is shown and the user stays here.
     */
    private void signOut() {

        firebaseAuth.signOut();
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    irALogin();
                } else {
                    Toast.makeText(getApplicationContext(), "NO SE PUDO DESLOGUEAR.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Each check runs on its own, so every missing field gets its own toast in one pass. Address
     * and phone are not checked. Registracion starts only when no check set the flag.
     */
    private void Validaciones() {

        if (txtNombre.getText().toString().equals("")) {
            banObligatorioFalta = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.nombre_falta), Toast.LENGTH_LONG).show();
        }

        if (txtApellido.getText().toString().equals("")) {
            banObligatorioFalta = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.apellido_falta), Toast.LENGTH_LONG).show();
        }

        if (txtNroDoc.getText().toString().equals("")) {
            banObligatorioFalta = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.nro_doc_falta), Toast.LENGTH_LONG).show();
        }

        if (!isMailValido(txtEmailEmpresa.getText().toString().trim())) {
            banObligatorioFalta = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.email_invalido), Toast.LENGTH_LONG).show();
        }

        if (!banObligatorioFalta) {
            FileLog.info(LOG_TAG, "Validaciones-Registro enviado");
            new Registracion().execute();
        }

    }

    /**
     * Empty or null input is rejected before the pattern is tried; otherwise the whole string must
     * match Android's Patterns.EMAIL_ADDRESS.
     */
    private boolean isMailValido(CharSequence email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    /**
     * Hides the required-field markers and both action buttons and disables the six inputs;
     * btnEstadoRegistro and lbEstado are left for each caller to set.
     */
    private void inhabilitarCampos() {
        asteriscoApe.setVisibility(View.GONE);
        asteriscoNom.setVisibility(View.GONE);
        asteriscoNroDoc.setVisibility(View.GONE);
        asteriscoMailEmp.setVisibility(View.GONE);
        asteriscoDetalle.setVisibility(View.GONE);
        btnAceptar.setVisibility(View.GONE);
        btnVolver.setVisibility(View.GONE);
        txtNombre.setEnabled(false);
        txtApellido.setEnabled(false);
        txtNroDoc.setEnabled(false);
        txtDireccion.setEnabled(false);
        txtTelefono.setEnabled(false);
        txtEmailEmpresa.setEnabled(false);
        Log.i(LOG_TAG, "inhabilito campos");
    }

    /**
     * Reads the Login saved by guardarDatosLogin; the local variable hides the datosRegistro
     * field, which stays unchanged.
     */
    private void recuperarShared() {

        Login datosRegistro = Manager.recuperarDatosRegistro(instShared);

        txtNombre.setText(datosRegistro.getNombre());
        txtApellido.setText(datosRegistro.getApellido());
        txtNroDoc.setText(datosRegistro.getNumeroDocumento());
        txtDireccion.setText(datosRegistro.getDireccion());
        txtTelefono.setText(datosRegistro.getNumeroTelefono());
        txtEmailEmpresa.setText(datosRegistro.getMailEmpresa());
        txtEmail.setText(datosRegistro.getMailUsuario());
        // The saved path is fotoPerfil as it was at submit time, already resized by updateUI, so
        // no size change is applied here.
        new LoadProfileImage(imgProfilePic).execute(datosRegistro.getRutaFoto());
        Log.i(LOG_TAG, "recupero shared");
    }

    /**
     * Downloads and decodes an image off the UI thread and sets it on the given view; only the
     * first URL argument is used.
     */
    private class LoadProfileImage extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public LoadProfileImage(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {

                FileLog.error(LOG_TAG, "LoadProfileImage", e);

            }
            // Any failure, including a bad URL or undecodable data, is logged and gives null, and
            // onPostExecute then sets a null bitmap on the view.
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Submits the form and maps the server's registration codes to stored states. Server codes
     * differ from stored state codes: 0 and 1 store pending (2), 2 stores accepted (0), 3 stores
     * rejected (1).
     */
    public class Registracion extends AsyncTask<Void, Void, String> {

        ProgressDialog dialog = null;

        /**
         * The dialog cannot be cancelled, so the user waits for the result; fijarPantalla here is
         * paired with liberarPantalla at the end of onPostExecute.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(RegistracionEmpresa.this);
            dialog.setTitle(RegistracionEmpresa.this.getResources().getString(R.string.app_name));
            dialog.setMessage(RegistracionEmpresa.this.getResources().getString(R.string.espere));
            dialog.setCancelable(false);
            dialog.setTitle(RegistracionEmpresa.this.getResources().getString(R.string.app_name));
            dialog.show();
            Pantalla.fijarPantalla(RegistracionEmpresa.this);
        }

        @Override
        protected String doInBackground(Void... params) {

            // The push id is read from storage and sent with the registration.
            String idPush = Manager.recuperarIdGcm(instShared);
            FileLog.info(LOG_TAG, "Registracion-Push " + idPush);
            Login datos = new Login();
            datos.setNombre(txtNombre.getText().toString());
            datos.setApellido(txtApellido.getText().toString());
            datos.setCodigoTipoAplicacion(TIPO_APLICACION);
            datos.setNumeroDocumento(txtNroDoc.getText().toString());
            datos.setDireccion(txtDireccion.getText().toString());
            datos.setNumeroTelefono(txtTelefono.getText().toString());
            datos.setMailUsuario(txtEmail.getText().toString());
            datos.setRutaFoto(fotoPerfil);
            datos.setMailEmpresa(txtEmailEmpresa.getText().toString().trim());
            datos.setIdPush(idPush);

            // Returns the raw response, expected as "code|detail"; the whole parse happens in
            // onPostExecute.
            String miResult = ServicioWebSoap.SWRegistracion(datos);

            FileLog.info(LOG_TAG, "Registro RESULT " + miResult);

            return miResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null response skips all handling, yet the screen is still released and the dialog
            // dismissed below.
            if (result != null) {

                // The response must hold a numeric code, a "|" and a detail; for example "2|15;42"
                // gives code 2 and detail "15;42".
                String[] parts = result.split("\\|");
                String code = parts[0];
                int codigoResult = Integer.parseInt(code);

                String detalle = parts[1];

                switch (codigoResult) {
                    // The request was accepted for processing: the form is saved and locked, and
                    // the status button is shown so the user can query later.
                    case 0:

                        Log.i(LOG_TAG, "el code es OKEy");
                        guardarDatosLogin();
                        Manager.insertarEstado(instShared, 2);
                        inhabilitarCampos();
                        btnEstadoRegistro.setVisibility(View.VISIBLE);
                        break;

                    case -1:
                        Toast.makeText(getApplicationContext(), "Error de logueo.", Toast.LENGTH_SHORT).show();
                        break;

                    case -2:
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_de_insercion), Toast.LENGTH_SHORT).show();
                        break;

                    // Immediate acceptance: the detail must be "empresa;persona", so "15;42"
                    // stores company code "15" and person code "42" before MainActivity opens.
                    case 2:

                        guardarDatosLogin();
                        Manager.insertarEstado(instShared, 0);
                        inhabilitarCampos();

                        String[] parts2 = detalle.split(";");
                        String codEmpresa = parts2[0].trim();
                        String codPersona = parts2[1].trim();
                        Manager.insertarCodigoEmpresa(instShared, codEmpresa);
                        Manager.insertarCodigoPersona(instShared, codPersona);

                        Toast.makeText(getApplicationContext(), "Solicitud aceptada.", Toast.LENGTH_LONG).show();
                        llamarMainActivity();
                        break;

                    // Handled like code 0 but with a toast saying the request was already pending.
                    case 1:

                        guardarDatosLogin();
                        Manager.insertarEstado(instShared, 2);
                        inhabilitarCampos();
                        btnEstadoRegistro.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Su solicitud ya se encuentra en estado pendiente", Toast.LENGTH_LONG).show();
                        break;

                    // Rejection is saved and locked, and a non-cancelable dialog makes the user
                    // acknowledge it before the rejected label stays on screen.
                    case 3:

                        guardarDatosLogin();
                        Manager.insertarEstado(instShared, 1);
                        inhabilitarCampos();

                        // Setea el builder de alert para que muestre ese mensaje.
                        AlertDialog.Builder builder = new AlertDialog.Builder(RegistracionEmpresa.this);
                        builder.setMessage("Usted ya ha sido rechazado de esta empresa.");
                        builder.setCancelable(false);
                        builder.setTitle(RegistracionEmpresa.this.getResources().getString(R.string.app_name));

                        builder.setPositiveButton(RegistracionEmpresa.this.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Oculta el alert
                                dialog.cancel();
                            }
                        });
                        builder.show();

                        lbEstado.setVisibility(View.VISIBLE);
                        lbEstado.setText("SOLICITUD RECHAZADA");

                        break;

                    // Codes 4, 5 and 6 leave the form editable and the state unchanged so the user
                    // can correct the email or document number.
                    case 4:
                        Toast.makeText(getApplicationContext(), "El mail ingresado no es de una empresa existente.", Toast.LENGTH_SHORT).show();
                        break;

                    case 5:
                        Toast.makeText(getApplicationContext(), "El DNI no corresponde al mail.", Toast.LENGTH_SHORT).show();
                        break;

                    case 6:
                        Toast.makeText(getApplicationContext(), "El mail no se corresponde con el DNI.", Toast.LENGTH_SHORT).show();
                        break;

                    case -9:
                        Toast.makeText(getApplicationContext(), "Error inesperado", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        Toast.makeText(getApplicationContext(), "Error inesperado.", Toast.LENGTH_SHORT).show();
                        break;
                }


            }

            Pantalla.liberarPantalla(RegistracionEmpresa.this);
            // If the first dismiss throws, the finally block retries when the dialog still shows.
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            }
        }

        /**
         * Saves what the form shows at result time; recuperarShared and EstadoRegistracion read
         * this record later, the latter using the user email, company email and application type.
         */
        private void guardarDatosLogin() {

            Login datosRegistro = new Login(txtNombre.getText().toString(), txtApellido.getText().toString(), TIPO_APLICACION,
                    txtNroDoc.getText().toString(), txtDireccion.getText().toString(), txtTelefono.getText().toString(), txtEmail.getText().toString(),
                    fotoPerfil, txtEmailEmpresa.getText().toString().trim());

            Manager.insertarDatosRegistro(instShared, datosRegistro);
            Log.i(LOG_TAG, "guardado mis datos login");
        }
    }

    /**
     * Asks the server for the saved request's current status, stores the returned code as the new
     * state and updates the screen to match.
     */
    public class EstadoRegistracion extends AsyncTask<Void, Void, String> {

        ProgressDialog dialog = null;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(RegistracionEmpresa.this);
            dialog.setTitle(RegistracionEmpresa.this.getResources().getString(R.string.app_name));
            dialog.setMessage(RegistracionEmpresa.this.getResources().getString(R.string.espere));
            dialog.setCancelable(false);
            dialog.setTitle(RegistracionEmpresa.this.getResources().getString(R.string.app_name));
            dialog.show();
            Pantalla.fijarPantalla(RegistracionEmpresa.this);
        }

        @Override
        protected String doInBackground(Void... params) {

            // Depends on guardarDatosLogin having run earlier; the query uses only the saved
            // emails and application type, not the current form.
            Login datosRegistro = Manager.recuperarDatosRegistro(instShared);

            String miResult = ServicioWebSoap.SWEstadoRegistro(datosRegistro.getMailUsuario(), datosRegistro.getMailEmpresa(),
                    datosRegistro.getCodigoTipoAplicacion());

            FileLog.info(LOG_TAG, "EstadoRegistro-Consulta");

            FileLog.info(LOG_TAG, "EstadoRegistro RESULT " + miResult);

            return miResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Same "code|detail" format as Registracion; a null response skips parsing and
            // storing.
            if (result != null) {

                String[] parts = result.split("\\|");
                String code = parts[0];
                int codigoResult = Integer.parseInt(code);
                String detalle = parts[1];

                // Stored before the switch, so even unknown or error codes replace the saved state
                // and become the state onCreate and the receiver read next.
                Manager.insertarEstado(instShared, codigoResult);

                switch (codigoResult) {
                    // Like Registracion's code 2, the detail must be "empresa;persona"; the codes
                    // are saved but this screen stays open, without moving to MainActivity.
                    case 0:

                        String[] parts2 = detalle.split(";");
                        String codEmpresa = parts2[0].trim();
                        String codPersona = parts2[1].trim();

                        Log.i(LOG_TAG, "codEmpresa " + codEmpresa);
                        Log.i(LOG_TAG, "codPersona " + codPersona);

                        Manager.insertarCodigoEmpresa(instShared, codEmpresa);
                        Manager.insertarCodigoPersona(instShared, codPersona);

                        btnEstadoRegistro.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Solicitud aceptada.", Toast.LENGTH_LONG).show();
                        break;

                    case 1:
                        Log.i(LOG_TAG, "EstadoResult 1 ");
                        btnEstadoRegistro.setVisibility(View.GONE);
                        lbEstado.setVisibility(View.VISIBLE);
                        lbEstado.setText("Solicitud rechazada");
                        break;

                    case 2:
                        Log.i(LOG_TAG, "EstadoResult 2");
                        Toast.makeText(getApplicationContext(), "Solicitud pendiente", Toast.LENGTH_LONG).show();
                        break;

                    case 3:
                        Toast.makeText(getApplicationContext(), "Solicitud inexistente", Toast.LENGTH_LONG).show();
                        break;
                    case -1:
                        Toast.makeText(getApplicationContext(), "Error de logueo.", Toast.LENGTH_LONG).show();
                        break;

                    case -9:
                        Toast.makeText(getApplicationContext(), "Error inesperado", Toast.LENGTH_LONG).show();
                        break;

                    default:
                        Toast.makeText(getApplicationContext(), "Error inesperado.", Toast.LENGTH_LONG).show();
                        break;

                }


            }

            // Always runs after the result is handled, restoring what fijarPantalla changed in
            // onPreExecute.
            Pantalla.liberarPantalla(RegistracionEmpresa.this);
            dialog.dismiss();
        }
    }

    /**
     * Any exception during setup is printed and the toolbar stays as far as it was configured.
     */
    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.miToolbar);

        try {

            setSupportActionBar(toolbar);

            String srtAppName = getString(R.string.app_name);
            String tituloToolbar = "";

            String codEmp = Manager.recuperarCodigoEmpresa(instShared);

            // A stored company code means registration already succeeded, so the profile title is
            // shown; an empty code shows the registration title.
            if (!codEmp.equals("")) {
                tituloToolbar = getString(R.string.menu_main_perfil);
            } else {
                tituloToolbar = getString(R.string.menu_main_registro);
            }

            setTitle(tituloToolbar);

            toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

            //con esto hago aparecer el botón en la toolbar
            //(debo colocar el nombre del icon que contiene el botón como parametro en la funcion "setNavigationIcon()"
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);

            //al icono le podemos dar tambien un onclick
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an explicit intent for the given package and class and returns true when at least one
     * activity resolves to it with the default-only match flag.
     */
    public static boolean isIntentAvailable(Context context, String packageName, String className) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent();
        intent.setClassName(packageName, className);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

}
