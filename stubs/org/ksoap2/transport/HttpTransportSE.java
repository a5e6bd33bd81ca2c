// Stand-in for ksoap2 (see org.ksoap2.SoapEnvelope): POSTs the envelope with its SOAPAction over
// HttpURLConnection, which honours the JVM's proxy settings (https.proxyHost and https.proxyPort
// for an https URL). A timeout surfaces as SocketTimeoutException.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    public boolean debug;
    public String responseDump;

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] pedido = envelope.escribir();
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        try {
            conexion.setConnectTimeout(timeout);
            conexion.setReadTimeout(timeout);
            conexion.setDoOutput(true);
            conexion.setRequestMethod("POST");
            conexion.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conexion.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream salida = conexion.getOutputStream()) {
                salida.write(pedido);
            }
            int codigo = conexion.getResponseCode();
            byte[] respuesta = leerTodo(codigo >= 400 ? conexion.getErrorStream() : conexion.getInputStream());
            // Only the response is dumped; ksoap2 also keeps the sent request in requestDump,
            // which this stub lacks.
            if (debug)
                responseDump = new String(respuesta, StandardCharsets.UTF_8);
            if (codigo >= 400 && respuesta.length == 0)
                throw new IOException("HTTP " + codigo);
            envelope.leer(respuesta);
        } finally {
            conexion.disconnect();
        }
    }

    private static byte[] leerTodo(InputStream entrada) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (entrada == null)
            return bytes.toByteArray();
        try (InputStream in = entrada) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
