/*
 * Base for the app's Robolectric tests. Before each test it starts a ServidorSoap on a free port,
 * makes it the JVM's HTTPS proxy and installs a TLS context built from that server's key store, so
 * the app's SOAP calls are answered locally. After the test it stops the server and clears the
 * proxy. The helpers store the state the app reads, such as a registration, a finished sync or a
 * chosen view. They also drive screens through drawer items, list rows, dialogs, pull-to-refresh,
 * swipes and taps, and poll the main looper until the app's background work shows a result.
 */
package com.lorverio.despacho.escritorio;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.lorverio.despacho.escritorio.db.ControladorDB;
import com.lorverio.despacho.escritorio.modelo.Despacho;
import com.lorverio.despacho.escritorio.servidor.ServicioWebSoap;
import com.lorverio.despacho.escritorio.utilesinterface.Util;
import com.lorverio.despacho.escritorio.db.Manager;
import com.lorverio.despacho.escritorio.utilesinterface.Login;
import com.lorverio.despacho.escritorio.utilesinterface.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import servidorsoap.ServidorSoap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in SOAP server, reached through the JVM's HTTPS proxy
 * setting as the app's hosts stay as they are, trusting its certificate, with the storage
 * permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    /**
     * Company mail used by the helpers. MAIL_OPERADOR is the person's own mail, stored with every
     * registration registrar makes.
     */
    static final String MAIL_EMPRESA = "despacho@transportes.example";
    static final String MAIL_OPERADOR = "operador@correo.example";

    ServidorSoap servidor;
    Application app;

    @Before
    public void iniciarServidor() throws Exception {
        servidor = new ServidorSoap(ServidorSoap.DATOS);
        System.setProperty("https.proxyHost", "127.0.0.1");
        // iniciar(0) takes any free port and returns it as the proxy port. RegistroTest reads this
        // property back to reach the server's admin page.
        System.setProperty("https.proxyPort", String.valueOf(servidor.iniciar(0)));
        // The trust managers come only from the server's key store, so the handshake through the
        // proxy accepts its certificate. The socket factory is set as the JVM-wide default for
        // HttpsURLConnection. It is not reset in detenerServidor, and the next test's setup
        // replaces it.
        TrustManagerFactory confianza = TrustManagerFactory.getInstance("PKIX");
        confianza.init(ServidorSoap.almacen());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(null, confianza.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        app = RuntimeEnvironment.getApplication();
        // The storage permissions are granted on the shadow application, so the app's permission
        // checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FirebaseAuth is one static instance shared across tests. Signing out here starts each
        // test with no current user, and any listener still registered hears the change.
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void detenerServidor() {
        servidor.detener();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Runs the main looper until the condition holds, while the app's tasks run beside it. */
    static void esperar(Callable<Boolean> condicion) throws Exception {
        // Each round advances the main looper 20 ms so that posted work and results sent back to
        // it run. It then checks the condition and sleeps 20 ms of real time so background threads
        // can progress. The test fails once about 15 s of wall time pass. The looper is idled
        // before the first check, so a condition that is already true still idles it once.
        long limite = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condicion.call())
                return;
            assertTrue("La condición no se cumplió a tiempo", System.currentTimeMillis() < limite);
            Thread.sleep(20);
        }
    }

    /** Stores a user accepted by the company, as the registration form leaves it. */
    void registrar(String mailEmpresa) {
        // Estado 0, company code "7" and person code "101" are what RegistroTest finds stored
        // after the company's staff member is accepted at once. This stores that outcome directly,
        // without going through the form.
        SharedPreference pref = new SharedPreference(app);
        Manager.insertarDatosRegistro(pref, new Login("Ana", "Gomez", 36, "30111222", "", "", MAIL_OPERADOR, "", mailEmpresa));
        Manager.insertarEstado(pref, 0);
        Manager.insertarCodigoEmpresa(pref, "7");
        Manager.insertarCodigoPersona(pref, "101");
    }

    /** A registered user who never synced starts the app and accepts the sync prompt. */
    ActivityController<MainActivity> sincronizar() throws Exception {
        // For a registered user who never synced, the main screen opens a prompt. Pressing its
        // positive button starts the sync. The helper returns only after the sync-success toast
        // appears.
        registrar(MAIL_EMPRESA);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperarToast(app.getString(R.string.sincronizacion_exitosa));
        return main;
    }

    /** Chooses the view from the drawer and comes back to the main screen, which fetches its dispatches. */
    void elegirVista(ActivityController<MainActivity> main, String vista) throws Exception {
        tocarMenu(main.get(), R.id.item_vista);
        // Robolectric only records the intent the drawer item started. ListadoBusqueda is built
        // here from that intent, and the matching row is clicked in its list.
        ListadoBusqueda listado = Robolectric.buildActivity(ListadoBusqueda.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        tocarFila((ListView) listado.findViewById(R.id.list_view), vista);
        // The pause and resume replay the return to the main screen, which fetches the chosen
        // view's dispatches. The helper waits for the toast that reports them synced.
        main.pause().resume();
        esperarToast("Despachos sincronizados con éxito");
    }

    /**
     * performIdentifierAction runs the item's action without opening the drawer, reaching the
     * activity's item listener as a tap would.
     */
    static void tocarMenu(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    static void tocarFila(ListView lista, String texto) {
        // populateItems lays out the rows so getChildCount and getChildAt can see them. Rows are
        // matched on the exact text of their itemqq view, and only the first match is clicked. If
        // no row matches, the test fails.
        shadowOf(lista).populateItems();
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (((TextView) lista.getChildAt(i).findViewById(R.id.itemqq)).getText().toString().equals(texto)) {
                shadowOf(lista).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("No hay fila " + texto);
    }

    static void esperarToast(final String texto) throws Exception {
        // Only the latest toast is compared. If a toast with the same text was shown earlier in
        // the test and not cleared by ShadowToast.reset, the wait succeeds at once.
        esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void aceptarDialogo(String boton) {
        // The positive button's label must equal boton before it is pressed, so an unexpected
        // dialog on top fails the test instead of being accepted.
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(boton, dialogo.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Pulls the list down: SwipeRefreshLayout hands the gesture to its listener. */
    static void tirarParaRefrescar(SwipeRefreshLayout refresco) throws Exception {
        // The listener is read from the private mListener field by reflection and called directly,
        // skipping the gesture and the spinner. This throws if the support library has no field by
        // that name. It fails with a NullPointerException if no listener was set.
        Field campo = SwipeRefreshLayout.class.getDeclaredField("mListener");
        campo.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) campo.get(refresco)).onRefresh();
    }

    static View fila(RecyclerView lista, int posicion) throws Exception {
        // Waits until the layout manager has a view for the position. A position past the end, or
        // one never laid out, fails after the esperar timeout.
        esperar(() -> lista.getLayoutManager().findViewByPosition(posicion) != null);
        return lista.getLayoutManager().findViewByPosition(posicion);
    }

    /** A finger drawn sideways across the row at the position, from x desde to x hasta. */
    static void deslizar(RecyclerView lista, int posicion, float desde, float hasta) throws Exception {
        View fila = fila(lista, posicion);
        // The finger runs along the row's vertical middle. For a row with top 100 and height 80, y
        // is 140. Down, two moves through the midpoint to hasta, and up are sent 50 ms apart,
        // giving the list's touch handling movement over time to judge.
        float y = fila.getTop() + fila.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, desde, y, 0));
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (desde + hasta) / 2, y, 0));
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, hasta, y, 0));
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, hasta, y, 0));
    }

    /** A tap on the row at the position. */
    static void tocar(RecyclerView lista, int posicion) throws Exception {
        View fila = fila(lista, posicion);
        // Down and up at the row's center, 50 ms apart and with no movement, read as a tap rather
        // than a drag.
        float x = fila.getLeft() + fila.getWidth() / 2f, y = fila.getTop() + fila.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Sends a one-way dispatch of view 90 to the server as the app does, starting in minutosDesdeAhora. */
    static String enviarAlServidor(String coche, String servicio, int minutosDesdeAhora) {
        // Minutes become milliseconds as a long, so 30 minutes gives now plus 1,800,000 ms. The
        // end time is one hour after the start. Both times go through Util.formatearHoraDateTime,
        // the format the app sends, and the server's answer is returned as it came.
        long inicio = System.currentTimeMillis() + minutosDesdeAhora * 60000L;
        return ServicioWebSoap.SWEnviarDespacho(15, 7, "Linea 45", "Habiles Linea 45", servicio, coche, "Gomez Ana", "CENTRO",
                "Normal", 60, Util.formatearHoraDateTime(inicio), Util.formatearHoraDateTime(inicio + 3600000L), "", "90", "u", "p");
    }

    /** A dispatch made by the app for view 90, starting in minutosDesdeAhora, with the given server code. */
    static Despacho despachoLocal(String coche, String servicio, String codServer, int minutosDesdeAhora) {
        long inicio = System.currentTimeMillis() + minutosDesdeAhora * 60000L;
        // The start and end are stored twice: as epoch-millisecond strings and as
        // formatearHoraDateTime text. The dispatch is marked Util.DesdeAplicacion with the given
        // server code, and it is saved through ControladorDB before being returned, so it is in
        // the local database when a screen reads it.
        Despacho despacho = new Despacho(90, "Vista Centro", 301, coche, 401, "Gomez Ana", 7001, servicio, 1, "CENTRO", 501, "Normal",
                String.valueOf(inicio), String.valueOf(inicio + 3600000L), 0, "", 0, "", 0, "", "", 450, "60", "", 1, 0,
                codServer, Util.DesdeAplicacion, "A DESPACHAR", 0, "Linea 45", "Habiles Linea 45",
                Util.formatearHoraDateTime(inicio), Util.formatearHoraDateTime(inicio + 3600000L), "0;15;30;45;60", "", "", "");
        ControladorDB.getInstance().agregarDespacho(despacho);
        return despacho;
    }
}
