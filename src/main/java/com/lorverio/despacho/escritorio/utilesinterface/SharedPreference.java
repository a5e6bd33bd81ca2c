/*
 * Keeps the app's login profile, device and company codes, state flags, a stored version number,
 * an expiry value and sync timestamps in one private preferences file named by SHARED_PREFS_FILE.
 * init must run once with a Context before getInstance returns anything but null. After that,
 * every reader and writer goes through getSettings, which opens that same file. Each insertar
 * method opens its own editor and ends with apply, so the matching recuperar method sees the new
 * value at once while the disk write finishes in the background. Readers fall back to a fixed
 * default when a key was never written: an empty string, 0, false, or 5 for the registration
 * state.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {


    /**
     * Key names inside the file. SharedPreferencePublicRead reuses the same strings for its login
     * keys, but in a different file, so values written here are not visible there.
     */
    private static final String LOGIN_USUARIO = "login_usuario";
    private static final String LOGIN_PASSWORD = "login_password";
    private static final String LOGIN_NOMBRE = "login_nombre";
    private static final String LOGIN_APELLIDO = "login_apellido";
    private static final String LOGIN_COD_TIPO_APLICACION = "login_cod_tipo_aplicacion";
    private static final String LOGIN_NRO_DOCUMENTO = "login_numero_documento";
    private static final String LOGIN_DIRECCION = "login_direccion";
    private static final String LOGIN_NRO_TELEFONO = "login_numero_telefono";
    private static final String LOGIN_MAIL_USUARIO = "login_mail_usuario";
    private static final String LOGIN_RUTA_FOTO = "login_ruta_foto";
    private static final String LOGIN_MAIL_EMPRESA = "login_mail_empresa";
    private static final String LOGIN_ESTADO = "login_estado_registracion";
    private static final String APP_VERSION = "app_version";
    private static final String TIEMPO_EXPIRACION = "tiempo_expiracion";
    private static final String IS_SERVICIO_ENCENDIDO = "is_servicio_encendido";
    private static final String IS_REA_HECHO = "is_rea_hecho";
    private static final String CODIGO_EMPRESA = "cod_empresa";
    private static final String CODIGO_ENTIDAD = "cod_entidad";
    private static final String CODIGO_EQUIPO = "cod_equipo";
    private static final String CODIGO_PERSONA = "cod_persona";
    private static final String IS_LOGIN = "is_login";
    private static final String IS_REGISTRADO = "is_registrado";
    /**
     * A second password key, separate from LOGIN_PASSWORD. insertarPassword and recuperarPassword
     * use only this key, while setSharedPreference writes only LOGIN_PASSWORD.
     */
    private static final String PASSWORD = "password";
    private static final String IS_DESLOGUEANDO = "is_deslogin";
    private static final String IS_SALIENDO = "saliendo";
    private static final String IS_CONECTADO = "conectado";
    private static final String IS_LOGUEADO_ACTIVO = "logueado_activo";
    private static final String URL_VISUALIZAR_CAMARA = "url_visualizar_camara";
    private static final String KEY_REG_ID = "reg_id";//ID GCM
    private static final String SINCRONIZADO = "sincronizado_datos";
    private static final String FECHA_HORA_ULTTIMA_SINCRONIZACION = "fecha_hora_ultima_sincronizacion";
    private static final int MODE_PRIVATE = 1;
    private static final String SHARED_PREFS_FILE = "appDatos";
    /**
     * Static, so the Context passed to the most recent constructor call is the one every instance
     * reads and writes through.
     */
    private static Context context;
    private static SharedPreference instance;

    /**
     * Creates the shared instance on the first call only; later calls keep that instance even when
     * given another Context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SharedPreference(context);
        }

    }

    public SharedPreference(Context context) {
        this.context = context;
    }

    /**
     * Returns null until init has run.
     */
    public static SharedPreference getInstance() {
        return instance;
    }

    /**
     * Fetched again on every access; the platform hands back the same object for the same file
     * name within a process, so repeated calls do not reload the file.
     */
    private SharedPreferences getSettings() {
        return context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Saves a full login in one editor. Both code strings are parsed before apply runs, so a null
     * or non-numeric value throws NumberFormatException and none of the fields are saved. For
     * example, codigoTipoAplicacion "2" is stored as the int 2.
     */
    public void setSharedPreference(String usuario, String password, String nombre, String apellido, String numeroDocumento,
                                    String direccion, String nroTelefono, String mailEmpresa, String mailUsuario, String rutaFoto,
                                    String codigoTipoAplicacion, String codigoEstadoRegistracion) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putString(LOGIN_USUARIO, usuario);
        settingsEditor.putString(LOGIN_PASSWORD, password);
        settingsEditor.putString(LOGIN_NOMBRE, nombre);
        settingsEditor.putString(LOGIN_APELLIDO, apellido);
        settingsEditor.putString(LOGIN_NRO_DOCUMENTO, numeroDocumento);
        settingsEditor.putString(LOGIN_DIRECCION, direccion);
        settingsEditor.putString(LOGIN_NRO_TELEFONO, nroTelefono);
        settingsEditor.putString(LOGIN_MAIL_EMPRESA, mailEmpresa);
        settingsEditor.putString(LOGIN_MAIL_USUARIO, mailUsuario);
        settingsEditor.putString(LOGIN_RUTA_FOTO, rutaFoto);
        // Both codes are stored as the ints that their getters read.
        settingsEditor.putInt(LOGIN_COD_TIPO_APLICACION, Integer.parseInt(codigoTipoAplicacion));
        settingsEditor.putInt(LOGIN_ESTADO, Integer.parseInt(codigoEstadoRegistracion));
        settingsEditor.apply();
    }

    public void insertarIdGcm(String idGcm) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putString(KEY_REG_ID, idGcm);
        settingsEditor.apply();
    }

    public String recuperarIdGcm() {
        // Returns an empty string until insertarIdGcm has stored an id.
        return getSettings().getString(KEY_REG_ID, "");
    }

    public void insertarAppVersion(int appVersion) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putInt(APP_VERSION, appVersion);
        settingsEditor.apply();
    }

    public int recuperarAppVersion() {
        // Returns 0 when no version was ever stored.
        return getSettings().getInt(APP_VERSION, 0);

    }

    public void insertarTiempoExpiracion(long tiempoExpiracion) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putLong(TIEMPO_EXPIRACION, tiempoExpiracion);
        settingsEditor.apply();
    }

    public long recuperarTiempoExpiracion() {
        // Returns 0 when no expiry was stored, which cannot be told apart from a stored 0.
        return getSettings().getLong(TIEMPO_EXPIRACION, 0);
    }

    public void insertarEstadoRegistro(int estadoRegistro) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        // Writes the same key that setSharedPreference fills from codigoEstadoRegistracion, so
        // whichever of the two runs last wins.
        settingsEditor.putInt(LOGIN_ESTADO, estadoRegistro);
        settingsEditor.apply();
    }

    public int recuperarEstadoRegistro() {
        // Unlike the other int readers, this one defaults to 5 rather than 0 when no state was
        // ever saved.
        return getSettings().getInt(LOGIN_ESTADO, 5);
    }

    /**
     * Updates the profile keys only; the user name, LOGIN_PASSWORD and LOGIN_ESTADO keep whatever
     * setSharedPreference last wrote. Here the code type arrives as an int from Login, so nothing
     * needs parsing.
     */
    public void insertarDatosRegistro(Login login) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putString(LOGIN_NOMBRE, login.getNombre());
        settingsEditor.putString(LOGIN_APELLIDO, login.getApellido());
        settingsEditor.putString(LOGIN_NRO_DOCUMENTO, login.getNumeroDocumento());
        settingsEditor.putString(LOGIN_DIRECCION, login.getDireccion());
        settingsEditor.putString(LOGIN_NRO_TELEFONO, login.getNumeroTelefono());
        settingsEditor.putString(LOGIN_MAIL_EMPRESA, login.getMailEmpresa());
        settingsEditor.putString(LOGIN_MAIL_USUARIO, login.getMailUsuario());
        settingsEditor.putString(LOGIN_RUTA_FOTO, login.getRutaFoto());
        settingsEditor.putInt(LOGIN_COD_TIPO_APLICACION, login.getCodigoTipoAplicacion());
        settingsEditor.apply();
    }

    public Login recuperarDatosRegistro() {
        // The Login constructor takes its arguments in a different order from the writes: name,
        // surname, code type, document, address, phone, user mail, photo path, company mail.
        // Missing strings come back empty and a missing code type comes back as 0.
        Login login = new Login(getSettings().getString(LOGIN_NOMBRE, ""), getSettings().getString(LOGIN_APELLIDO, ""), getSettings().getInt(LOGIN_COD_TIPO_APLICACION, 0),
                getSettings().getString(LOGIN_NRO_DOCUMENTO, ""), getSettings().getString(LOGIN_DIRECCION, ""),
                getSettings().getString(LOGIN_NRO_TELEFONO, ""), getSettings().getString(LOGIN_MAIL_USUARIO, ""),
                getSettings().getString(LOGIN_RUTA_FOTO, ""), getSettings().getString(LOGIN_MAIL_EMPRESA, ""));
        return login;

    }

    public String recuperarDNI() {
        // Reads the same document-number key as recuperarDatosRegistro, without building a Login.
        return getSettings().getString(LOGIN_NRO_DOCUMENTO,"");
    }

    public void insertarCodigoEmpresa(String codigoEmpresa) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putString(CODIGO_EMPRESA, codigoEmpresa);
        settingsEditor.apply();
    }

    public String recuperarCodigoEmpresa() {
        return getSettings().getString(CODIGO_EMPRESA, "");
    }


    public void insertarCodigoEntidad(int codigoEntidad) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putInt(CODIGO_ENTIDAD, codigoEntidad);
        settingsEditor.apply();
    }

    public int recuperarCodigoEntidad() {
        return getSettings().getInt(CODIGO_ENTIDAD, 0);
    }


    public void insertarCodigoEquipo(String codigoEquipo) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putString(CODIGO_EQUIPO, codigoEquipo);
        settingsEditor.apply();
    }

    public String recuperarCodigoEquipo() {
        return getSettings().getString(CODIGO_EQUIPO, "");
    }


    public void insertarCodigoPersona(String codigoPersona) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putString(CODIGO_PERSONA, codigoPersona);
        settingsEditor.apply();
    }

    public String recuperarCodigoPersona() {
        return getSettings().getString(CODIGO_PERSONA, "");
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException before
     * apply, and nothing is stored. The same holds for every insertarIs method, since each takes a
     * Boolean.
     */
    public void insertarIsServicioEncendido(Boolean servicioEncendido) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putBoolean(IS_SERVICIO_ENCENDIDO, servicioEncendido);
        settingsEditor.apply();
    }

    public boolean recuperarIsServicioEncendido() {
        return getSettings().getBoolean(IS_SERVICIO_ENCENDIDO, false);
    }


    public void insertarIsReaHecho(Boolean reaHecho) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putBoolean(IS_REA_HECHO, reaHecho);
        settingsEditor.apply();
    }

    public boolean recuperarIsIsReaHecho() {
        return getSettings().getBoolean(IS_REA_HECHO, false);
    }

    public void insertarIsLogin(Boolean login) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putBoolean(IS_LOGIN, login);
        settingsEditor.apply();
    }

    public boolean recuperarIsLogin() {
        return getSettings().getBoolean(IS_LOGIN, false);
    }

    public void insertarIsRegistado(Boolean registrado) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putBoolean(IS_REGISTRADO, registrado);
        settingsEditor.apply();
    }

    public boolean recuperarIsRegistado() {
        return getSettings().getBoolean(IS_REGISTRADO, false);
    }

    public void insertarPassword(String password) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putString(PASSWORD, password);
        settingsEditor.apply();
    }

    public String recuperarPassword() {
        // Returns an empty string when only setSharedPreference has run, because that method saves
        // the password under LOGIN_PASSWORD instead.
        return getSettings().getString(PASSWORD, "");
    }

    public void insertarIsDeslogueando(Boolean deslogueando) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putBoolean(IS_DESLOGUEANDO, deslogueando);
        settingsEditor.apply();
    }

    public boolean recuperarIsDeslogueando() {
        return getSettings().getBoolean(IS_DESLOGUEANDO, false);
    }

    public void insertarIsSaliendo(Boolean saliendo) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putBoolean(IS_SALIENDO, saliendo);
        settingsEditor.apply();
    }

    public boolean recuperarIsSaliendo() {
        return getSettings().getBoolean(IS_SALIENDO, false);
    }

    public void insertarIsConectado(Boolean conectado) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putBoolean(IS_CONECTADO, conectado);
        settingsEditor.apply();
    }

    public boolean recuperarIsConectado() {
        return getSettings().getBoolean(IS_CONECTADO, false);
    }

    public void insertarIsLogueoActivo(Boolean logueadoActivo) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putBoolean(IS_LOGUEADO_ACTIVO, logueadoActivo);
        settingsEditor.apply();
    }

    public boolean recuperarIsLogueoActivo() {
        return getSettings().getBoolean(IS_LOGUEADO_ACTIVO, false);
    }

    public void insertarURLVisualizacionCamara(String url) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putString(URL_VISUALIZAR_CAMARA, url);
        settingsEditor.apply();
    }

    /**
     * The caller's url is the fallback when nothing was stored, so this key has no fixed default.
     */
    public String recuperarURLVisualizacionCamara(String url) {
        return getSettings().getString(URL_VISUALIZAR_CAMARA, url);
    }

    /**
     * Takes a primitive boolean, so unlike the insertarIs methods it cannot receive null.
     */
    public void insertarSincronizado(boolean sincronizado) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putBoolean(SINCRONIZADO, sincronizado);
        settingsEditor.apply();
    }

    public boolean recuperarSincronizado() {
        return getSettings().getBoolean(SINCRONIZADO, false);
    }


    public void insertarFechaHoraUltimaSincronizacion(long fechaHora) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putLong(FECHA_HORA_ULTTIMA_SINCRONIZACION, fechaHora);
        settingsEditor.apply();
    }

    public long recuperarFechaHoraUltimaSincronizacion() {
        // Returns 0 when no sync time was ever written, the same value as a stored 0.
        return getSettings().getLong(FECHA_HORA_ULTTIMA_SINCRONIZACION, 0);
    }

}
