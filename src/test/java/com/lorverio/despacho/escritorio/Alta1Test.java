/*
 * Drives the dispatch form Alta1 as a user would. Each list row opens ListadoBusqueda for a
 * result; the tests build that activity from the very intent Alta1 started, tap a row by its text
 * and hand the result back through receiveResult. The time row goes through the TimePickerDialog
 * it opens. Each test then checks what the form saved locally, what reached the server, or which
 * toast validation showed.
 */
package com.lorverio.despacho.escritorio;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorverio.despacho.escritorio.db.ControladorDB;
import com.lorverio.despacho.escritorio.modelo.Despacho;
import com.lorverio.despacho.escritorio.servidor.ServicioWebSoap;
import com.lorverio.despacho.escritorio.utilesinterface.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dispatch form, new and edited. */
public class Alta1Test extends PruebaBase {

    /** A row of the form opens its list; a tap there comes back and shows the choice. */
    private void elegir(Alta1 alta, int fila, String texto) {
        alta.findViewById(fila).performClick();
        // getNextStartedActivityForResult removes the launch from the queue, so each call of
        // elegir consumes exactly the list its own click started.
        Intent pedido = shadowOf(alta).getNextStartedActivityForResult().intent;
        ListadoBusqueda listado = Robolectric.buildActivity(ListadoBusqueda.class, pedido).setup().get();
        tocarFila((ListView) listado.findViewById(R.id.list_view), texto);
        shadowOf(alta).receiveResult(pedido, shadowOf(listado).getResultCode(), shadowOf(listado).getResultIntent());
        assertEquals(texto, ((TextView) alta.findViewById(fila)).getText().toString());
    }

    private void elegirHora(Alta1 alta, int hora, int minuto) {
        alta.findViewById(R.id.filaHora).performClick();
        TimePickerDialog reloj = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only pressing the positive button delivers the time to the form; updateTime alone just
        // moves the picker.
        reloj.updateTime(hora, minuto);
        reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The outbound leg of view 90 with driver Gomez Ana, Servicio 1, CENTRO and 60 minutes. */
    private void llenarIda(Alta1 alta, String coche, String distribucion, int hora, int minuto) {
        elegir(alta, R.id.filaVehiculo, coche);
        elegir(alta, R.id.filaChofer, "Gomez Ana");
        elegir(alta, R.id.filaServicio, "Servicio 1");
        elegir(alta, R.id.filaBandera, "CENTRO");
        elegir(alta, R.id.filaDuracion, "60");
        elegir(alta, R.id.filaDistribucion, distribucion);
        elegirHora(alta, hora, minuto);
    }

    /** Saves a complete form and waits until it closes, once sent. */
    private static void guardar(Alta1 alta) throws Exception {
        alta.findViewById(R.id.btnGuardar).performClick();
        // The click returns before the send finishes, so the test polls isFinishing instead of
        // checking right after the click.
        esperar(alta::isFinishing);
    }

    private static String texto(Alta1 alta, int fila) {
        return ((TextView) alta.findViewById(fila)).getText().toString();
    }

    private Alta1 abrirNuevo(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.fabButton).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // An extra of 0 marks a new form; an edit from the list passes 1 and a bolsa passes 2.
        assertEquals(0, intent.getIntExtra("editar", -1));
        return Robolectric.buildActivity(Alta1.class, intent).setup().get();
    }

    @Test
    public void nuevoDespachoLlegaALaListaYAlServidor() throws Exception {
        ActivityController<MainActivity> main = sincronizar();
        elegirVista(main, "Vista Centro");
        Alta1 alta = abrirNuevo(main);

        llenarIda(alta, "Interno 301", "Nocturna", 21, 30);
        assertEquals("21:30", texto(alta, R.id.filaHora));
        guardar(alta);
        assertEquals(app.getString(R.string.despacho_enviado), ShadowToast.getTextOfLatestToast());

        List<Despacho> locales = ControladorDB.getInstance().recuperarDespachos();
        assertEquals(1, locales.size());
        Despacho guardado = locales.get(0);
        assertEquals("0;20;40;60", guardado.getStringDetalleDistribucionHorariaIda());
        // Outbound start 21:30 plus the 60 minute duration gives the end 22:30. Dividing both
        // sides by 1000 compares whole seconds and drops milliseconds.
        assertEquals(Util.convertirFechaLong(22, 30, 0) / 1000, Long.parseLong(guardado.getHora_ida_fin()) / 1000);
        // Horario 450 and vista 90 are the codes that choosing Vista Centro stores, as
        // DespachosTest checks.
        List<Despacho> enServidor = ServicioWebSoap.SWRecuperarDespachosPorHorarioYVista(MAIL_EMPRESA, 450, 90, "u", "p", "");
        assertEquals(1, enServidor.size());
        // Equal server codes show the local row took the code the server gave on sending.
        assertEquals(guardado.getCod_despacho_server(), enServidor.get(0).getCod_despacho_server());
        assertEquals("Nocturna", enServidor.get(0).getDistribucionhorariaIda());

        // The list is checked after a pause and resume, the same round trip the other tests use
        // before reading main's rows.
        main.pause().resume();
        assertEquals(1, ((RecyclerView) main.get().findViewById(R.id.recyclerViewMain)).getAdapter().getItemCount());
    }

    @Test
    public void validaFaltantesYCocheOcupado() throws Exception {
        ActivityController<MainActivity> main = sincronizar();
        elegirVista(main, "Vista Centro");
        Alta1 alta = abrirNuevo(main);

        elegir(alta, R.id.filaVehiculo, "Interno 301");
        // The return flag's list opens before any outbound flag is chosen.
        elegir(alta, R.id.filaBanderaVuelta, "BARRIO");
        alta.findViewById(R.id.btnGuardar).performClick();
        // With only the vehicle and a return flag chosen, saving shows faltan_datos and stores
        // nothing.
        assertEquals(app.getString(R.string.faltan_datos), ShadowToast.getTextOfLatestToast());
        assertTrue(ControladorDB.getInstance().recuperarDespachos().isEmpty());

        // Another dispatch of 301 goes out at 10:00 and comes back from 11:00 to 11:50.
        int minutos = (int) ((Util.convertirFechaLong(10, 0, 0) - System.currentTimeMillis()) / 60000);
        Despacho otro = despachoLocal("Interno 301", "Servicio 2", "-5", minutos);
        otro.setCod_bandera_vuelta(2);
        // With return flag 2 and a return end of 11:50, the other dispatch keeps Interno 301 busy
        // until 11:50.
        otro.setHora_vuelta_fin(String.valueOf(Util.convertirFechaLong(11, 50, 0)));
        ControladorDB.getInstance().actualizarDespacho(otro);
        elegir(alta, R.id.filaChofer, "Gomez Ana");
        elegir(alta, R.id.filaServicio, "Servicio 1");
        elegir(alta, R.id.filaBandera, "CENTRO");
        elegir(alta, R.id.filaDuracion, "45");
        elegir(alta, R.id.filaDistribucion, "Rapida");
        // Leaving at 11:20 for 45 minutes runs to 12:05, which overlaps the other dispatch's span
        // up to 11:50, so saving reports mismo_coche.
        elegirHora(alta, 11, 20);
        alta.findViewById(R.id.btnGuardar).performClick();
        assertEquals(app.getString(R.string.mismo_coche), ShadowToast.getTextOfLatestToast());

        elegir(alta, R.id.filaBanderaVuelta, "BARRIO");
        elegirHora(alta, 9, 0);
        alta.findViewById(R.id.btnGuardar).performClick();
        // At 9:00 the outbound leg ends at 9:45, clear of the other dispatch. A return flag with
        // no return duration or distribution still counts as incomplete.
        assertEquals(app.getString(R.string.faltan_datos), ShadowToast.getTextOfLatestToast());

        // Out 9:00 to 9:45, back until 10:35.
        elegir(alta, R.id.filaDuracionVuelta, "50");
        elegir(alta, R.id.filaDistribucionVuelta, "Normal");
        alta.findViewById(R.id.btnGuardar).performClick();
        // Coming back until 10:35 crosses the other dispatch's 10:00 departure, so the clash is
        // reported again and only that dispatch is stored.
        assertEquals(app.getString(R.string.mismo_coche), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ControladorDB.getInstance().recuperarDespachos().size());
    }

    @Test
    public void editarCambiaElDespachoConElQueSeAbrio() throws Exception {
        ActivityController<MainActivity> main = sincronizar();
        elegirVista(main, "Vista Centro");
        Despacho despacho = despachoLocal("Interno 301", "Servicio 1", "-5", 60);
        // The row is marked as coming from the server, and the edit must keep that origin.
        despacho.setCod_origen(Util.DesdeServidor);
        ControladorDB.getInstance().actualizarDespacho(despacho);
        main.pause().resume();

        // A swipe on row 0 from x 290 to x 30, the opposite direction to the delete swipe in
        // DespachosTest, opens the form in edit mode.
        deslizar((RecyclerView) main.get().findViewById(R.id.recyclerViewMain), 0, 290, 30);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("editar", -1));
        Alta1 alta = Robolectric.buildActivity(Alta1.class, intent).setup().get();
        assertEquals("Interno 301", ((TextView) alta.findViewById(R.id.filaVehiculo)).getText().toString());

        elegir(alta, R.id.filaVehiculo, "Interno 302");
        guardar(alta);

        List<Despacho> locales = ControladorDB.getInstance().recuperarDespachos();
        assertEquals(1, locales.size());
        assertEquals(despacho.getCodDespacho(), locales.get(0).getCodDespacho());
        assertEquals("Interno 302", locales.get(0).getVehiculo());
        assertEquals(despacho.getHora_ida_inicio(), locales.get(0).getHora_ida_inicio());
        // Editing keeps the local code, start time and server origin of the dispatch it opened,
        // and changes only the vehicle.
        assertEquals(Util.DesdeServidor, locales.get(0).getCod_origen());
    }

    @Test
    public void otraBanderaVaciaLoQueSeEligioConLaAnterior() throws Exception {
        ActivityController<MainActivity> main = sincronizar();
        elegirVista(main, "Vista Centro");
        Alta1 alta = abrirNuevo(main);
        llenarIda(alta, "Interno 301", "Nocturna", 8, 0);
        elegir(alta, R.id.filaBanderaVuelta, "BARRIO");

        elegir(alta, R.id.filaBandera, "BARRIO");
        // Choosing another outbound flag empties the duration, distribution and return flag but
        // keeps the vehicle.
        for (int fila : new int[]{R.id.filaDuracion, R.id.filaDistribucion, R.id.filaBanderaVuelta})
            assertEquals("", texto(alta, fila));
        assertEquals("Interno 301", texto(alta, R.id.filaVehiculo));
        elegir(alta, R.id.filaDuracion, "50");
    }

    @Test
    public void despuesDeUnaIdaYVueltaSePuedeHacerSoloIda() throws Exception {
        ActivityController<MainActivity> main = sincronizar();
        elegirVista(main, "Vista Centro");
        Alta1 alta = abrirNuevo(main);
        llenarIda(alta, "Interno 301", "Normal", 8, 0);
        elegir(alta, R.id.filaBanderaVuelta, "BARRIO");
        elegir(alta, R.id.filaDuracionVuelta, "50");
        elegir(alta, R.id.filaDistribucionVuelta, "Normal");
        guardar(alta);

        alta = abrirNuevo(main);
        // A second new form starts empty, with no vehicle or return flag carried over from the one
        // just saved.
        assertEquals("", texto(alta, R.id.filaVehiculo));
        assertEquals("", texto(alta, R.id.filaBanderaVuelta));
        llenarIda(alta, "Interno 302", "Normal", 8, 0);
        guardar(alta);

        List<Despacho> locales = ControladorDB.getInstance().recuperarDespachos();
        assertEquals(2, locales.size());
        // The round trip stored return flag code 2, and the outbound-only dispatch stored 0.
        for (Despacho despacho : locales)
            assertEquals(despacho.getVehiculo().equals("Interno 301") ? 2 : 0, despacho.getCod_bandera_vuelta());
    }
}
