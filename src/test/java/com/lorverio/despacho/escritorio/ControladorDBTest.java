/*
 * One test runs against a freshly cleared database. It creates five dispatches that differ in
 * server code and update flag, then checks which are pending, which survive the delete of
 * non-updated rows, and how flags and state descriptions change. It then adds lines, horarios, a
 * vista and distributions. Finally it checks the lookups from a vista code to its horario and
 * line, and from a vista and flag to durations.
 */
package com.lorverio.despacho.escritorio;

import com.lorverio.despacho.escritorio.db.ControladorDB;
import com.lorverio.despacho.escritorio.modelo.Despacho;
import com.lorverio.despacho.escritorio.modelo.DistribucionHoraria;
import com.lorverio.despacho.escritorio.modelo.Horario;
import com.lorverio.despacho.escritorio.modelo.Linea;
import com.lorverio.despacho.escritorio.modelo.Vista;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The database rules the dispatch screens rest on, through ControladorDB as the app creates it. */
public class ControladorDBTest extends PruebaBase {

    @Test
    public void reglasDeDespachosYBusquedas() {
        ControladorDB.init(app);
        ControladorDB db = ControladorDB.getInstance();
        // Clearing first limits every count below to rows this test creates.
        db.LimpiarDB();

        Despacho pendiente = despachoLocal("Interno 301", "Servicio 1", "-5", 10);
        Despacho sinRespuesta = despachoLocal("Interno 301", "Servicio 1", "-4", 20);
        Despacho rechazado = despachoLocal("Interno 301", "Servicio 1", "-1", 30);
        Despacho tocado = despachoLocal("Interno 302", "Servicio 1", "1000", 40);
        Despacho viejo = despachoLocal("Interno 303", "Servicio 1", "1001", 50);
        tocado.setSincronizacion_estado_actualizacion(1);
        // Only tocado is marked as updated before the checks.
        db.actualizarDespacho(tocado);

        List<Despacho> pendientes = db.recuperarDespachoPendientesEnvio();
        assertEquals(2, pendientes.size());

        db.eliminarDespachosNOActualizados();
        assertEquals(4, db.recuperarDespachos().size());
        // Exactly one row is removed: viejo, whose update flag was never set. Tocado, marked 1,
        // and the three rows with negative codes remain.
        assertNull(db.recuperarDespachoPorCodDespacho(viejo.getCodDespacho()));
        assertEquals("-1", db.recuperarDespachoPorCodDespacho(rechazado.getCodDespacho()).getCod_despacho_server());
        // The reset reaches tocado, the only row whose flag was set.
        db.actualizarEstadoSincronizacionDespacho(0);
        assertEquals(0, db.recuperarDespachoPorCodDespacho(tocado.getCodDespacho()).getSincronizacion_estado_actualizacion());

        // The value 1000 selects rows by server code, so only tocado gets the description, and
        // pendiente's estado stays 0.
        db.actualizarEstadoDescripcionDespachos(1000, "Sin coche", -1);
        assertEquals("Sin coche", db.recuperarDespachoPorCodDespacho(tocado.getCodDespacho()).getDescripcion_estado());
        assertEquals(0, db.recuperarDespachoPorCodDespacho(pendiente.getCodDespacho()).getEstado());

        db.agregarLinea(new Linea(45, "Linea 45"));
        db.agregarLinea(new Linea(60, "Linea 60"));
        db.agregarHorario(new Horario(450, "Habiles 45", 45, 4500));
        db.agregarHorario(new Horario(600, "Habiles 60", 60, 6000));
        db.agregarVista(new Vista("Vista Puerto", 600, 91));
        assertEquals("Linea 60", db.recuperarLineaPorCodigoVistaEscritorio(91).getDescLinea());
        assertEquals("Habiles 60", db.recuperarHorarioPorCodigoVistaEscritorio(91).getDescHorario());
        assertNull(db.recuperarLineaPorCodigoVistaEscritorio(92));

        db.agregarDistribucion(new DistribucionHoraria("Normal", 60, 91, 13, 501, 1, ""));
        db.agregarDistribucion(new DistribucionHoraria("Nocturna", 60, 91, 13, 503, 3, ""));
        db.agregarDistribucion(new DistribucionHoraria("Rapida", 45, 91, 13, 502, 2, ""));
        db.agregarDistribucion(new DistribucionHoraria("Otra bandera", 30, 91, 14, 504, 1, ""));
        List<DistribucionHoraria> duraciones = db.recuperarDuracionesDistribucionPorBanderaYVista(91, 13);
        // Three distributions belong to vista 91 and flag 13, but they have only two distinct
        // durations, returned in ascending order as 45 then 60.
        assertEquals(2, duraciones.size());
        assertEquals(45, duraciones.get(0).getDuracionMediaVuelta());
        assertEquals(60, duraciones.get(1).getDuracionMediaVuelta());
        // Duration 60 matches the Normal and Nocturna rows.
        assertEquals(2, db.recuperarDistribucionesPorDuracionBanderaYVista(91, 13, 60).size());
    }
}
