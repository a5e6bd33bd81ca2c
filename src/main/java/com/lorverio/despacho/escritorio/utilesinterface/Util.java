package com.lorverio.despacho.escritorio.utilesinterface;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.lorverio.despacho.escritorio.db.ControladorDB;
import com.lorverio.despacho.escritorio.modelo.Despacho;
import com.lorverio.despacho.escritorio.servidor.ServicioWebSoap;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Clase de variables utilizadas en la APP
 */

public class Util {
    //**************Usuario y Password de Insert - Despacho**********************
    public static final String usuarioInsertDespacho="USUARIO_INSERT_DESPACHO";
    public static final String passwordInsertDespacho="PASSWORD_INSERT_DESPACHO";

    // Usuario y Password para el Web Service.
    public static final String usuario = "USUARIO_WEB_SERVICE";
    public static final String password = "PASSWORD_WEB_SERVICE";

    //**************Conexiones********************
    static  ConnectivityManager connectivity;

    //**************Caracteristicas del Despacho**************
    public static final int LINEA =0;
    public static final int HORARIO =1;
    public static final int VISTA =2;

    //**************Direccion de Memoria*******************
    public static final String NOMBRE_SHARED="datosapp.";

    /**
     * Request code sent with the storage permission request; the result callback receives it back
     * to identify that request.
     */
    public static final int COD_PERMISO_LECTURA_ESCRITURA=25;
    public static final String[] PERMISO_LECTURA_ESCRITURA={ Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Built once when the class loads. It ends with a separator, so file names can be appended
     * directly.
     */
    public static final String MI_RUTA= Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Despacho"+File.separator;


    //**************Respuesta de Registracion Web Service*************************
    public static final String EERROR_LOGIN = "Error de logueo.";
    public static final String ESTADO_REGISTRACION_PENDIENTE = "Solicitud pendiente";
    public static final String ESTADO_REGISTRACION_INEXISTENTE = "Solicitud inexistente";
    public static final String ESTADO_REGISTRACION_ACEPTADA = "Solicitud aceptada.";
    public static final String ESTADO_REGISTRACION_RECHAZADA = "Solicitud rechazada";
    public static final String ERROR_LLAMADA_SERVICIO = "Ocurrió un error inesperado.";

    //************Desde definicion de Despacho************
    public static final int DesdeAplicacion=1;
    public static final int DesdeServidor=2;

    //************Validaciones*****************
    public static final int VALIDA_BIEN=1;
    public static final int VALIDA_IGUAL_COCHE=2;
    public static final int VALIDA_MAL=0;

    //************Diferencia Fecha Hora***********
    public static final long DIFERENCIA_FECHA_HORA_TRES_DIAS= 259200000;

    // Conviertir Hora (HH:mm) en milisegundos Long.
    public static long convertirHoraLong(int hora, int minuto){
        // inicializo un calendario
        Calendar calendario = Calendar.getInstance();
        // aqui se pasa las horas y minutos que se quieren covertir.
        calendario.set(Calendar.HOUR_OF_DAY, hora);
        // Only the hour and minute are replaced. The date, seconds and milliseconds are kept from
        // the current moment, so two calls with the same arguments can differ by up to a minute.
        calendario.set(Calendar.MINUTE, minuto);
        // retorno el calendario con las horas en milisegundos.
        return calendario.getTimeInMillis();
    }

    // Conviertir Hora (HH:mm) y fecha en milisegundos Long.
    public static long convertirFechaLong(int hora, int minuto, int diaSiguiente){
        // inicializo el tiempo del sistema en milisegundos
        Long tiempo = System.currentTimeMillis();
        // paso milisegundos en fecha.
        Date fecha = new Date(tiempo);
        // paso a un formato de fecha como (dd/MM/yyyy)
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        // obtengo la fecha formateada.
        String fecha_formateada = formato.format(fecha);
        // inicializo un calendario.
        Calendar calendario = Calendar.getInstance();
        // asigno el año de la fecha formateada.
        calendario.set(Calendar.YEAR, Integer.parseInt(fecha_formateada.split("/")[2]));
        // asigno el mes de la fecha formateada (n-1 , porque el mes arranca desde 0).
        calendario.set(Calendar.MONTH, Integer.parseInt(fecha_formateada.split("/")[1])-1);
        // asigno el dia de la fecha formateada.
        calendario.set(Calendar.DAY_OF_MONTH, Integer.parseInt(fecha_formateada.split("/")[0]));
        // asigno la hora
        calendario.set(Calendar.HOUR_OF_DAY, hora);
        // asigno los minutos.
        calendario.set(Calendar.MINUTE, minuto);
        // asigno los segundos inicializados en 0.
        calendario.set(Calendar.SECOND, 0);
        // si el horario es el siguiente dia lo agregamos.
        if (diaSiguiente == 1){
            // Only the value 1 moves the time to the next day; any other value keeps today. Adding
            // to the day of month rolls over into the next month or year when needed.
            calendario.add(Calendar.DAY_OF_MONTH, 1);
        }
        // retorno el calendario con las horas en milisegundos.
        return calendario.getTimeInMillis();
    }

    // Convierto la fecha y hora en string a miliseconds
    public static long convertirFechaHoraLong(String fecha_hora){
        //variable de retorno.
        long fecha_hora_milisegundos=0;

        // fecha a convertir.
        String fecha = fecha_hora;
        // defino el tipo de string.
        SimpleDateFormat formato = new SimpleDateFormat("MM/dd/yy h:mm:ss a", Locale.ENGLISH);

        SimpleDateFormat formatoInicio = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
        java.util.Date d;
        // Locale.ENGLISH lets the AM/PM marker parse whatever the device language is. The expected
        // form is month/day/two-digit year, a 12-hour clock and seconds. If parsing fails, the
        // stack trace is printed and 0 is returned, so callers get epoch 0 rather than an
        // exception.
        try {
            // convierto el string a date.
            d = formato.parse(fecha);
            // retorno la fecha en miliseconds.
            fecha_hora_milisegundos = d.getTime();
        } catch (Exception e) {
            // trace del error.
            e.printStackTrace();
        }
        // retorno en milisegundos la fecha y hora.
        return fecha_hora_milisegundos;
    }

    // convierto hora striung a INT.
    public static int calcularHoraEnEntero(String hora){
        // Gives minutes since midnight, for example "08:30" -> 8*60+30 = 510. Throws if there is
        // no ":" or either part is not an integer. Anything after a second ":" is ignored, so
        // "08:30:15" also gives 510.
        int retorno = Integer.parseInt(hora.split(":")[0]) * 60 + Integer.parseInt(hora.split(":")[1]);
        return retorno;
    }

    //Formatear Hora para SOAP en String formato (0-00-00 00:00:00).
    public static String formatearHoraSoap(Long milisegundos){
        // A null argument throws NullPointerException when it is unboxed. The day comes first and
        // fields are separated by "-".
        Date fecha = new Date(milisegundos);
        SimpleDateFormat fechaFormato= new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return fechaFormato.format(fecha);
    }

    // Formatear Hora EN FORMATO "yyyy-MM-dd T HH:mm:ss"
    public static String formatearHoraDateTime(Long milisegundos){
        Date fecha = new Date(milisegundos);
        SimpleDateFormat fechaFormato= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The space is swapped for "T" to form the combined date-time text. No time zone is added,
        // so the time is in the device's default zone.
        String fecha_formateada = fechaFormato.format(fecha).replace(" ", "T");

        return fecha_formateada;
    }

    //Convertir tiempo en formato HH:mm
    public static String ConvertiraAHHMM(Long milisegundos){
        // Uses the 24-hour clock in the device's default time zone. The date part is dropped.
        Date fecha = new Date(milisegundos);
        SimpleDateFormat fechaFormato= new SimpleDateFormat("HH:mm");

        return fechaFormato.format(fecha);
    }

    // Enviar despacho al server
    public static String EnviarDespachosPendientes(Despacho despachoPendiente, int cod_linea, int cod_horario, ControladorDB db){
        // para estado de insert de despacho.
        String estadoInsert = "";
        // Sends the dispatch one way when the return flag is empty, or with its return leg
        // otherwise. Both duration fields must be numeric text, because parseInt throws on
        // anything else. In the reply, each "|" becomes ":". If the reply contains "ok", the text
        // before the first ":" is stored as the server code. For example, "123|ok" gives "123".
        // The replies "-5" and "-4" leave the stored dispatch unchanged. Any other reply is saved
        // as its status, with server code "-1".
        if (despachoPendiente.getBanderaVuelta().equals("")){
            // Enviar sin vuelta al server.
            estadoInsert = ServicioWebSoap.SWEnviarDespacho(cod_linea, cod_horario, despachoPendiente.getDescripcionLinea(),
                    despachoPendiente.getDescripcionHorario(), despachoPendiente.getServicio(),
                    despachoPendiente.getVehiculo(), despachoPendiente.getChofer(), despachoPendiente.getBanderaIda(),
                    despachoPendiente.getDistribucionhorariaIda(), Integer.parseInt(despachoPendiente.getDuracion_ida()),
                    despachoPendiente.getFechaHoraDesdeMediaVueltaIda(), despachoPendiente.getFechaHoraHastaMediaVueltaIda(),
                    despachoPendiente.getStringDetalleDistribucionHorariaIda(), String.valueOf(despachoPendiente.getCod_vista()),
                    Util.usuarioInsertDespacho, Util.passwordInsertDespacho);
        }
        else{
            // Enviar con vuelta al server.
            estadoInsert = ServicioWebSoap.SWEnviarDespachoConVuelta(cod_linea, cod_horario,despachoPendiente.getDescripcionLinea(),
                    despachoPendiente.getDescripcionHorario(), despachoPendiente.getServicio(),
                    despachoPendiente.getVehiculo(), despachoPendiente.getChofer(), despachoPendiente.getBanderaIda(),
                    despachoPendiente.getDistribucionhorariaIda(), Integer.parseInt(despachoPendiente.getDuracion_ida()),
                    despachoPendiente.getFechaHoraDesdeMediaVueltaIda(), despachoPendiente.getFechaHoraHastaMediaVueltaIda(),
                    despachoPendiente.getStringDetalleDistribucionHorariaIda(), despachoPendiente.getBanderaVuelta(),
                    despachoPendiente.getDistribucion_horaria_vuelta(), Integer.parseInt(despachoPendiente.getDuracion_vuelta()),
                    despachoPendiente.getFechaHoraDesdeMediaVueltaRetorno(), despachoPendiente.getFechaHoraHastaMediaVueltaRetorno(),
                    despachoPendiente.getStringDetalleDistribucionHorariaRetorno(), String.valueOf(despachoPendiente.getCod_vista()),
                    Util.usuarioInsertDespacho, Util.passwordInsertDespacho);
        }
        // reemplazo la | por :
        estadoInsert = estadoInsert.replace("|", ":");

        // Si insertó un despacho nuevo.
        if (estadoInsert.contains("ok")){
            // paso el código del despacho al server a código del despacho de la app (Nomenclatura del despacho al server).
            despachoPendiente.setCod_despacho_server(estadoInsert.split(":")[0]);
            // actualizo el despacho en la app.
            db.actualizarDespacho(despachoPendiente);
        }
        // Si el server devolvió una respuesta distinta de -5 y -4.
        else if (!estadoInsert.equals("-5") && !estadoInsert.equals("-4")){
            // por defecto cargo el código del despacho al server con el código -1.
            despachoPendiente.setCod_despacho_server("-1");
            // Paso el mensaje de validación que me devolvió el server.
            despachoPendiente.setDescripcion_estado(estadoInsert);
            // actualizo el despacho en la app.
            db.actualizarDespacho(despachoPendiente);
        }
        return estadoInsert;
    }

    /**
     * Only Wi-Fi and mobile data count, so any other connected network type returns false. Each
     * call overwrites the shared static connectivity field.
     */
    public static boolean isConecxionInternet(Context contexto){
        // firma que vamos a tener que usar para crear el objetos de ConnectivityManager
        connectivity = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);

        //Busca el estado de la conexion por Wifi
        NetworkInfo networkInfoRedWifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Busca el estado de la conexion por red movil
        NetworkInfo networkInfoRedMovil = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // si hay conexion de wifi (puede no existir el tipo de red en el dispositivo).
        boolean conexionWifi = networkInfoRedWifi != null && networkInfoRedWifi.isConnected();

        // Si hay conexión de datos (puede no existir el tipo de red en el dispositivo).
        boolean conexioDatos = networkInfoRedMovil != null && networkInfoRedMovil.isConnected();

        // Hay conexion si alguna de las dos esta conectada.
        return conexionWifi || conexioDatos;
    }
}
