/*
 * Follows the bolsa flow and the server lists through their activities. From main's toolbar,
 * DetalleBolsaActivity starts BolsaActivity. Tapping a bolsa closes that list, and
 * DetalleBolsaActivity then shows its bolsitas when resumed. Tapping a bolsita opens Alta1 and
 * writes the vehicle and driver to the Servicio preferences. ListaServerActivity shows lines or
 * horarios according to its modo extra, and ListadoBusqueda narrows its rows as the search text
 * changes.
 */
package com.lorverio.despacho.escritorio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bolsas, server lists and the pick-list search. */
public class BolsasYListasTest extends PruebaBase {

    private static String texto(RecyclerView lista, int posicion, int id) throws Exception {
        return ((TextView) fila(lista, posicion).findViewById(id)).getText().toString();
    }

    /** The main toolbar's bolsa item, with no bolsa chosen yet, ends in the bolsa list. */
    private ActivityController<DetalleBolsaActivity> abrirBolsas(ActivityController<MainActivity> main) {
        shadowOf(main.get()).clickMenuItem(R.id.bolsas);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // setup runs the activity's whole start; the BolsaActivity it launches stays in the queue
        // for each test to take with getNextStartedActivity.
        return Robolectric.buildActivity(DetalleBolsaActivity.class, intent).setup();
    }

    @Test
    public void elegirUnaBolsaMuestraSusBolsitasYAbreElAlta() throws Exception {
        ActivityController<DetalleBolsaActivity> detalle = abrirBolsas(sincronizar());
        BolsaActivity bolsas = Robolectric.buildActivity(BolsaActivity.class, shadowOf(detalle.get()).getNextStartedActivity()).setup().get();
        RecyclerView listaBolsas = (RecyclerView) bolsas.findViewById(R.id.recyclerView2);
        assertEquals(2, listaBolsas.getAdapter().getItemCount());
        // The row text joins two line-and-flag descriptions with a newline.
        assertEquals("Linea 45 CENTRO\nLinea 45 BARRIO", texto(listaBolsas, 0, R.id.lbLineaBandera));

        tocar(listaBolsas, 0);
        assertTrue(bolsas.isFinishing());
        // The pause and resume bring the detail back after the picker finishes, and the wait below
        // covers the bolsitas loading asynchronously.
        detalle.pause().resume();
        RecyclerView bolsitas = (RecyclerView) detalle.get().findViewById(R.id.recyclerView);
        esperar(() -> bolsitas.getAdapter() != null && bolsitas.getAdapter().getItemCount() == 2);
        assertEquals("Bolsa Terminal", detalle.get().getTitle().toString());
        assertEquals("Interno 303", texto(bolsitas, 1, R.id.lbIdVehiculo));
        SwipeRefreshLayout refresco = (SwipeRefreshLayout) detalle.get().findViewById(R.id.swipeRefresh2);
        // Refreshing is set first, so the wait passes only once the refresh handler has cleared
        // it. The count of 2 shows that a reload does not duplicate rows.
        refresco.setRefreshing(true);
        tirarParaRefrescar(refresco);
        esperar(() -> !refresco.isRefreshing() && bolsitas.getAdapter().getItemCount() == 2);

        tocar(bolsitas, 0);
        Intent alta = shadowOf(detalle.get()).getNextStartedActivity();
        assertEquals(Alta1.class.getName(), alta.getComponent().getClassName());
        // Extra 2 is the bolsa case of the form, alongside 0 for new and 1 for edit.
        assertEquals(2, alta.getIntExtra("editar", 0));
        SharedPreferences prefs = app.getSharedPreferences("Servicio", Context.MODE_PRIVATE);
        assertEquals("Interno 302", prefs.getString("vehiculo", ""));
        // Row 0's vehicle is the one that reaches the preferences, not row 1's Interno 303.
        assertEquals(402, prefs.getInt("codChofer", 0));
    }

    @Test
    public void salirSinElegirBolsaCierraElDetalle() throws Exception {
        ActivityController<DetalleBolsaActivity> detalle = abrirBolsas(sincronizar());
        BolsaActivity bolsas = Robolectric.buildActivity(BolsaActivity.class, shadowOf(detalle.get()).getNextStartedActivity()).setup().get();

        bolsas.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(bolsas.isFinishing());
        detalle.pause().resume();
        // After coming back with no bolsa chosen, the detail closes as well.
        assertTrue(detalle.get().isFinishing());
    }

    private ListaServerActivity abrirListaServidor(int modo) throws Exception {
        registrar(MAIL_EMPRESA);
        ListaServerActivity pantalla = Robolectric.buildActivity(ListaServerActivity.class,
                new Intent(app, ListaServerActivity.class).putExtra("modo", modo)).setup().get();
        esperar(() -> ((RecyclerView) pantalla.findViewById(R.id.recyclerView1)).getAdapter() != null);
        return pantalla;
    }

    @Test
    public void listaDeLineasDelServidorConCabecera() throws Exception {
        ListaServerActivity lineas = abrirListaServidor(0);
        RecyclerView lista = (RecyclerView) lineas.findViewById(R.id.recyclerView1);
        // The three items are a header row, which is a plain TextView with the lineas string,
        // followed by the two lines.
        assertEquals(3, lista.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.lineas), ((TextView) fila(lista, 0)).getText().toString());
        assertEquals("Linea 60", texto(lista, 2, R.id.textVlinea));

        fila(lista, 1).performClick();
        Intent otra = shadowOf(lineas).getNextStartedActivity();
        assertEquals(ListaServerActivity.class.getName(), otra.getComponent().getClassName());
        // Modo 0 lists lines and modo 1 lists horarios; tapping a line opens a further list with
        // modo 2.
        assertEquals(2, otra.getIntExtra("modo", -1));
    }

    @Test
    public void listaDeHorariosDelServidor() throws Exception {
        RecyclerView lista = (RecyclerView) abrirListaServidor(1).findViewById(R.id.recyclerView1);
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("Habiles Linea 45", texto(lista, 1, R.id.textVlinea));
    }

    @Test
    public void buscarFiltraLasFilas() throws Exception {
        sincronizar();
        ListadoBusqueda listado = Robolectric.buildActivity(ListadoBusqueda.class,
                new Intent(app, ListadoBusqueda.class).putExtra("lista", 2)).setup().get();
        ListView lista = (ListView) listado.findViewById(R.id.list_view);
        assertEquals(3, lista.getAdapter().getCount());

        ((EditText) listado.findViewById(R.id.inputSearch)).setText("302");
        // The filtered count is awaited rather than read at once, and only the vehicle containing
        // 302 remains.
        esperar(() -> lista.getAdapter().getCount() == 1);
        assertEquals("Interno 302", lista.getAdapter().getItem(0));
    }
}
