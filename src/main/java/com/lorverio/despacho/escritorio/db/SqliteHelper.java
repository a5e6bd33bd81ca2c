/*
 * Keeps the dispatch data in one SQLite file at a fixed folder path and gives callers OrmLite DAOs
 * for its eleven entity tables. The constructor first makes sure the file exists, copying it from
 * the app's private files when absent, before SQLiteOpenHelper ever opens it. When the file is
 * opened, onCreate builds every table only if the database is new, and onUpgrade rebuilds two of
 * them for files stored below version 4. Each DAO is fetched lazily, cached in its field, and
 * cleared by close so that the next getter fetches it again.
 */
package com.lorverio.despacho.escritorio.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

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
import com.lorverio.despacho.escritorio.utilesinterface.Util;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqliteHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = "SqliteHelper";
	/**
	 * Ends in the platform separator, so the file name is appended directly. The constructor,
	 * checkdatabase and the copy all build the same full path from it.
	 */
	private static final String DB_PATH = Util.MI_RUTA + "DespachoEscritorioBD" + File.separator;
	private static final String DB_NAME_DESPACHO = "despacho.db";
	/**
	 * A file opened with a lower stored version goes through onUpgrade, whose threshold is this
	 * same value.
	 */
	private static final int DATABASE_VERSION = 4;

	/**
	 * Each DAO field starts null, is filled by its getter on first use and is reset by close.
	 */
	private Dao<Linea, Integer> lineaDao = null;
	private Dao<Chofer, Integer> choferDao = null;
	private Dao<Coche, Integer> cocheDao = null;
	private Dao<Horario, Integer> horarioDao = null;
	private Dao<Vista, Integer> vistaDao = null;
	private Dao<Bandera, Integer> banderaDao = null;
	private Dao<DistribucionHoraria, Integer> distribucionDao = null;
	private Dao<Servicio, Integer> servicioDao = null;
	private Dao<Bolsa, Integer> bolsaDao = null;
	private Dao<Despacho, Integer> despachoDao = null;
	private Dao<RangoHorario, Integer> rangoHorarioDao = null;
	
	public SqliteHelper(Context context){
		// A name holding a path separator is opened as that absolute path rather than inside the
		// app's databases folder. The superclass opens the file later, when a database is first
		// requested.
		super(context, DB_PATH + DB_NAME_DESPACHO, null, DATABASE_VERSION);
		// The folder chain is made here, as the database may be opened before the copy below runs.
		new File(DB_PATH).mkdirs();
		// When no file exists at the path, the file is copied from the app's private files before
		// the constructor returns, so the database is never opened while the copy writes it.
		if (!checkdatabase()) {
			new GuardarDB().doInBackground(context);
		}
	}

	/**
	 * Reports true for any file at the full path, whatever its size or contents, and logs the
	 * result under the class name.
	 */
	private boolean checkdatabase() {
		File f = new File(DB_PATH + DB_NAME_DESPACHO);
		boolean status = f.exists(); 
		Log.i(SqliteHelper.class.getName(), "DB Exist: " + status) ;
		return status;
	}

	/** Copies the database file from the app's internal files to DB_PATH. */
	class GuardarDB extends AsyncTask<Context, Void, Void> {
		/**
		 * Copies from the first context only, in chunks of up to 1024 bytes. A 2500-byte file goes
		 * over as 1024, 1024 and 452 bytes, and the loop ends when read returns -1 at the end of
		 * the stream. If the private file is missing, openFileInput throws before the output file
		 * is created, so nothing appears at DB_PATH and the next constructor tries the copy again.
		 */
		@Override
		protected Void doInBackground(Context... contexts) {
			InputStream ros;
			try {
				new File(DB_PATH ).mkdirs();
				ros = contexts[0].openFileInput(DB_NAME_DESPACHO);
				OutputStream myOutput = new FileOutputStream( DB_PATH + DB_NAME_DESPACHO);

				byte[] buffer = new byte[1024];
				int length;

				while ((length = ros.read(buffer)) > 0) {     
					myOutput.write(buffer, 0, length);     
				}

				myOutput.flush();     
				myOutput.close();     
				ros.close();

			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Creates all eleven tables. Either SQLException is rethrown and aborts creation, so the database
	 * is not marked created and the next open tries again.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Linea.class);
			TableUtils.createTable(connectionSource, Horario.class);
			TableUtils.createTable(connectionSource, Vista.class);
			TableUtils.createTable(connectionSource, Bandera.class);
			TableUtils.createTable(connectionSource, DistribucionHoraria.class);
			//Creo tablas despacho				                                                          
			TableUtils.createTable(connectionSource, Chofer.class);		                                                         
			TableUtils.createTable(connectionSource, Coche.class);
			//Tabla de servicio
			TableUtils.createTable(connectionSource, Servicio.class);
			TableUtils.createTable(connectionSource, Bolsa.class);
			TableUtils.createTable(connectionSource, Despacho.class);
			TableUtils.createTable(connectionSource, RangoHorario.class);
		} catch (SQLException e) {
			Log.e(SqliteHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		} catch (java.sql.SQLException e2) {
			e2.printStackTrace();
			throw new RuntimeException(e2);
		}
	}

	/**
	 * Runs when the stored version is below DATABASE_VERSION. Files from versions 1 to 3 lose
	 * every row of Bandera and DistribucionHoraria, which come back empty with the current
	 * columns, while the other nine tables keep their data. SQLite matches table names without
	 * regard to case, so these names reach the tables OrmLite created. A missing table makes DROP
	 * TABLE throw, and the RuntimeException aborts the upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		if (oldVersion < 4) {
			//Si la version actual es menor que la 4, borro las tablas y las vuelvo a crear
			try {
				database.execSQL("DROP TABLE Bandera");
				database.execSQL("DROP TABLE DistribucionHoraria");
				TableUtils.createTable(connectionSource, Bandera.class);
				TableUtils.createTable(connectionSource, DistribucionHoraria.class);
			} catch (SQLException e) {
				Log.e(SqliteHelper.class.getName(), "exception during onUpgrade", e);
				throw new RuntimeException(e);
			} catch (java.sql.SQLException e2) {
				e2.printStackTrace();
				throw new RuntimeException(e2);
			}
		}
	}

	/**
	 * Every getter below follows this pattern: the first call asks OrmLite for the DAO and keeps
	 * it. If getDao throws, the trace is printed, the field stays null and null is returned, so
	 * callers must handle null and the next call tries again.
	 */
	public Dao<Linea, Integer> getLineaDao() {
		if (lineaDao == null) {
			try {
				lineaDao = getDao(Linea.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} 
		return lineaDao;
	}

	public Dao<Chofer, Integer> getChoferDao() {
		if (choferDao == null) {
			try {
				choferDao = getDao(Chofer.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} 
		return choferDao;
	}

	public Dao<Coche, Integer> getCocheDao() {
		if (cocheDao == null) {
			try {
				cocheDao = getDao(Coche.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} 
		return cocheDao;
	}

	public Dao<Horario, Integer> getHorarioDao() {
		if (horarioDao == null) {
			try {
				horarioDao = getDao(Horario.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} 
		return horarioDao;
	}

	public Dao<Vista, Integer> getVistaDao() {
		if (vistaDao == null) {
			try {
				vistaDao = getDao(Vista.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} 
		return vistaDao;
	}

	public Dao<Bandera, Integer> getBanderaDao() {
		if (banderaDao == null) {
			try {
				banderaDao = getDao(Bandera.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} 
		return banderaDao;
	}

	public Dao<DistribucionHoraria, Integer> getDistribucionDao() {
		if (distribucionDao == null) {
			try {
				distribucionDao = getDao(DistribucionHoraria.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} 
		return distribucionDao;
	}


	public Dao<Servicio, Integer> getServicioDao() {
		if (servicioDao == null) {
			try {
				servicioDao = getDao(Servicio.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} 
		return servicioDao;
	}

	public Dao<Bolsa, Integer> getBolsaDao() {
		if (bolsaDao == null) {
			try {
				bolsaDao = getDao(Bolsa.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} 
		return bolsaDao;
	}

	public Dao<Despacho, Integer> getDespachoDao() {
		if (despachoDao == null) {
			try {
				despachoDao = getDao(Despacho.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} 
		return despachoDao;
	}

	public Dao<RangoHorario, Integer> getRangoHorarioDao() {
		if (rangoHorarioDao == null) {
			try {
				rangoHorarioDao = getDao(RangoHorario.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} 
		return rangoHorarioDao;
	}

	/**
	 * Closes the connection first, then clears every cached DAO so each getter asks getDao again
	 * after the helper is reopened.
	 */
	@Override
	public void close() {
		super.close();
		lineaDao = null;
		choferDao = null;
		cocheDao = null;
		horarioDao = null;
		vistaDao = null;
		banderaDao = null;
		distribucionDao = null;
		servicioDao = null;
		bolsaDao = null;
		despachoDao = null;
		rangoHorarioDao = null;
	}
}
