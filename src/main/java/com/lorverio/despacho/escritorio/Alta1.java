/*
 * Collects a dispatch's choices through the ListadoBusqueda lists and a time picker, checks them,
 * then stores and sends the dispatch. onCreate either copies an existing dispatch into the shared
 * "Servicio" preferences or empties them, and mostrar paints each row from those preferences. A
 * return from some lists first empties the choices that depend on that list. Saving runs validar,
 * builds a Despacho from the preferences and horaInicio, writes it through ControladorDB, and then
 * EnviarDespacho sends it off the main thread and closes the form. FILAS, LISTAS and TEXTOS are
 * parallel arrays, and vaciar depends on the order of ELECCIONES.
 */
package com.lorverio.despacho.escritorio;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lorverio.despacho.escritorio.db.ControladorDB;
import com.lorverio.despacho.escritorio.db.Manager;
import com.lorverio.despacho.escritorio.modelo.Bandera;
import com.lorverio.despacho.escritorio.modelo.Despacho;
import com.lorverio.despacho.escritorio.modelo.DistribucionHoraria;
import com.lorverio.despacho.escritorio.utilesinterface.SharedPreference;
import com.lorverio.despacho.escritorio.utilesinterface.Util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Form that creates (editar 0 or 2) or edits (editar 1) a dispatch. Every choice but the start
 * time lives in the "Servicio" preferences, where the ListadoBusqueda lists write it.
 */
public class Alta1 extends AppCompatActivity implements View.OnClickListener {

    /**
     * The nine clickable rows. Index i of FILAS, LISTAS and TEXTOS describes the same row, so the
     * three arrays must keep one length and one order.
     */
    private static final int[] FILAS = {R.id.filaVehiculo, R.id.filaChofer, R.id.filaServicio, R.id.filaBandera,
            R.id.filaDuracion, R.id.filaDistribucion, R.id.filaBanderaVuelta, R.id.filaDuracionVuelta, R.id.filaDistribucionVuelta};
    // The ListadoBusqueda list each row opens, in the order of FILAS.
    private static final int[] LISTAS = {2, 3, 4, 5, 60, 6, 7, 70, 8};
    // The preference each row shows, in the order of FILAS.
    private static final String[] TEXTOS = {"vehiculo", "chofer", "servicio", "bandera", "tiempoDistribucionIda", "distHoraria",
            "banderavuelta", "tiempoDistribucionVuelta", "distHorariavuelta"};
    // Every preference the lists 2..8 write, grouped by list in the order of LISTAS, so that the
    // choices built from one list follow it.
    private static final String[] ELECCIONES = {"codVehiculo", "vehiculo", "codChofer", "chofer", "codServicio", "servicio",
            "codBandera", "codBanderaOriginal", "bandera", "DuracionIda", "tiempoDistribucionIda", "CodTipoDistribucion",
            "CodDistIda", "distHoraria", "codBanderaVuelta", "codBanderaOriginalVuelta", "banderavuelta",
            "DuracionVuelta", "tiempoDistribucionVuelta", "CodTipoDistribucionVuelta", "CodDistVuelta", "distHorariavuelta"};

    private SharedPreferences prefs;
    private ControladorDB controladorDB;
    /**
     * Null for a new dispatch. When set, validar skips this dispatch in the overlap check, and
     * guardar updates its row and keeps its code and origin.
     */
    private Despacho despachoEditado;
    /**
     * Start time as a long from Util, in the unit that guardar adds minutes times 60000 to. The
     * value 0 means no time has been chosen: mostrar shows it as empty and validar rejects it.
     */
    private long horaInicio = 0;
    private TextView filaHora;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alta1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAlta);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.nuevo_despacho));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        prefs = getSharedPreferences("Servicio", Context.MODE_PRIVATE);
        // getInstance only returns what ControladorDB.init last built, so init must have run
        // before this form opens.
        controladorDB = ControladorDB.getInstance();

        for (int fila : FILAS)
            findViewById(fila).setOnClickListener(this);
        filaHora = (TextView) findViewById(R.id.filaHora);
        filaHora.setOnClickListener(this);
        findViewById(R.id.btnGuardar).setOnClickListener(this);
        findViewById(R.id.btnCancelar).setOnClickListener(this);

        // With no extra the value is 0, which is handled like 2 except for the first key vaciar
        // removes: 0 also empties vehicle and driver.
        int editar = getIntent().getIntExtra("editar", 0);
        if (editar == 1) {
            // The code arrives as a string extra and is parsed to the row id; a non-numeric value
            // throws NumberFormatException here.
            despachoEditado = controladorDB.recuperarDespachoPorCodDespacho(Integer.parseInt(getIntent().getStringExtra("GetCodDespacho")));
            cargarDespacho(despachoEditado);
        } else {
            // A new form starts empty; editar 2 keeps the vehicle and driver the bolsa screen stored.
            vaciar(editar == 2 ? "codServicio" : "codVehiculo", "distHorariavuelta");
        }
        // Runs on both paths so the rows show whatever the preferences hold now.
        mostrar();
    }

    /**
     * Puts the edited dispatch's choices where the lists would have written them.
     */
    private void cargarDespacho(Despacho despacho) {
        // codvista is read here, never written. When it is absent it is 0, and banderaOriginal
        // then scans the flags of vista 0.
        int codVista = prefs.getInt("codvista", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("codVehiculo", despacho.getCod_vehiculo()).putString("vehiculo", despacho.getVehiculo());
        editor.putInt("codChofer", despacho.getCod_chofer()).putString("chofer", despacho.getChofer());
        editor.putInt("codServicio", despacho.getCod_servicio()).putString("servicio", despacho.getServicio());
        editor.putInt("codBandera", despacho.getCod_bandera_ida()).putString("bandera", despacho.getBanderaIda())
                .putInt("codBanderaOriginal", banderaOriginal(codVista, despacho.getCod_bandera_ida()));
        // The duration is kept as a string on the dispatch and as an int for validar and guardar;
        // a non-numeric string throws here.
        editor.putInt("DuracionIda", Integer.parseInt(despacho.getDuracion_ida())).putString("tiempoDistribucionIda", despacho.getDuracion_ida())
                .putInt("CodTipoDistribucion", despacho.getCod_tipo_distribucion());
        editor.putInt("CodDistIda", despacho.getCod_distribucion_ida()).putString("distHoraria", despacho.getDistribucionhorariaIda());
        // A return flag code of 0 means there is no return leg, and in that case the return
        // duration string is not parsed.
        boolean conVuelta = despacho.getCod_bandera_vuelta() != 0;
        editor.putInt("codBanderaVuelta", despacho.getCod_bandera_vuelta()).putString("banderavuelta", despacho.getBanderaVuelta())
                .putInt("codBanderaOriginalVuelta", banderaOriginal(codVista, despacho.getCod_bandera_vuelta()));
        editor.putInt("DuracionVuelta", conVuelta ? Integer.parseInt(despacho.getDuracion_vuelta()) : 0)
                .putString("tiempoDistribucionVuelta", despacho.getDuracion_vuelta())
                .putInt("CodTipoDistribucionVuelta", despacho.getCod_tipo_distribucion_vuelta());
        editor.putInt("CodDistVuelta", despacho.getCod_distribucion_vuelta()).putString("distHorariavuelta", despacho.getDistribucion_horaria_vuelta());
        // commit writes synchronously, so the preferences are complete before mostrar reads them
        // in onCreate.
        editor.commit();
        // The stored start is the string of the long that guardar writes with String.valueOf, so
        // it parses back to the same value.
        horaInicio = Long.parseLong(despacho.getHora_ida_inicio());
    }

    /**
     * Maps a flag code to its original code by scanning the vista's flags. It returns 0 when
     * nothing matches, for example for a return code of 0.
     */
    private int banderaOriginal(int codVista, int codBandera) {
        for (Bandera bandera : controladorDB.recuperarBanderasPorCodVista(codVista))
            if (bandera.getCodBandera() == codBandera)
                return bandera.getCodBanderaOriginal();
        return 0;
    }

    /** Removes the choices of ELECCIONES from the key desde to the key hasta, both included. */
    private void vaciar(String desde, String hasta) {
        List<String> elecciones = Arrays.asList(ELECCIONES);
        SharedPreferences.Editor editor = prefs.edit();
        // indexOf is evaluated on each pass. An unknown desde makes the start index -1, and
        // ELECCIONES[-1] throws; an unknown hasta removes nothing. Example: vaciar("CodDistIda",
        // "distHoraria") removes indices 12 and 13.
        for (int i = elecciones.indexOf(desde); i <= elecciones.indexOf(hasta); i++)
            editor.remove(ELECCIONES[i]);
        editor.commit();
    }

    private void mostrar() {
        for (int i = 0; i < FILAS.length; i++)
            ((TextView) findViewById(FILAS[i])).setText(prefs.getString(TEXTOS[i], ""));
        filaHora.setText(horaInicio == 0 ? "" : Util.ConvertiraAHHMM(horaInicio));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ListadoBusqueda hands back the list it served; the choices built from it are emptied.
        switch (data == null ? 0 : data.getIntExtra("modo", 0)) {
            case 5: // the return leg too: list 7 is built without the outbound flag
                // Removes indices 9 to 21, so the outbound duration, the distribution and the
                // whole return leg must all be chosen again.
                vaciar("DuracionIda", "distHorariavuelta");
                break;
            case 60:
                // A new outbound duration only invalidates the outbound distribution; the return
                // leg is kept.
                vaciar("CodDistIda", "distHoraria");
                break;
            case 7:
                vaciar("DuracionVuelta", "distHorariavuelta");
                break;
            case 70:
                // A new return duration only drops the return distribution.
                vaciar("CodDistVuelta", "distHorariavuelta");
                break;
        }
        // Repaints even when nothing was emptied, for example after the vehicle, driver or service
        // lists (2, 3, 4), or when the list returned no data.
        mostrar();
    }

    @Override
    public void onClick(View view) {
        // The request code is the list number, but onActivityResult reads the list from the
        // returned "modo" extra instead.
        for (int i = 0; i < FILAS.length; i++) {
            if (view.getId() == FILAS[i]) {
                Intent intent = new Intent(this, ListadoBusqueda.class);
                intent.putExtra("lista", LISTAS[i]);
                startActivityForResult(intent, LISTAS[i]);
                return;
            }
        }
        switch (view.getId()) {
            case R.id.filaHora:
                // The picker opens at the current hour and minute in 24-hour mode, and the chosen
                // start is painted at once through mostrar.
                Calendar ahora = Calendar.getInstance();
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hora, int minuto) {
                        horaInicio = Util.convertirFechaLong(hora, minuto, 0);
                        mostrar();
                    }
                }, ahora.get(Calendar.HOUR_OF_DAY), ahora.get(Calendar.MINUTE), true).show();
                break;
            case R.id.btnGuardar:
                // Nothing is stored unless validar returns neither VALIDA_MAL nor
                // VALIDA_IGUAL_COCHE.
                int validacion = validar();
                if (validacion == Util.VALIDA_MAL)
                    Toast.makeText(getApplicationContext(), getString(R.string.faltan_datos), Toast.LENGTH_SHORT).show();
                else if (validacion == Util.VALIDA_IGUAL_COCHE)
                    Toast.makeText(getApplicationContext(), getString(R.string.mismo_coche), Toast.LENGTH_SHORT).show();
                else
                    guardar();
                break;
            case R.id.btnCancelar:
                finish();
                break;
        }
    }

    /**
     * VALIDA_MAL when a choice is missing, VALIDA_IGUAL_COCHE when another dispatch of the vehicle
     * overlaps this one, each from its outbound start to the end of its last leg, VALIDA_BIEN otherwise.
     */
    private int validar() {
        // A return leg counts only when a return flag was chosen. Only in that case are its
        // duration and distribution required.
        boolean conVuelta = prefs.getInt("codBanderaVuelta", 0) != 0;
        if (prefs.getInt("codVehiculo", 0) == 0 || prefs.getInt("codChofer", 0) == 0 || prefs.getInt("codServicio", 0) == 0
                || prefs.getInt("codBandera", 0) == 0 || prefs.getInt("DuracionIda", 0) == 0 || prefs.getInt("CodDistIda", 0) == 0
                || horaInicio == 0 || (conVuelta && (prefs.getInt("DuracionVuelta", 0) == 0 || prefs.getInt("CodDistVuelta", 0) == 0)))
            return Util.VALIDA_MAL;

        // Minutes become milliseconds. Example: 40 outbound and 35 return minutes give fin =
        // horaInicio + 75 * 60000 = horaInicio + 4,500,000.
        long fin = horaInicio + (prefs.getInt("DuracionIda", 0) + (conVuelta ? prefs.getInt("DuracionVuelta", 0) : 0)) * 60000L;
        for (Despacho otro : controladorDB.recuperarDespachos()) {
            // Dispatches of other vehicles are ignored, and so is the dispatch being edited, so it
            // cannot clash with itself.
            if (otro.getCod_vehiculo() != prefs.getInt("codVehiculo", 0)
                    || (despachoEditado != null && otro.getCodDespacho() == despachoEditado.getCodDespacho()))
                continue;
            // Another dispatch ends at its return end when it has a return flag, and at its
            // outbound end otherwise.
            String finOtro = otro.getCod_bandera_vuelta() != 0 ? otro.getHora_vuelta_fin() : otro.getHora_ida_fin();
            // Half-open overlap test: a dispatch that ends exactly when this one starts does not
            // clash. Example: another dispatch from 07:00 to 08:00 and this one from 08:00 gives
            // 08:00 < 08:00, which is false.
            if (horaInicio < Long.parseLong(finOtro) && Long.parseLong(otro.getHora_ida_inicio()) < fin)
                return Util.VALIDA_IGUAL_COCHE;
        }
        return Util.VALIDA_BIEN;
    }

    /**
     * The three arguments are preference keys, not values. It finds the distribution of the vista,
     * original flag and duration whose original code equals the chosen one, and returns "" when
     * none matches.
     */
    private String detalleDistribucion(String banderaOriginal, String duracion, String codDistribucion) {
        for (DistribucionHoraria distribucion : controladorDB.recuperarDistribucionesPorDuracionBanderaYVista(prefs.getInt("codvista", 0),
                prefs.getInt(banderaOriginal, 0), prefs.getInt(duracion, 0)))
            if (distribucion.getCodDistribucionOriginal() == prefs.getInt(codDistribucion, 0))
                return distribucion.getStringDetalleDistribucionHoraria();
        return "";
    }

    private void guardar() {
        boolean conVuelta = prefs.getInt("codBanderaVuelta", 0) != 0;
        long finIda = horaInicio + prefs.getInt("DuracionIda", 0) * 60000L;
        // When there is no return leg, DuracionVuelta is usually removed and reads 0, so finVuelta
        // equals finIda; the return fields below are blanked anyway.
        long finVuelta = finIda + prefs.getInt("DuracionVuelta", 0) * 60000L;

        // Return-leg fields are set to 0 or "" whenever no return flag is chosen, even if stale
        // return preferences remain. An edited dispatch keeps its origin code, and a new one gets
        // Util.DesdeAplicacion.
        final Despacho despacho = new Despacho(prefs.getInt("codvista", 0), prefs.getString("linea", ""),
                prefs.getInt("codVehiculo", 0), prefs.getString("vehiculo", ""),
                prefs.getInt("codChofer", 0), prefs.getString("chofer", ""),
                prefs.getInt("codServicio", 0), prefs.getString("servicio", ""),
                prefs.getInt("codBandera", 0), prefs.getString("bandera", ""),
                prefs.getInt("CodDistIda", 0), prefs.getString("distHoraria", ""),
                String.valueOf(horaInicio), String.valueOf(finIda),
                conVuelta ? prefs.getInt("codBanderaVuelta", 0) : 0, conVuelta ? prefs.getString("banderavuelta", "") : "",
                conVuelta ? prefs.getInt("CodDistVuelta", 0) : 0, conVuelta ? prefs.getString("distHorariavuelta", "") : "",
                0, conVuelta ? String.valueOf(finIda) : "", conVuelta ? String.valueOf(finVuelta) : "",
                prefs.getInt("codhorario", 0), String.valueOf(prefs.getInt("DuracionIda", 0)),
                conVuelta ? String.valueOf(prefs.getInt("DuracionVuelta", 0)) : "",
                prefs.getInt("CodTipoDistribucion", 0), conVuelta ? prefs.getInt("CodTipoDistribucionVuelta", 0) : 0,
                "-5", despachoEditado != null ? despachoEditado.getCod_origen() : Util.DesdeAplicacion, "A DESPACHAR", 0,
                prefs.getString("lineamatias", ""), prefs.getString("horariomatias", ""),
                Util.formatearHoraDateTime(horaInicio), Util.formatearHoraDateTime(finIda),
                detalleDistribucion("codBanderaOriginal", "DuracionIda", "CodDistIda"),
                conVuelta ? Util.formatearHoraDateTime(finIda) : "", conVuelta ? Util.formatearHoraDateTime(finVuelta) : "",
                conVuelta ? detalleDistribucion("codBanderaOriginalVuelta", "DuracionVuelta", "CodDistVuelta") : "");

        if (despachoEditado != null) {
            // The new object takes the old code, so update overwrites that row instead of adding a
            // second one.
            despacho.setCodDespacho(despachoEditado.getCodDespacho());
            controladorDB.actualizarDespacho(despacho);
        } else {
            controladorDB.agregarDespacho(despacho);
        }
        // Sending starts only after the local write, so the dispatch is already stored whatever
        // the send returns.
        new EnviarDespacho().execute(despacho);
    }

    /**
     * Sends the stored dispatch, shows how it went and closes the form.
     */
    private class EnviarDespacho extends AsyncTask<Despacho, Void, String> {

        @Override
        protected String doInBackground(Despacho... despachos) {
            SharedPreference instShared = new SharedPreference(getApplicationContext());
            // Entity and company codes come from the app's shared preferences through Manager; the
            // company code must parse as an int.
            return Util.EnviarDespachosPendientes(despachos[0], Manager.recuperarCodigoEntidad(instShared),
                    Integer.parseInt(Manager.recuperarCodigoEmpresa(instShared)), controladorDB);
        }

        @Override
        protected void onPostExecute(String estado) {
            String mensaje;
            // Any status containing "ok" counts as sent, "-5" and "-4" leave it pending, and any
            // other text is shown as it is.
            if (estado.contains("ok"))
                mensaje = getString(R.string.despacho_enviado);
            else if (estado.equals("-5") || estado.equals("-4"))
                mensaje = getString(R.string.despacho_pendiente);
            else
                mensaje = estado;
            Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG).show();
            // The form closes whatever the status.
            finish();
        }
    }
}
