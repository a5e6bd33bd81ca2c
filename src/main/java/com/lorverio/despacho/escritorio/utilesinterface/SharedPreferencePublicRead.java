/*
 * Holds a second copy of the user's profile fields in its own preferences file, separate from the
 * SharedPreference file but using the same key strings. As with SharedPreference, init must be
 * called once before getInstance stops returning null. The static context is shared by every
 * instance. Writes use commit, so insertarDatosRegistroPublic blocks until the file is saved.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencePublicRead {

    private static final String LOGIN_NOMBRE = "login_nombre";
    private static final String LOGIN_APELLIDO = "login_apellido";
    private static final String LOGIN_COD_TIPO_APLICACION = "login_cod_tipo_aplicacion";
    private static final String LOGIN_NRO_DOCUMENTO = "login_numero_documento";
    private static final String LOGIN_DIRECCION = "login_direccion";
    private static final String LOGIN_NRO_TELEFONO = "login_numero_telefono";
    private static final String LOGIN_MAIL_USUARIO = "login_mail_usuario";
    private static final String LOGIN_RUTA_FOTO = "login_ruta_foto";
    private static final String LOGIN_MAIL_EMPRESA = "login_mail_empresa";

    private static final String SHARED_PREFS_FILE = "SharedPublic";
    private static Context context;
    private static SharedPreferencePublicRead instance;

    /**
     * Only the first call creates the instance; a later Context is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SharedPreferencePublicRead(context);
        }

    }

    public SharedPreferencePublicRead(Context context) {
        this.context = context;
    }

    public static SharedPreferencePublicRead getInstance() {
        return instance;
    }

    private SharedPreferences getSettings() {
      return context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
    }


    public void insertarDatosRegistroPublic(Login login) {
        SharedPreferences.Editor settingsEditor = getSettings().edit();
        settingsEditor.putString(LOGIN_NOMBRE, login.getNombre());
        settingsEditor.putString(LOGIN_APELLIDO, login.getApellido());
        settingsEditor.putString(LOGIN_NRO_DOCUMENTO, login.getNumeroDocumento());
        settingsEditor.putString(LOGIN_DIRECCION, login.getDireccion());
        settingsEditor.putString(LOGIN_NRO_TELEFONO, login.getNumeroTelefono());
        settingsEditor.putString(LOGIN_MAIL_EMPRESA, login.getMailEmpresa());
        settingsEditor.putString(LOGIN_MAIL_USUARIO, login.getMailUsuario());
        settingsEditor.putString(LOGIN_RUTA_FOTO, login.getRutaFoto());
        // commit writes synchronously and returns whether it succeeded; that result is not checked
        // here.
        settingsEditor.commit();
    }

    public Login recuperarDatosRegistroPublic() {
        // This class never writes the code-type key, so it comes back as 0 unless the file already
        // holds a value. Arguments follow the Login constructor order, which differs from the
        // write order.
        Login login = new Login(getSettings().getString(LOGIN_NOMBRE, ""), getSettings().getString(LOGIN_APELLIDO, ""), getSettings().getInt(LOGIN_COD_TIPO_APLICACION, 0),
                getSettings().getString(LOGIN_NRO_DOCUMENTO, ""), getSettings().getString(LOGIN_DIRECCION, ""),
                getSettings().getString(LOGIN_NRO_TELEFONO, ""), getSettings().getString(LOGIN_MAIL_USUARIO, ""),
                getSettings().getString(LOGIN_RUTA_FOTO, ""), getSettings().getString(LOGIN_MAIL_EMPRESA, ""));
        return login;

    }


}
