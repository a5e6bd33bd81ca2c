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

/** Jobs 10 and 11: the dispatch form, new and edited. */
public class Alta1Test extends PruebaBase {

    /** A row of the form opens its list; a tap there comes back and shows the choice. */
    private void elegir(Alta1 alta, int fila, String texto) {
        alta.findViewById(fila).performClick();
        Intent pedido = shadowOf(alta).getNextStartedActivityForResult().intent;
        ListadoBusqueda listado = Robolectric.buildActivity(ListadoBusqueda.class, pedido).setup().get();
        tocarFila((ListView) listado.findViewById(R.id.list_view), texto);
        shadowOf(alta).receiveResult(pedido, shadowOf(listado).getResultCode(), shadowOf(listado).getResultIntent());
        assertEquals(texto, ((TextView) alta.findViewById(fila)).getText().toString());
    }

    private void elegirHora(Alta1 alta, int hora, int minuto) {
        alta.findViewById(R.id.filaHora).performClick();
        TimePickerDialog reloj = (TimePickerDialog) ShadowDialog.getLatestDialog();
        reloj.updateTime(hora, minuto);
        reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private Alta1 abrirNuevo(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.fabButton).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("editar", -1));
        return Robolectric.buildActivity(Alta1.class, intent).setup().get();
    }

    @Test
    public void nuevoDespachoLlegaALaListaYAlServidor() throws Exception {
        ActivityController<MainActivity> main = sincronizar();
        elegirVista(main, "Vista Centro");
        Alta1 alta = abrirNuevo(main);

        elegir(alta, R.id.filaVehiculo, "Interno 301");
        elegir(alta, R.id.filaChofer, "Gomez Ana");
        elegir(alta, R.id.filaServicio, "Servicio 1");
        elegir(alta, R.id.filaBandera, "CENTRO");
        elegir(alta, R.id.filaDuracion, "60");
        elegir(alta, R.id.filaDistribucion, "Nocturna");
        elegirHora(alta, 21, 30);
        assertEquals("21:30", ((TextView) alta.findViewById(R.id.filaHora)).getText().toString());
        alta.findViewById(R.id.btnGuardar).performClick();
        esperar(alta::isFinishing);
        assertEquals(app.getString(R.string.despacho_enviado), ShadowToast.getTextOfLatestToast());

        List<Despacho> locales = ControladorDB.getInstance().recuperarDespachos();
        assertEquals(1, locales.size());
        Despacho guardado = locales.get(0);
        assertEquals("0;20;40;60", guardado.getStringDetalleDistribucionHorariaIda());
        assertEquals(Util.convertirFechaLong(22, 30, 0) / 1000, Long.parseLong(guardado.getHora_ida_fin()) / 1000);
        List<Despacho> enServidor = ServicioWebSoap.SWRecuperarDespachosPorHorarioYVista(MAIL_EMPRESA, 450, 90, "u", "p", "");
        assertEquals(1, enServidor.size());
        assertEquals(guardado.getCod_despacho_server(), enServidor.get(0).getCod_despacho_server());
        assertEquals("Nocturna", enServidor.get(0).getDistribucionhorariaIda());

        main.pause().resume();
        assertEquals(1, ((RecyclerView) main.get().findViewById(R.id.recyclerViewMain)).getAdapter().getItemCount());
    }

    @Test
    public void validaFaltantesYCocheOcupado() throws Exception {
        ActivityController<MainActivity> main = sincronizar();
        elegirVista(main, "Vista Centro");
        Alta1 alta = abrirNuevo(main);

        elegir(alta, R.id.filaVehiculo, "Interno 301");
        alta.findViewById(R.id.btnGuardar).performClick();
        assertEquals(app.getString(R.string.faltan_datos), ShadowToast.getTextOfLatestToast());
        assertTrue(ControladorDB.getInstance().recuperarDespachos().isEmpty());

        int minutos = (int) ((Util.convertirFechaLong(10, 0, 0) - System.currentTimeMillis()) / 60000);
        despachoLocal("Interno 301", "Servicio 2", "-5", minutos);
        elegir(alta, R.id.filaChofer, "Gomez Ana");
        elegir(alta, R.id.filaServicio, "Servicio 1");
        elegir(alta, R.id.filaBandera, "CENTRO");
        elegir(alta, R.id.filaDuracion, "45");
        elegir(alta, R.id.filaDistribucion, "Rapida");
        elegirHora(alta, 10, 30);
        alta.findViewById(R.id.btnGuardar).performClick();
        assertEquals(app.getString(R.string.mismo_coche), ShadowToast.getTextOfLatestToast());

        elegir(alta, R.id.filaBanderaVuelta, "BARRIO");
        elegirHora(alta, 11, 30);
        alta.findViewById(R.id.btnGuardar).performClick();
        assertEquals(app.getString(R.string.faltan_datos), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ControladorDB.getInstance().recuperarDespachos().size());
    }

    @Test
    public void editarCambiaElDespachoConElQueSeAbrio() throws Exception {
        ActivityController<MainActivity> main = sincronizar();
        elegirVista(main, "Vista Centro");
        Despacho despacho = despachoLocal("Interno 301", "Servicio 1", "-5", 60);
        main.pause().resume();

        deslizar((RecyclerView) main.get().findViewById(R.id.recyclerViewMain), 0, 290, 30);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("editar", -1));
        Alta1 alta = Robolectric.buildActivity(Alta1.class, intent).setup().get();
        assertEquals("Interno 301", ((TextView) alta.findViewById(R.id.filaVehiculo)).getText().toString());

        elegir(alta, R.id.filaVehiculo, "Interno 302");
        alta.findViewById(R.id.btnGuardar).performClick();
        esperar(alta::isFinishing);

        List<Despacho> locales = ControladorDB.getInstance().recuperarDespachos();
        assertEquals(1, locales.size());
        assertEquals(despacho.getCodDespacho(), locales.get(0).getCodDespacho());
        assertEquals("Interno 302", locales.get(0).getVehiculo());
        assertEquals(despacho.getHora_ida_inicio(), locales.get(0).getHora_ida_inicio());
    }
}
