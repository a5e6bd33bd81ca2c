/*
 * Tests sign-in and company registration. It covers SignInActivity's handling of the sign-in
 * result and the RegistracionEmpresa form refusing or sending a request. It also checks polling a
 * pending request after the server's admin page accepts it, the broadcast that makes the form
 * re-read the stored status, and the Volver button. Forms are opened as the sign-in screen opens
 * them, with Firebase signed in and the person's name and mail as extras. Outcomes are read from
 * SharedPreference through Manager, or from the activity Robolectric records as started next.
 */
package com.lorverio.despacho.escritorio;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.lorverio.despacho.escritorio.db.Manager;
import com.lorverio.despacho.escritorio.servidor.ServicioWebSoap;
import com.lorverio.despacho.escritorio.utilesinterface.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, register with the company, its status, its broadcast and Volver. */
public class RegistroTest extends PruebaBase {

    private Intent resultadoGoogle(String mail) {
        // Builds a sign-in result with the extra keys that getSignInResultFromIntent reads. A
        // non-null mail makes that result a success.
        return new Intent().putExtra(GoogleSignInApi.EXTRA_NOMBRE, "Ana").putExtra(GoogleSignInApi.EXTRA_APELLIDO, "Gomez")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, mail).putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "token");
    }

    /** The form as SignInActivity opens it, signed in to Firebase. */
    private ActivityController<RegistracionEmpresa> formulario(String mail) {
        // The non-empty ID token makes signInWithCredential set a current user, which the Volver
        // test expects to be cleared.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token", null));
        Intent intent = new Intent(app, RegistracionEmpresa.class)
                .putExtra(RegistracionEmpresa.EXTRA_NOMBRE_PERSONA, "Ana").putExtra(RegistracionEmpresa.EXTRA_APELLIDO_PERSONA, "Gomez")
                .putExtra(RegistracionEmpresa.EXTRA_EMAIL_PERSONA, mail);
        return Robolectric.buildActivity(RegistracionEmpresa.class, intent).setup();
    }

    private RegistracionEmpresa abrirFormulario(String mail) {
        return formulario(mail).get();
    }

    private void llenar(RegistracionEmpresa form, String dni) {
        ((EditText) form.findViewById(R.id.txtNroDoc)).setText(dni);
        ((EditText) form.findViewById(R.id.txtEmailEmpresa)).setText(MAIL_EMPRESA);
        // Only the document number and the company mail are typed. The name, surname and personal
        // mail come from the intent extras.
        form.findViewById(R.id.btn_aceptar).performClick();
    }

    @Test
    public void ingresarConGoogleLlenaElFormulario() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.sign_in_button).performClick();
        // The recorded request is answered twice. First a cancelled result with an empty intent,
        // which carries no mail, so the sign-in counts as failed and the toast appears. Then an OK
        // result with a mail, which opens the form.
        Intent pedido = shadowOf(signIn).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInApi.ACCION_SIGN_IN, pedido.getAction());

        shadowOf(signIn).receiveResult(pedido, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Login fallido.", ShadowToast.getTextOfLatestToast());

        shadowOf(signIn).receiveResult(pedido, Activity.RESULT_OK, resultadoGoogle(MAIL_OPERADOR));
        Intent registro = shadowOf(signIn).getNextStartedActivity();
        RegistracionEmpresa form = Robolectric.buildActivity(RegistracionEmpresa.class, registro).setup().get();
        assertEquals("Ana", ((EditText) form.findViewById(R.id.txtNombre)).getText().toString());
        assertEquals("Gomez", ((EditText) form.findViewById(R.id.txtApellido)).getText().toString());
        assertEquals(MAIL_OPERADOR, ((TextView) form.findViewById(R.id.txtEmail)).getText().toString());
    }

    @Test
    public void sinDniNoSeEnvia() throws Exception {
        RegistracionEmpresa form = abrirFormulario(MAIL_OPERADOR);
        llenar(form, "");
        assertEquals(app.getString(R.string.nro_doc_falta), ShadowToast.getTextOfLatestToast());
        // Idling the looper once lets any work posted by the click run before the server is
        // queried. The server's status reply for this mail must still start with "3|".
        esperar(() -> true);
        assertTrue(ServicioWebSoap.SWEstadoRegistro(MAIL_OPERADOR, MAIL_EMPRESA, 36).startsWith("3|"));
    }

    @Test
    public void personalDeLaEmpresaEsAceptadoEnseguida() throws Exception {
        RegistracionEmpresa form = abrirFormulario(MAIL_OPERADOR);
        llenar(form, "30111222");
        // The server accepts MAIL_OPERADOR at once, so the form finishes, opens MainActivity and
        // stores the codes checked below.
        esperar(() -> form.isFinishing());

        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        SharedPreference pref = new SharedPreference(app);
        assertEquals(0, Manager.recuperarEstado(pref));
        assertEquals("7", Manager.recuperarCodigoEmpresa(pref));
        assertEquals("101", Manager.recuperarCodigoPersona(pref));
    }

    @Test
    public void pendienteAceptadoPorElOperadorPasaAEstadoCero() throws Exception {
        String mail = "nuevo@correo.example";
        RegistracionEmpresa form = abrirFormulario(mail);
        llenar(form, "40999888");
        // A mail the server does not know leaves the request pending, stored as estado 2, and
        // shows the status button.
        esperar(() -> Manager.recuperarEstado(new SharedPreference(app)) == 2);
        assertTrue(form.findViewById(R.id.btn_estado_registro).isShown());

        // The admin page is reached over plain HTTP on the proxy port read back from the system
        // property. It accepts this mail's request for the company, so the following status check
        // sees the acceptance.
        HttpURLConnection admin = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("https.proxyPort")
                + "/admin?accion=aceptar&empresa=" + MAIL_EMPRESA + "&mail=" + mail).openConnection();
        assertEquals(200, admin.getResponseCode());

        form.findViewById(R.id.btn_estado_registro).performClick();
        esperarToast("Solicitud aceptada.");
        SharedPreference pref = new SharedPreference(app);
        assertEquals(0, Manager.recuperarEstado(pref));
        assertEquals("7", Manager.recuperarCodigoEmpresa(pref));
        // The accepted person's code is only required to be at least 1000.
        assertTrue(Integer.parseInt(Manager.recuperarCodigoPersona(pref)) >= 1000);
    }

    @Test
    public void laDifusionReleeElEstado() {
        Manager.insertarEstado(new SharedPreference(app), 2);
        // With estado 2 stored, the form opens without moving on. The pause, stop, start and
        // resume round runs before the broadcast, so the receiver must still work after a return
        // to the foreground.
        ActivityController<RegistracionEmpresa> control = formulario(MAIL_OPERADOR);
        RegistracionEmpresa form = control.get();
        assertNull(shadowOf(form).getNextStartedActivity());
        control.pause().stop().start().resume();

        Manager.insertarEstado(new SharedPreference(app), 0);
        // The broadcast with this action makes the form re-read the stored estado 0, and idling
        // the main looper delivers it. The final null check allows only one started MainActivity,
        // so a receiver registered twice across the lifecycle round would fail it.
        app.sendBroadcast(new Intent("com.lorverio.despacho.registracion"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(form.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void volverCierraLaSesionYVuelveAlIngreso() {
        RegistracionEmpresa form = abrirFormulario(MAIL_OPERADOR);
        // Volver signs out of Firebase, leaving no current user, and starts SignInActivity.
        form.findViewById(R.id.btn_volver).performClick();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SignInActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
