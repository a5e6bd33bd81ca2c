/*
 * Static helpers around the app's SharedPreference wrapper that save and load registration state,
 * identifiers, flags, a password and timestamps. Each helper forwards one call to the preference
 * object and catches any exception, writing it to FileLog; loaders then return a fixed fallback
 * instead of throwing, so callers cannot tell a stored value equal to the fallback from a failed
 * read. Two helpers do not use preferences at all: one reports the foreground activity through
 * ActivityManager and one reads a DNI from a text file on external storage.
 * recuperarFechaHoraUltimaSincronizacion is an instance method, so unlike the rest it needs a
 * Manager object.
 */
package com.lorverio.despacho.escritorio.db;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lorverio.despacho.escritorio.utilesinterface.FileLog;
import com.lorverio.despacho.escritorio.utilesinterface.Login;
import com.lorverio.despacho.escritorio.utilesinterface.SharedPreference;
import com.lorverio.despacho.escritorio.utilesinterface.SharedPreferencePublicRead;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class Manager {

	private final static String TAG = "MANAGER";


	/**
	 * Returns -1 whenever the read throws, so -1 marks an unreadable state.
	 */
	public static int recuperarEstado(SharedPreference pre) {		
		int estado = -1	;
		try {			
			estado = pre.recuperarEstadoRegistro();
		} catch (Exception e) {
			FileLog.error(TAG, "error recuperarEstado", e);
		}		
		return estado;
	}	

	public static void insertarEstado(SharedPreference pre, int estado) {		
		try {
			pre.insertarEstadoRegistro(estado);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarEstado",e);
		}
	}

	public static void insertarIdGcm(SharedPreference pre, String idGcm) {		
		try {
			pre.insertarIdGcm(idGcm);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarIdGcm",e);
		}
	}
	
	/**
	 * Returns null when the read throws, the same fallback used by the other String loaders here.
	 */
	public static String recuperarIdGcm(SharedPreference pre) {
		String idGcm = null;
		try {			
			idGcm = pre.recuperarIdGcm();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarIdGcm",e);
		}		
		return idGcm;
	}
	

	public static String recuperarDNI(SharedPreference pre) {
		String dni = null;
		try {			
			dni = pre.recuperarDNI();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarDNI",e);
		}		
		return dni;
	}

	/**
	 * The whole Login object is handed to the preference wrapper, which decides how its fields are
	 * stored.
	 */
	public static void insertarDatosRegistro(SharedPreference pre, Login login) {		
		try {
			pre.insertarDatosRegistro(login);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarDatosRegistro",e);
		}
	}
	
	public static Login recuperarDatosRegistro(SharedPreference pre) {
		Login login = null;
		try {			
			login = pre.recuperarDatosRegistro();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarDatosRegistro",e);
		}		
		return login;
	}
	/**
	 * Same pattern as recuperarDatosRegistro but reads through the SharedPreferencePublicRead
	 * type; null on failure.
	 */
	public static Login recuperarDatosRegistroPublic(SharedPreferencePublicRead pre) {
		Login login = null;
		try {			
			login = pre.recuperarDatosRegistroPublic();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarDatosRegistroPublic",e);
		}		
		return login;
	}
	
	public static void  insertarAppVersion(SharedPreference pre, int appVersion) {		
		try {
			pre.insertarAppVersion(appVersion);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarAppVersion",e);
		}
	}	
	/**
	 * Falls back to 0 on failure, while recuperarTiempoExpiracion falls back to -1, so each caller
	 * must check the fallback of the loader it uses.
	 */
	public static int recuperarAppVersion(SharedPreference pre) {
		int appVersion = 0;
		try {			
			appVersion = pre.recuperarAppVersion();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarAppVersion",e);
		}		
		return appVersion;
	}
	public static void  insertarTiempoExpiracion(SharedPreference pre, long tiempoExpiracion) {		
		try {
			pre.insertarTiempoExpiracion(tiempoExpiracion);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarTiempoExpiracion",e);
		}
	}	
	public static long recuperarTiempoExpiracion(SharedPreference pre) {
		long tiempoExpiracion = -1;
		try {			
			tiempoExpiracion = pre.recuperarTiempoExpiracion();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarTiempoExpiracion",e);
		}		
		return tiempoExpiracion;
	}
	/**
	 * Asks ActivityManager for just the top task and returns the short class name of its top
	 * activity; this call is outside any try block, so an empty task list makes get(0) throw to
	 * the caller.
	 */
	public static String recuperarActivityEnFrente(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

		// getShortClassName keeps the full name for a class outside its component's package, so
		// this launcher is matched by its full name and reported as ".Launcher", matching the
		// leading-dot form of short names.
		if(taskInfo.get(0).topActivity.getShortClassName().equals("com.android.launcher2.Launcher")) {
		    return ".Launcher";
		}

		return taskInfo.get(0).topActivity.getShortClassName();
		
	}
	public static void insertarCodigoEmpresa(SharedPreference pre, String codigoEmpresa) {
		try {
			pre.insertarCodigoEmpresa(codigoEmpresa);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarCodigoEmpresa",e);
		}
	}
	public static String recuperarCodigoEmpresa(SharedPreference pre) {
		String codigoEmpresa = null;
		try {			
			codigoEmpresa = pre.recuperarCodigoEmpresa();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarCodigoEmpresa",e);
		}		
		return codigoEmpresa;
	}
	public static void insertarCodigoEntidad(SharedPreference pre, int codigoEntidad) {
		try {
			pre.insertarCodigoEntidad(codigoEntidad);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarCodigoEntidad",e);
		}
	}
	/**
	 * Returns 0 when the read throws.
	 */
	public static int recuperarCodigoEntidad(SharedPreference pre) {
		int codigoEntidad = 0;
		try {			
			codigoEntidad = pre.recuperarCodigoEntidad();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarCodigoEntidad",e);
		}		
		return codigoEntidad;
	}
	public static void insertarCodigoEquipo(SharedPreference pre, String codigoEquipo) {
		try {
			pre.insertarCodigoEquipo(codigoEquipo);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarCodigoEquipo",e);
		}
	}
	public static String recuperarCodigoEquipo(SharedPreference pre) {
		String codigoEquipo = null;
		try {			
			codigoEquipo = pre.recuperarCodigoEquipo();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarCodigoEquipo",e);
		}		
		return codigoEquipo;
	}
	public static void insertarCodigoPersona(SharedPreference pre, String codigoPersona) {
		try {
			pre.insertarCodigoPersona(codigoPersona);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarCodigoPersona",e);
		}
	}
	
	public static String recuperarCodigoPersona(SharedPreference pre) {
		String codigoPersona = null;
		try {			
			codigoPersona = pre.recuperarCodigoPersona();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarCodigoPersona",e);
		}		
		return codigoPersona;
	}
	
	public static void insertarIsServicioEncendido(SharedPreference pref, Boolean encendido) {
		try {
			pref.insertarIsServicioEncendido(encendido);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarIsServicioEncendido",e);
		}
	}

	/**
	 * The Boolean loaders all start at false, so a failed read reads as the flag being off;
	 * whatever the wrapper returns, including null, is passed straight through.
	 */
	public static Boolean recuperarIsServicioEncendido(SharedPreference pref) {
		Boolean encendido = false;
		try {			
			encendido = pref.recuperarIsServicioEncendido();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarIsServicioEncendido",e);
		}		
		return encendido;
	}
	public static void insertarIsReaHecho(SharedPreference pref, Boolean reaHecho) {
		try {
			pref.insertarIsReaHecho(reaHecho);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarIsReaHecho",e);
		}
	}

	public static Boolean recuperarIsIsReaHecho(SharedPreference pref) {
		Boolean reaHecho = false;
		try {			
			reaHecho = pref.recuperarIsIsReaHecho();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarIsIsReaHecho",e);
		}		
		return reaHecho;
	}
	public static void insertarIsLogin(SharedPreference pref, Boolean login) {
		try {
			pref.insertarIsLogin(login);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarIsLogin",e);
		}
	}

	public static Boolean recuperarIsLogin(SharedPreference pref) {
		Boolean login = false;
		try {			
			login = pref.recuperarIsLogin();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarIsLogin",e);
		}		
		return login;
	}
	public static void insertarIsRegistado(SharedPreference pref, Boolean registado) {
		try {
			pref.insertarIsRegistado(registado);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarIsLogin",e);
		}
	}

	public static Boolean recuperarIsRegistado(SharedPreference pref) {
		Boolean registado = false;
		try {			
			registado = pref.recuperarIsRegistado();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarIsRegistado",e);
		}		
		return registado;
	}
	public static void insertarPassword(SharedPreference pre, String password) {
		try {
			pre.insertarPassword(password);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarCodigoPersona",e);
		}
	}
	/**
	 * Returns null when the read throws; the password is passed through as the wrapper gives it.
	 */
	public static String recuperarPassword(SharedPreference pre) {
		String password = null;
		try {			
			password = pre.recuperarPassword();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarPassword",e);
		}		
		return password;
	}
	public static void insertarIsDeslogueando(SharedPreference pref, Boolean deslogueando) {
		try {
			pref.insertarIsDeslogueando(deslogueando);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarIsDeslogueando",e);
		}
	}

	public static Boolean recuperarIsDeslogueando(SharedPreference pref) {
		Boolean deslogueando = false;
		try {			
			deslogueando = pref.recuperarIsDeslogueando();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarIsDeslogueando",e);
		}		
		return deslogueando;
	}
	/**
	 * Scans the root of external storage and reads the first line of every file whose name
	 * contains "dni"; with several matches the last one listed wins, and listFiles gives no order.
	 */
	public static String recuperarDNIenTXT(SharedPreference pref) {
		String dni = "";
        try {
            File sdDirectory = new File(
                    Environment.getExternalStorageDirectory().toString());
 
            // lee el dni de los archivos del almacenamiento externo cuyo nombre contiene "dni"
            for (File temp : sdDirectory.listFiles()) {
            	
                // The match is a plain substring test, so for example both "dni.txt" and
                // "mydni_old" are read.
                if (temp.getName().toString().contains("dni")) {
                    File f = new File(sdDirectory.getAbsolutePath(), temp
                            .getName().toString());
 
                    BufferedReader fileReaderPraa = new BufferedReader(
                            new InputStreamReader(new FileInputStream(f)));

                    // readLine returns null for an empty file, so the result can be null and not
                    // just the empty string.
                    dni = fileReaderPraa.readLine();
                    Log.v(TAG,"Mi dni "+dni);
                    fileReaderPraa.close();
 
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
		return dni;
	}
	
	public static void insertarSaliendo(SharedPreference pref, Boolean saliendo) {
		try {
			pref.insertarIsSaliendo(saliendo);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarIsSaliendo",e);
		}
	}

	public static Boolean recuperarSaliendo(SharedPreference pref) {
		Boolean saliendo = false;
		try {			
			saliendo = pref.recuperarIsSaliendo();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarIsSaliendo",e);
		}		
		return saliendo;
	}
	public static void insertarConectado(SharedPreference pref, Boolean conectado) {
		try {
			pref.insertarIsConectado(conectado);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarIsSaliendo",e);
		}
	}

	public static Boolean recuperarConectado(SharedPreference pref) {
		Boolean conectado = false;
		try {			
			conectado = pref.recuperarIsConectado();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarIsSaliendo",e);
		}		
		return conectado;
	}
	public static void insertarIsLogueoActivo(SharedPreference pref, Boolean logueoActivo) {
		try {
			pref.insertarIsLogueoActivo(logueoActivo);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarIsLogueoActivo",e);
		}
	}

	public static Boolean recuperarIsLogueoActivo(SharedPreference pref) {
		Boolean logueoActivo = false;
		try {			
			logueoActivo = pref.recuperarIsLogueoActivo();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarIsLogueoActivo",e);
		}		
		return logueoActivo;
	}
	
	/**
	 * Uses a primitive boolean, so unlike the Boolean loaders above it can never return null;
	 * false on failure.
	 */
	public static boolean recuperarSincronizado(SharedPreference pref) {
		boolean sincronizado = false;
		try {			
			sincronizado = pref.recuperarSincronizado();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarSincronizado",e);
		}		
		return sincronizado;
	}
	public static void insertarSincronizado(SharedPreference pref, boolean sincronizado) {
		try {
			pref.insertarSincronizado(sincronizado);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarSincronizado",e);
		}
	}
	/**
	 * Stores the last synchronization time as a long; the units are whatever the caller passes.
	 */
	public static void insertarFechaHoraUltimaSincronizacion(SharedPreference pref, long sincronizado) {
		try {
			pref.insertarFechaHoraUltimaSincronizacion(sincronizado);
		} catch (Exception e) {
			FileLog.error(TAG,"error insertarSincronizado",e);
		}
	}
	/**
	 * Returns 0 when the read throws; being an instance method, it is called on a Manager object
	 * and not on the class.
	 */
	public long recuperarFechaHoraUltimaSincronizacion(SharedPreference pref) {
		long fechaHoraUltimaSincronizacion = 0;
		try {			
			fechaHoraUltimaSincronizacion = pref.recuperarFechaHoraUltimaSincronizacion();
		} catch (Exception e) {
			FileLog.error(TAG,"error recuperarSincronizado",e);
		}		
		return fechaHoraUltimaSincronizacion;
	}
}
