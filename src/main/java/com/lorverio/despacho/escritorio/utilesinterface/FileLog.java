/*
 * Appends timestamped lines to one text file per day under external storage and also writes them
 * to Android logcat. info and error hand the file write to the TareaLogInfo and TareaLogError
 * background tasks and log to logcat at once, while infoSinAsinc and errorSinAsinc write on the
 * caller's thread. Every write path builds its file from PATH plus nameFile(), which first makes
 * sure the folder exists, and opens it in append mode, so a day's lines accumulate in one file.
 * Write failures go to logcat, except in TareaLogError, which reports them through info.
 */
package com.lorverio.despacho.escritorio.utilesinterface;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLog {
    /**
     * Built once when the class loads from the external storage root plus the SmartMovePro and LOG
     * folders, ending in a separator; nameFile() is appended to it on every write.
     */
    static String PATH = Environment.getExternalStorageDirectory()
            .getPath() + File.separator + "SmartMovePro" + File.separator
            + "LOG" + File.separator;

    /**
     * The file write is only queued on a background task while logcat gets the line at once, so
     * the file line can land after the logcat line and after lines written later by the
     * synchronous methods.
     */
    public static void info(String tag, String mensaje) {

        new TareaLogInfo(tag, mensaje).execute();
        Log.i(tag, mensaje);
    }

    /**
     * Logcat gets only tag and message; the exception text goes into the file line, and e is first
     * read inside the background task.
     */
    public static void error(String tag, String mensaje, Exception e) {

        new TareaLogError(tag, mensaje, e).execute();
        Log.e(tag, mensaje);
    }

    /**
     * Each call builds its own formatter, so the background tasks never share one; the result is
     * local time in yyyy/MM/dd HH:mm:ss form and starts every log line.
     */
    public static String getDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.setLenient(false);
        Date today = new Date();
        String date = sdf.format(today);
        return date;

    }

    /**
     * Creates the folder before each write. The name starts with a separator and holds the current
     * day as yyyyMMdd, so all lines of one day share a file and the next day starts a new one.
     */
    public static String nameFile() {

        validarExistenciaPath();
        DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setLenient(false);
        Date today = new Date();
        String date = sdf.format(today);
        return "/LOG_SmartMovePro " + date + ".txt";
    }

    /**
     * mkdirs creates the SmartMovePro folder too when it is missing. An existing LOG folder is
     * left as it is.
     */
    private static void validarExistenciaPath() {
        File archivo = new File(PATH);
        archivo.mkdirs();
    }


    /*FUNCIONES DE LOG DESDE EL FILELOG*/
    public static void infoSinAsinc(String tag, String mensaje) {

        // Runs on the caller's thread, so the line is on disk when the method returns; the true
        // flag of FileWriter appends instead of overwriting the day's file.
        File archivo = new File(PATH + nameFile());
        try {
            FileWriter fw = new FileWriter(archivo, true);
            BufferedWriter bw = new BufferedWriter(fw, 8192);
            bw.write(getDate() + " " + tag + ": " + mensaje + "\n");
            bw.flush();
            bw.close();
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException and must be caught first; the
            // three branches differ only in the label passed to errorSinAsinc, which tries the
            // same file again.
            errorSinAsinc("Log", "infoSinAsinc-FileNotFoundException", e);
        } catch (IOException e) {
            errorSinAsinc("Log", "infoSinAsinc-IOException", e);
        } catch (Exception e) {
            errorSinAsinc("Log", "infoSinAsinc-Exception", e);
        }

    }

    /**
     * A null e makes e.toString() throw, and that ends up in the last catch. A failed write goes to
     * logcat alone, so it does not start another write.
     */
    public static void errorSinAsinc(String tag, String mensaje, Exception e) {
        try {
            File archivo = new File(PATH+nameFile());
            FileWriter fw = new FileWriter(archivo,true);
            BufferedWriter bw = new BufferedWriter(fw,8192);
            bw.write(getDate()+" "+tag+" " + mensaje + " EXCEPTION: "+e.toString()+"\n");
            bw.flush();
            bw.close();
        }catch (FileNotFoundException Fe) {
            Log.i("Log","errorSinAsinc-FileNotFoundException");
        } catch (IOException IOe) {
            Log.i("Log","errorSinAsinc-IOException");
        } catch (Exception eE) {
            Log.i("Log","errorSinAsinc-Exception");
        }
    }

    /*FUNCIONES DE LOG EN TAREA PARALELA*/
    private static class TareaLogInfo extends AsyncTask<Void, Void, Void> {

        private String tag;
        private String mensaje;

        public TareaLogInfo(String tag, String mensaje) {
            this.tag = tag;
            this.mensaje = mensaje;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs on the AsyncTask background thread with the tag and message captured in the
            // constructor; failures reach logcat only.
            File archivo = new File(PATH+nameFile());
            FileWriter fw;
            try {
                fw = new FileWriter(archivo, true);
                BufferedWriter bw = new BufferedWriter(fw, 8192);
                bw.write(getDate() + " " + tag + ": " + mensaje + "\n");
                bw.flush();
                bw.close();
            } catch (FileNotFoundException e) {
                Log.i("Log", "TareaLogInfo-FileNotFoundException");
            } catch (IOException e) {
                Log.i("Log", "TareaLogInfo-IOException");
            } catch (Exception e) {
                Log.i("Log", "TareaLogInfo-Exception");
            }
            return null;
        }


    }

    private static class TareaLogError extends AsyncTask<Void, Void, Void> {

        private String tag;
        private String mensaje;
        private Exception e;

        public TareaLogError(String tag, String mensaje, Exception e) {
            this.tag = tag;
            this.mensaje = mensaje;
            this.e = e;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                File archivo = new File(PATH+nameFile());
                FileWriter fw = new FileWriter(archivo,true);
                BufferedWriter bw = new BufferedWriter(fw,8192);
                // Same format as errorSinAsinc: date, tag and message separated by spaces, then
                // EXCEPTION: and e.toString(), for example Red fallo EXCEPTION:
                // java.io.IOException: x.
                bw.write(getDate()+" "+tag+" " + mensaje + " EXCEPTION: "+e.toString()+"\n");
                bw.flush();
                bw.close();
            }catch (FileNotFoundException Fe) {
                // Reporting through info starts a new TareaLogInfo, which tries the same file
                // again, and also writes to logcat.
                info("Log","TareaLogError-FileNotFoundException");
            } catch (IOException IOe) {
                info("Log","TareaLogError-IOException");
            } catch (Exception eE) {
                info("Log","TareaLogError-Exception");
            }
            return  null;
        }

    }


}
