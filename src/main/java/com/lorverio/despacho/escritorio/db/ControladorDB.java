/*
 * Wraps the ORMLite DAOs of SqliteHelper in one process-wide object that screens reach through
 * getInstance once init has run. Most tables get the same calls: read all, add, and delete by a
 * list of codes, and some also get a lookup by one column. These are built from a few generic
 * helpers, which turn each SQLException into a printed trace and an empty list, null or no change.
 * Beyond that, it follows vista to schedule to line, filters distributions by vista, flag and
 * duration, and tracks dispatches against the server through a sync flag: the flag is written on
 * all rows at once, and eliminarDespachosNOActualizados later drops rows whose flag is still 0.
 */
package com.lorverio.despacho.escritorio.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.lorverio.despacho.escritorio.modelo.Bandera;
import com.lorverio.despacho.escritorio.modelo.Bolsa;
import com.lorverio.despacho.escritorio.modelo.Chofer;
import com.lorverio.despacho.escritorio.modelo.Coche;
import com.lorverio.despacho.escritorio.modelo.Despacho;
import com.lorverio.despacho.escritorio.modelo.DistribucionHoraria;
import com.lorverio.despacho.escritorio.modelo.Horario;
import com.lorverio.despacho.escritorio.modelo.Linea;
import com.lorverio.despacho.escritorio.modelo.RangoHorario;
import com.lorverio.despacho.escritorio.modelo.Servicio;
import com.lorverio.despacho.escritorio.modelo.Vista;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Database layer of the app over the DAOs of SqliteHelper. Every SQL error is printed and read as
 * an empty result, as SqliteHelper does with its DAOs.
 */
public class ControladorDB {

    /**
     * Null until init runs. getInstance returns it as it is, so calls before init get null.
     */
    private static ControladorDB instance;

    /**
     * The source of every DAO and connection used here.
     */
    private final SqliteHelper helper;

    private ControladorDB(Context context) {
        helper = new SqliteHelper(context);
    }

    /**
     * A new helper on every call, so an activity never keeps one whose database was closed or
     * removed.
     */
    public static void init(Context context) {
        // Replaces any earlier instance; objects that kept the old one still use its helper.
        instance = new ControladorDB(context);
    }

    public static ControladorDB getInstance() {
        return instance;
    }

    public void LimpiarDB() {
        // Clears the rows of each table but keeps the tables. An error on one table is printed and
        // the loop goes on with the next.
        for (Class<?> tabla : Arrays.asList(Linea.class, Horario.class, Vista.class, Bandera.class, DistribucionHoraria.class,
                Chofer.class, Coche.class, Servicio.class, Bolsa.class, Despacho.class, RangoHorario.class)) {
            try {
                TableUtils.clearTable(helper.getConnectionSource(), tabla);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------Genericos---------------------------------------------

    private <T> List<T> todos(Dao<T, Integer> dao) {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    private <T> List<T> porColumna(Dao<T, Integer> dao, String columna, Object valor) {
        try {
            // SelectArg binds the value as a query argument instead of writing it into the SQL
            // text, so quotes in a description need no escaping.
            return dao.queryBuilder().where().eq(columna, new SelectArg(valor)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    private <T> T primero(List<T> filas) {
        // Callers get the first row in query order, or null when nothing matched.
        return filas.isEmpty() ? null : filas.get(0);
    }

    private <T> void agregar(Dao<T, Integer> dao, T fila) {
        try {
            dao.create(fila);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private <T> void eliminarPorCodigos(Dao<T, Integer> dao, String columna, List<Integer> codigos) {
        List<SelectArg> argumentos = new ArrayList<>();
        for (Integer codigo : codigos)
            argumentos.add(new SelectArg(codigo));
        try {
            DeleteBuilder<T, Integer> borrado = dao.deleteBuilder();
            // A single DELETE ... WHERE columna IN (...) removes every row whose code is in the
            // list; codes with no row are ignored.
            borrado.where().in(columna, argumentos);
            borrado.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private <T> void eliminarFilas(Dao<T, Integer> dao, List<T> filas) {
        try {
            // Deletes by each row's DAO id, so the rows must carry the ids they were read with.
            dao.delete(filas);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------Coches------------------------------------------------

    public List<Coche> recuperarCoches() {
        return todos(helper.getCocheDao());
    }

    public void agregarCoche(Coche coche) {
        agregar(helper.getCocheDao(), coche);
    }

    public void eliminarCoches(List<Coche> coches) {
        List<Integer> codigos = new ArrayList<>();
        for (Coche coche : coches)
            codigos.add(coche.getCodCoche());
        // Deletes by the code column, so every row whose code matches goes, not only the object
        // passed.
        eliminarPorCodigos(helper.getCocheDao(), Coche.CODIGO_COCHE, codigos);
    }

    public Coche recuperarCochePorDescCoche(String descCoche) {
        // Exact match on the description. When several rows match, the first one returned is used.
        return primero(porColumna(helper.getCocheDao(), Coche.DESCRIPCION_COCHE, descCoche));
    }

    // ---------------------------------------Choferes----------------------------------------------

    public List<Chofer> recuperarChoferes() {
        return todos(helper.getChoferDao());
    }

    public void agregarChofer(Chofer chofer) {
        agregar(helper.getChoferDao(), chofer);
    }

    public void eliminarChoferes(List<Chofer> choferes) {
        List<Integer> codigos = new ArrayList<>();
        for (Chofer chofer : choferes)
            codigos.add(chofer.getCodChofer());
        eliminarPorCodigos(helper.getChoferDao(), Chofer.CODIGO_CHOFER, codigos);
    }

    public Chofer recuperarChoferPorDescripcion(String descChofer) {
        return primero(porColumna(helper.getChoferDao(), Chofer.DESCRIPCION_CHOFER, descChofer));
    }

    // ---------------------------------------Lineas y horarios-------------------------------------

    public List<Linea> recuperarLineas() {
        return todos(helper.getLineaDao());
    }

    public void agregarLinea(Linea linea) {
        agregar(helper.getLineaDao(), linea);
    }

    public void eliminarLineas(List<Linea> lineas) {
        List<Integer> codigos = new ArrayList<>();
        for (Linea linea : lineas)
            codigos.add(linea.getCodLinea());
        eliminarPorCodigos(helper.getLineaDao(), Linea.CODIGO_LINEA, codigos);
    }

    public List<Horario> recuperarHorarios() {
        return todos(helper.getHorarioDao());
    }

    public void agregarHorario(Horario horario) {
        agregar(helper.getHorarioDao(), horario);
    }

    public void eliminarHorarios(List<Horario> horarios) {
        List<Integer> codigos = new ArrayList<>();
        for (Horario horario : horarios)
            codigos.add(horario.getCodHorario());
        eliminarPorCodigos(helper.getHorarioDao(), Horario.CODIGO_HORARIO, codigos);
    }

    /**
     * The vista keeps the code of its schedule, and that schedule the code of its line.
     */
    public Horario recuperarHorarioPorCodigoVistaEscritorio(int codVistaOriginal) {
        // When the vista or its schedule is missing, this method and
        // recuperarLineaPorCodigoVistaEscritorio return null.
        Vista vista = primero(porColumna(helper.getVistaDao(), Vista.CODIGO_VISTA_ORIGINAL, codVistaOriginal));
        if (vista == null)
            return null;
        return primero(porColumna(helper.getHorarioDao(), Horario.CODIGO_HORARIO, vista.getCodHorario()));
    }

    public Linea recuperarLineaPorCodigoVistaEscritorio(int codVistaOriginal) {
        Horario horario = recuperarHorarioPorCodigoVistaEscritorio(codVistaOriginal);
        if (horario == null)
            return null;
        return primero(porColumna(helper.getLineaDao(), Linea.CODIGO_LINEA, horario.getCodLinea()));
    }

    // ---------------------------------------Vistas y banderas-------------------------------------

    public List<Vista> recuperarVistas() {
        return todos(helper.getVistaDao());
    }

    public void agregarVista(Vista vista) {
        agregar(helper.getVistaDao(), vista);
    }

    public void eliminarVistas(List<Vista> vistas) {
        List<Integer> codigos = new ArrayList<>();
        for (Vista vista : vistas)
            codigos.add(vista.getCodVistaOriginal());
        // Vistas are deleted by their original code, the same column the lookup above uses.
        eliminarPorCodigos(helper.getVistaDao(), Vista.CODIGO_VISTA_ORIGINAL, codigos);
    }

    public List<Bandera> recuperarBanderas() {
        return todos(helper.getBanderaDao());
    }

    public void agregarBandera(Bandera bandera) {
        agregar(helper.getBanderaDao(), bandera);
    }

    public void eliminarBanderas(List<Bandera> banderas) {
        List<Integer> codigos = new ArrayList<>();
        for (Bandera bandera : banderas)
            codigos.add(bandera.getCodBandera());
        eliminarPorCodigos(helper.getBanderaDao(), Bandera.CODIGO_BANDERA, codigos);
    }

    public List<Bandera> recuperarBanderasPorCodVista(int codVistaOriginal) {
        return porColumna(helper.getBanderaDao(), Bandera.CODIGO_VISTA_ORIGINAL, codVistaOriginal);
    }

    // ---------------------------------------Distribuciones----------------------------------------

    public List<DistribucionHoraria> recuperarDistribuciones() {
        return todos(helper.getDistribucionDao());
    }

    public void agregarDistribucion(DistribucionHoraria distribucion) {
        agregar(helper.getDistribucionDao(), distribucion);
    }

    public void eliminarDistribuciones(List<DistribucionHoraria> distribuciones) {
        List<Integer> codigos = new ArrayList<>();
        for (DistribucionHoraria distribucion : distribuciones)
            codigos.add(distribucion.getCodDistribucionOriginal());
        // Distributions are deleted by their original code, the code Alta1 also matches on.
        eliminarPorCodigos(helper.getDistribucionDao(), DistribucionHoraria.CODIGO_DISTRIBUCION_ORIGINAL, codigos);
    }

    /**
     * One row for each distinct duration, as the duration list shows them.
     */
    public List<DistribucionHoraria> recuperarDuracionesDistribucionPorBanderaYVista(int codVista, int codBanderaOriginal) {
        List<DistribucionHoraria> duraciones = new ArrayList<>();
        List<Integer> valores = new ArrayList<>();
        // Passing null keeps every duration. The rows arrive sorted by duration, so the first row
        // of each duration is the one kept. Example: durations 40, 40, 55 give two rows, for 40
        // and 55.
        for (DistribucionHoraria distribucion : recuperarDistribucionesPorDuracionBanderaYVista(codVista, codBanderaOriginal, null)) {
            if (!valores.contains(distribucion.getDuracionMediaVuelta())) {
                valores.add(distribucion.getDuracionMediaVuelta());
                duraciones.add(distribucion);
            }
        }
        return duraciones;
    }

    /**
     * A null duration leaves the duration out of the filter.
     */
    public List<DistribucionHoraria> recuperarDistribucionesPorDuracionBanderaYVista(int codVista, int codBanderaOriginal, Integer duracion) {
        try {
            QueryBuilder<DistribucionHoraria, Integer> consulta = helper.getDistribucionDao().queryBuilder();
            // Sorted by duration in ascending order. Vista and original flag always filter; the
            // duration filter is added only when one is given.
            Where<DistribucionHoraria, Integer> filtro = consulta.orderBy(DistribucionHoraria.DURACION_MEDIA_VUELTA, true).where()
                    .eq(DistribucionHoraria.CODIGO_VISTA_ORIGINAL, new SelectArg(codVista))
                    .and().eq(DistribucionHoraria.CODIGO_BANDERA_ORIGINAL, new SelectArg(codBanderaOriginal));
            if (duracion != null)
                filtro.and().eq(DistribucionHoraria.DURACION_MEDIA_VUELTA, new SelectArg(duracion));
            return filtro.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<RangoHorario> recuperarRangosHorario() {
        return todos(helper.getRangoHorarioDao());
    }

    public void agregarRangoHorario(RangoHorario rangoHorario) {
        agregar(helper.getRangoHorarioDao(), rangoHorario);
    }

    public void eliminarRangosHorario(List<RangoHorario> rangosHorario) {
        // Range rows have no code column here and are deleted by their DAO id.
        eliminarFilas(helper.getRangoHorarioDao(), rangosHorario);
    }

    // ---------------------------------------Servicios y bolsas------------------------------------

    public List<Servicio> recuperarServicios() {
        return todos(helper.getServicioDao());
    }

    public void agregarServicio(Servicio servicio) {
        agregar(helper.getServicioDao(), servicio);
    }

    public void eliminarServicios(List<Servicio> servicios) {
        List<Integer> codigos = new ArrayList<>();
        for (Servicio servicio : servicios)
            codigos.add(servicio.getCodServicio());
        eliminarPorCodigos(helper.getServicioDao(), Servicio.CODIGO_SERVICIO, codigos);
    }

    public List<Servicio> recuperarServicioPorCodHorario(int codHorario) {
        return porColumna(helper.getServicioDao(), Servicio.CODIGO_HORARIO, codHorario);
    }

    /**
     * Ordered by code, because BolsaActivity merges only neighbouring rows with one code.
     */
    public List<Bolsa> recuperarBolsas() {
        try {
            // Within one code, rows follow their id order.
            return helper.getBolsaDao().queryBuilder().orderBy(Bolsa.CODIGO_BOLSA, true).orderBy(Bolsa.ID_BOLSA, true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void agregarBolsa(Bolsa bolsa) {
        agregar(helper.getBolsaDao(), bolsa);
    }

    public void eliminarBolsas(List<Bolsa> bolsas) {
        eliminarFilas(helper.getBolsaDao(), bolsas);
    }

    // ---------------------------------------Despachos---------------------------------------------

    public List<Despacho> recuperarDespachos() {
        return todos(helper.getDespachoDao());
    }

    public Despacho recuperarDespachoPorCodDespacho(int codDespacho) {
        try {
            // Looks up by DAO id. It gives null both when no row has that id and when the query
            // fails.
            return helper.getDespachoDao().queryForId(codDespacho);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void agregarDespacho(Despacho despacho) {
        agregar(helper.getDespachoDao(), despacho);
    }

    public void actualizarDespacho(Despacho despacho) {
        try {
            // update writes every column of the row with the object's id, so the object must hold
            // the id of the row to replace.
            helper.getDespachoDao().update(despacho);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void eliminarDespacho(int codDespacho) {
        try {
            // An id with no row deletes nothing.
            helper.getDespachoDao().deleteById(codDespacho);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void eliminarDespachos(List<Despacho> despachos) {
        eliminarFilas(helper.getDespachoDao(), despachos);
    }

    public List<Despacho> recuperarDespachoPorCodDespachoServer(String codDespachoServer) {
        // The server code column holds text, so the lookup compares strings.
        return porColumna(helper.getDespachoDao(), Despacho.CODIGO_DESPACHO_SERVER, codDespachoServer);
    }

    /**
     * "-5" and "-4" are the codes of a dispatch the server has not taken yet.
     */
    public List<Despacho> recuperarDespachoPendientesEnvio() {
        try {
            return helper.getDespachoDao().queryBuilder().where().in(Despacho.CODIGO_DESPACHO_SERVER, new SelectArg("-5"), new SelectArg("-4")).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void actualizarEstadoDescripcionDespachos(int codDespachoServer, String descripcion, int estado) {
        try {
            UpdateBuilder<Despacho, Integer> cambio = helper.getDespachoDao().updateBuilder();
            // Only the state text and the state number change. The int server code is turned into
            // the string the column holds, and every local row with that code is updated.
            cambio.updateColumnValue(Despacho.DESCRIPCION_ESTADO, new SelectArg(descripcion)).updateColumnValue(Despacho.ESTADO, new SelectArg(estado))
                    .where().eq(Despacho.CODIGO_DESPACHO_SERVER, new SelectArg(String.valueOf(codDespachoServer)));
            cambio.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the rows the last fetch did not touch and that carry a real server code: the server no
     * longer has them. Pending ("-5", "-4") and refused ("-1") rows stay.
     */
    public void eliminarDespachosNOActualizados() {
        try {
            DeleteBuilder<Despacho, Integer> borrado = helper.getDespachoDao().deleteBuilder();
            // This works only if actualizarEstadoSincronizacionDespacho(0) reset all rows before
            // the fetch and each refreshed row was then set to a non-zero value.
            borrado.where().eq(Despacho.SINCRONIZACION_ESTADO_ACTUALIZADO, new SelectArg(0))
                    .and().notIn(Despacho.CODIGO_DESPACHO_SERVER, new SelectArg("-5"), new SelectArg("-4"), new SelectArg("-1"));
            borrado.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void actualizarEstadoSincronizacionDespacho(int estado) {
        try {
            UpdateBuilder<Despacho, Integer> cambio = helper.getDespachoDao().updateBuilder();
            // There is no where clause, so the value is written to every dispatch row.
            cambio.updateColumnValue(Despacho.SINCRONIZACION_ESTADO_ACTUALIZADO, new SelectArg(estado));
            cambio.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
