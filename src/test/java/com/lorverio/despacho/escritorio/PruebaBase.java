package com.lorverio.despacho.escritorio;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.lorverio.despacho.escritorio.db.Manager;
import com.lorverio.despacho.escritorio.utilesinterface.Login;
import com.lorverio.despacho.escritorio.utilesinterface.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import servidorsoap.ServidorSoap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in SOAP server, reached through the JVM's HTTP proxy
 * setting as the app's hosts stay as they are, with the storage permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    static final String MAIL_EMPRESA = "despacho@transportes.example";
    static final String MAIL_OPERADOR = "operador@correo.example";

    ServidorSoap servidor;
    Application app;

    @Before
    public void iniciarServidor() throws Exception {
        servidor = new ServidorSoap(ServidorSoap.DATOS);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servidor.iniciar(0)));
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void detenerServidor() {
        servidor.detener();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper until the condition holds, while the app's tasks run beside it. */
    static void esperar(Callable<Boolean> condicion) throws Exception {
        long limite = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.call())
                return;
            assertTrue("La condición no se cumplió a tiempo", System.currentTimeMillis() < limite);
            Thread.sleep(20);
        }
    }

    /** Stores a user accepted by the company, as the registration form leaves it. */
    void registrar(String mailEmpresa) {
        SharedPreference pref = new SharedPreference(app);
        Manager.insertarDatosRegistro(pref, new Login("Ana", "Gomez", 36, "30111222", "", "", MAIL_OPERADOR, "", mailEmpresa));
        Manager.insertarEstado(pref, 0);
        Manager.insertarCodigoEmpresa(pref, "7");
        Manager.insertarCodigoPersona(pref, "101");
    }

    Context contexto() {
        return app;
    }
}
