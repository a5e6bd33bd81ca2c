/*
 * Runs the main screen against the server end to end. Tests start from sincronizar and, where rows
 * matter, a chosen view. They check the tables a sync fills and that a failing sync keeps earlier
 * data. They also check what choosing a view stores and fetches, and what pull-to-refresh fetches,
 * removes and sends. Last, they check how a swipe delete depends on the row's origin and on the
 * server's reply.
 */
package com.lorverio.despacho.escritorio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.lorverio.despacho.escritorio.db.ControladorDB;
import com.lorverio.despacho.escritorio.db.Manager;
import com.lorverio.despacho.escritorio.modelo.Despacho;
import com.lorverio.despacho.escritorio.utilesinterface.Login;
import com.lorverio.despacho.escritorio.utilesinterface.SharedPreference;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sync, view choice, fetch and send, delete. */
public class DespachosTest extends PruebaBase {

    @Test
    public void sincronizarLlenaLasTablasYAbreLasPuertas() throws Exception {
        // A device without a mobile radio, on wifi.
        ShadowConnectivityManager red = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // No mobile network info and a connected wifi one describe a device with only wifi, which
        // must still be enough to sync.
        red.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        red.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<MainActivity> main = sincronizar();

        ControladorDB db = ControladorDB.getInstance();
        assertEquals(3, db.recuperarCoches().size());
        assertEquals(2, db.recuperarChoferes().size());
        assertEquals(2, db.recuperarLineas().size());
        assertEquals(2, db.recuperarHorarios().size());
        assertEquals(2, db.recuperarVistas().size());
        assertEquals(3, db.recuperarBanderas().size());
        assertEquals(5, db.recuperarDistribuciones().size());
        assertEquals(3, db.recuperarServicios().size());
        assertEquals(4, db.recuperarRangosHorario().size());
        assertEquals(3, db.recuperarBolsas().size());
        // The sync stores entity code 15, the same code the server delete calls below pass.
        assertEquals(15, Manager.recuperarCodigoEntidad(new SharedPreference(app)));

        main.get().findViewById(R.id.fabButton).performClick();
        // Before a view is chosen, the floating button answers with this toast.
        assertEquals("Seleccione una vista", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unaListaVaciaConservaLosDatosAnteriores() throws Exception {
        ActivityController<MainActivity> main = sincronizar();
        // Registering again with another company mail makes the next sync fail and show
        // sincronizacion_error.
        Manager.insertarDatosRegistro(new SharedPreference(app),
                new Login("Ana", "Gomez", 36, "30111222", "", "", MAIL_OPERADOR, "", "sincoches@transportes.example"));

        tocarMenu(main.get(), R.id.sincronizar);
        // The sync menu item asks for confirmation first.
        aceptarDialogo("Aceptar");
        esperar(() -> app.getString(R.string.sincronizacion_error).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        // The counts equal those of the first sync, so the failed sync replaced nothing.
        assertEquals(3, ControladorDB.getInstance().recuperarCoches().size());
        assertEquals(2, ControladorDB.getInstance().recuperarLineas().size());
        assertEquals(3, ControladorDB.getInstance().recuperarBolsas().size());
        assertEquals(4, ControladorDB.getInstance().recuperarRangosHorario().size());
    }

    @Test
    public void elegirVistaGuardaSuHorarioYTraeSusDespachos() throws Exception {
        // A dispatch already exists on the server before the device syncs; the reply ends in |ok.
        assertTrue(enviarAlServidor("Interno 302", "Servicio 2", 60).endsWith("|ok"));
        ActivityController<MainActivity> main = sincronizar();

        elegirVista(main, "Vista Centro");

        SharedPreferences prefs = app.getSharedPreferences("Servicio", Context.MODE_PRIVATE);
        assertEquals(90, prefs.getInt("codvista", 0));
        assertEquals(450, prefs.getInt("codhorario", 0));
        assertEquals("Linea 45", prefs.getString("lineamatias", ""));
        // Choosing Vista Centro stores vista 90, horario 450, and the line and horario
        // descriptions.
        assertEquals("Habiles Linea 45", prefs.getString("horariomatias", ""));
        esperar(() -> ((RecyclerView) main.get().findViewById(R.id.recyclerViewMain)).getAdapter().getItemCount() == 1);
        Despacho traido = ControladorDB.getInstance().recuperarDespachos().get(0);
        assertEquals("Interno 302", traido.getVehiculo());
        // Origin 2 marks a dispatch fetched from the server; the delete test sets the same value
        // to get a refused delete.
        assertEquals(2, traido.getCod_origen());
    }

    @Test
    public void refrescarTraeQuitaYEnviaDespachos() throws Exception {
        // The reply is a code, a pipe and a status. The pipe is escaped because split takes a
        // regular expression.
        String viejo = enviarAlServidor("Interno 302", "Servicio 2", 60).split("\\|")[0];
        ActivityController<MainActivity> main = sincronizar();
        elegirVista(main, "Vista Centro");
        esperar(() -> ControladorDB.getInstance().recuperarDespachoPorCodDespachoServer(viejo).size() == 1);

        servidorElimina(viejo);
        String nuevo = enviarAlServidor("Interno 303", "Servicio 1", 120).split("\\|")[0];
        // One refresh must reconcile three changes: a dispatch gone from the server, a new one
        // there, and a local one not yet sent.
        Despacho pendiente = despachoLocal("Interno 301", "Servicio 1", "-5", 180);

        SwipeRefreshLayout refresco = (SwipeRefreshLayout) main.get().findViewById(R.id.swipeRefresh1);
        // Refreshing is set first, so the wait ends only after the refresh handler clears it.
        refresco.setRefreshing(true);
        tirarParaRefrescar(refresco);
        esperar(() -> !refresco.isRefreshing());

        ControladorDB db = ControladorDB.getInstance();
        assertEquals(0, db.recuperarDespachoPorCodDespachoServer(viejo).size());
        assertEquals(1, db.recuperarDespachoPorCodDespachoServer(nuevo).size());
        String enviado = db.recuperarDespachoPorCodDespacho(pendiente.getCodDespacho()).getCod_despacho_server();
        assertNotEquals("-5", enviado);
        // The local -5 was replaced by a server-given code of at least 1000.
        assertTrue(Integer.parseInt(enviado) >= 1000);
    }

    /** Both toasts shown since the swipe: the fetch's may come in the same idle as the reply's. */
    private static void esperarToasts(String respuesta, String recarga) throws Exception {
        // showedToast looks through every toast since the last reset, not only the latest one.
        esperar(() -> ShadowToast.showedToast(respuesta) && ShadowToast.showedToast(recarga));
    }

    private void servidorElimina(String codigo) {
        // The reply starts with a status and a pipe, and this helper requires status 0.
        assertTrue(com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWEliminarDespacho(15, 7, codigo, "u", "p").startsWith("0|"));
    }

    private void eliminarPrimeraFila(MainActivity main) throws Exception {
        // Resetting the toasts keeps messages from earlier steps from satisfying the waits that
        // follow.
        ShadowToast.reset();
        RecyclerView lista = (RecyclerView) main.findViewById(R.id.recyclerViewMain);
        // Row 0 is swiped rightward from x 30 to x 290, and the dialog that follows is confirmed.
        deslizar(lista, 0, 30, 290);
        aceptarDialogo("Confirmar");
    }

    @Test
    public void eliminarSegunElOrigenYLaRespuesta() throws Exception {
        ActivityController<MainActivity> main = sincronizar();
        elegirVista(main, "Vista Centro");
        ControladorDB db = ControladorDB.getInstance();

        // A local "-5" row goes without a call: the server is down and it still goes.
        Despacho local = despachoLocal("Interno 301", "Servicio 1", "-5", 60);
        main.pause().resume();
        // With the server stopped, only the sync error toast is expected, yet the local row is
        // still removed.
        servidor.detener();
        eliminarPrimeraFila(main.get());
        esperarToast("Ocurrió un error al sincronizar");
        assertEquals(null, db.recuperarDespachoPorCodDespacho(local.getCodDespacho()));
        // The server restarts on the port given by the https.proxyPort property.
        servidor.iniciar(Integer.parseInt(System.getProperty("https.proxyPort")));

        // A sent one is deleted on the server (reply 0) and here.
        String codigo = enviarAlServidor("Interno 302", "Servicio 2", 60).split("\\|")[0];
        Despacho enviado = despachoLocal("Interno 302", "Servicio 2", codigo, 60);
        main.pause().resume();
        eliminarPrimeraFila(main.get());
        esperarToasts("Se ha eliminado o cortado el despacho con éxito!!", "Despachos sincronizados con éxito");
        assertEquals(null, db.recuperarDespachoPorCodDespacho(enviado.getCodDespacho()));
        // Deleting the same code again on the server now replies -1, which shows the app's delete
        // reached it.
        assertTrue(com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWEliminarDespacho(15, 7, codigo, "u", "p").startsWith("-1|"));

        // Reply -1 keeps the row: the server already cut this one, under way.
        String cortado = enviarAlServidor("Interno 303", "Servicio 1", -30).split("\\|")[0];
        // The server answers 4 the first time it deletes a dispatch that left 30 minutes ago, so
        // the app's later delete of that code gets the -1 reply.
        assertTrue(com.lorverio.despacho.escritorio.servidor.ServicioWebSoap.SWEliminarDespacho(15, 7, cortado, "u", "p").startsWith("4|"));
        Despacho yaCortado = despachoLocal("Interno 303", "Servicio 1", cortado, -30);
        main.pause().resume();
        eliminarPrimeraFila(main.get());
        esperarToasts("El despacho ya fue cortado", "Despachos sincronizados con éxito");
        assertEquals(cortado, db.recuperarDespachoPorCodDespacho(yaCortado.getCodDespacho()).getCod_despacho_server());
        // The row is removed by hand so that the next row swiped is the server-origin one.
        db.eliminarDespacho(yaCortado.getCodDespacho());

        // A dispatch made on the server cannot be deleted here.
        Despacho delServidor = despachoLocal("Interno 303", "Servicio 1", "7777", 60);
        delServidor.setCod_origen(2);
        db.actualizarDespacho(delServidor);
        main.pause().resume();
        eliminarPrimeraFila(main.get());
        esperarToast("No se puede eliminar un despacho generado desde el servidor");
        List<Despacho> quedan = db.recuperarDespachos();
        // Only the server-origin row remains after the refused delete.
        assertEquals(1, quedan.size());
    }
}
