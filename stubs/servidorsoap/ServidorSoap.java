// Stand-in for the company's SOAP web service, which cannot be had here: a small working server that
// answers every operation the app calls, at the same paths, from the plain data file beside it
// (datos.txt). It keeps the registrations and dispatches it is sent; an operator accepts or rejects
// a pending registration at /admin?accion=aceptar|rechazar&empresa=MAIL&mail=MAIL.
// The web service is reached over HTTPS only, with the certificate in servidor.p12 (a key made for
// this stand-in, for the app's two hosts); the port it listens on is the app's proxy: CONNECT opens
// a tunnel to the TLS server, any other request goes to the plain one that holds /admin.
// Start it alone: java -cp target/classes servidorsoap.ServidorSoap [port] [data file]
package servidorsoap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;


import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static org.ksoap2.serialization.SoapSerializationEnvelope.escapar;
import static org.ksoap2.serialization.SoapSerializationEnvelope.operacion;
import static org.ksoap2.serialization.SoapSerializationEnvelope.primerHijo;
import static org.ksoap2.serialization.SoapSerializationEnvelope.siguiente;

public class ServidorSoap {

    public static final String DATOS = "stubs/servidorsoap/datos.txt";
    public static final String ALMACEN = "stubs/servidorsoap/servidor.p12";
    public static final String CLAVE = "servidorsoap";
    private static final String[] RUTAS = {"/Generaciones.asmx", "/Despacho.asmx", "/Vehiculo.asmx", "/GrupoHumano.asmx",
            "/Lorverio.asmx", "/ModuloSeguridad/SWSeguridad.asmx", "/modulomonitorizacion/swmonitorizacion.asmx"};

    /** Rows of the data file by their first word, without it. */
    private final Map<String, List<String[]>> datos = new HashMap<>();
    /** Registration state by "mailEmpresa|mailUsuario": pendiente, rechazada or the person code. */
    private final Map<String, String> registros = new HashMap<>();
    /** One row a half round of each dispatch, see Media. */
    private final List<Media> despachos = new ArrayList<>();
    private int proximoCodigo = 1000;
    private HttpServer servidor;
    private HttpsServer seguro;
    private ServerSocket proxy;

    /** A half round of a dispatch as the server keeps it; both halves of one dispatch share the code. */
    private static class Media {
        String codigo, mailEmpresa, vista, servicio, coche, chofer, bandera, distribucion, descEstado;
        long desde, hasta;
        int estado;
    }

    public ServidorSoap(String archivoDatos) throws IOException {
        for (String linea : Files.readAllLines(Paths.get(archivoDatos), StandardCharsets.UTF_8)) {
            if (linea.trim().isEmpty() || linea.startsWith("#"))
                continue;
            String[] campos = linea.split("\\|", -1);
            if (!datos.containsKey(campos[0]))
                datos.put(campos[0], new ArrayList<String[]>());
            datos.get(campos[0]).add(Arrays.copyOfRange(campos, 1, campos.length));
        }
    }

    public static void main(String[] args) throws Exception {
        ServidorSoap servidorSoap = new ServidorSoap(args.length > 1 ? args[1] : DATOS);
        int puerto = servidorSoap.iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Servidor SOAP en 127.0.0.1:" + puerto + " (use -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + puerto
                + " and trust " + ALMACEN + ")");
    }

    /** Listens on 127.0.0.1 (port 0 takes a free one) and answers the port taken. */
    public int iniciar(int puerto) throws Exception {
        KeyManagerFactory claves = KeyManagerFactory.getInstance("SunX509");
        claves.init(almacen(), CLAVE.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(claves.getKeyManagers(), null, null);
        seguro = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        seguro.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (String ruta : RUTAS)
            seguro.createContext(ruta, this::atenderSoap);
        seguro.start();
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/admin", this::atenderAdmin);
        servidor.start();
        proxy = new ServerSocket(puerto, 50, InetAddress.getByName("127.0.0.1"));
        hilo(() -> {
            while (!proxy.isClosed())
                try {
                    Socket cliente = proxy.accept();
                    hilo(() -> atenderProxy(cliente));
                } catch (IOException cerrado) {
                    return;
                }
        });
        return proxy.getLocalPort();
    }

    /** The key and certificate the TLS server uses; a client that trusts it trusts the server. */
    public static KeyStore almacen() throws Exception {
        KeyStore almacen = KeyStore.getInstance("PKCS12");
        try (InputStream entrada = Files.newInputStream(Paths.get(ALMACEN))) {
            almacen.load(entrada, CLAVE.toCharArray());
        }
        return almacen;
    }

    public void detener() {
        try {
            proxy.close();
        } catch (IOException ignorada) {
        }
        servidor.stop(0);
        seguro.stop(0);
    }

    private static void hilo(Runnable tarea) {
        Thread hilo = new Thread(tarea);
        hilo.setDaemon(true);
        hilo.start();
    }

    /** Reads the request head; CONNECT gets a tunnel to the TLS server, anything else is handed to the plain one. */
    private void atenderProxy(Socket cliente) {
        try (Socket c = cliente) {
            InputStream entrada = c.getInputStream();
            ByteArrayOutputStream cabecera = new ByteArrayOutputStream();
            while (!cabecera.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = entrada.read();
                if (b < 0)
                    return;
                cabecera.write(b);
            }
            boolean tunel = cabecera.toString("ISO-8859-1").startsWith("CONNECT ");
            try (Socket destino = new Socket("127.0.0.1", (tunel ? seguro : servidor).getAddress().getPort())) {
                if (tunel)
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                else
                    destino.getOutputStream().write(cabecera.toByteArray());
                hilo(() -> copiar(entrada, destino));
                copiar(destino.getInputStream(), c);
            }
        } catch (IOException cerrado) {
        }
    }

    /** Copies until the end of the input, then ends the output side of the other socket. */
    private static void copiar(InputStream entrada, Socket salida) {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = entrada.read(buffer)) > 0; )
                salida.getOutputStream().write(buffer, 0, n);
            salida.shutdownOutput();
        } catch (IOException cerrado) {
        }
    }

    // -------------------------------------------HTTP----------------------------------------------

    private void atenderSoap(HttpExchange intercambio) throws IOException {
        String operacion = null;
        String respuesta;
        int codigo = 200;
        try {
            Element pedido = operacion(intercambio.getRequestBody());
            operacion = pedido.getLocalName();
            Map<String, String> parametros = new HashMap<>();
            for (Element hijo = primerHijo(pedido); hijo != null; hijo = siguiente(hijo))
                parametros.put(hijo.getLocalName(), hijo.getTextContent());
            Object resultado = responder(operacion, parametros);
            respuesta = "<" + operacion + "Response xmlns=\"" + pedido.getNamespaceURI() + "\"><" + operacion + "Result>"
                    + (resultado instanceof String ? escapar((String) resultado) : lista((List<?>) resultado))
                    + "</" + operacion + "Result></" + operacion + "Response>";
        } catch (Exception e) {
            codigo = 500;
            respuesta = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escapar(operacion + ": " + e) + "</faultstring></soap:Fault>";
        }
        enviar(intercambio, codigo, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + respuesta + "</soap:Body></soap:Envelope>");
    }

    private void atenderAdmin(HttpExchange intercambio) throws IOException {
        Map<String, String> parametros = new HashMap<>();
        String consulta = intercambio.getRequestURI().getRawQuery();
        for (String par : consulta == null ? new String[0] : consulta.split("&")) {
            String[] partes = par.split("=", 2);
            parametros.put(partes[0], partes.length > 1 ? URLDecoder.decode(partes[1], "UTF-8") : "");
        }
        String clave = parametros.get("empresa") + "|" + parametros.get("mail");
        synchronized (this) {
            if (!"pendiente".equals(registros.get(clave))) {
                enviar(intercambio, 404, "text/plain; charset=utf-8", "No hay una solicitud pendiente para " + clave);
                return;
            }
            registros.put(clave, "aceptar".equals(parametros.get("accion")) ? String.valueOf(proximoCodigo++) : "rechazada");
        }
        enviar(intercambio, 200, "text/plain; charset=utf-8", "ok");
    }

    private static void enviar(HttpExchange intercambio, int codigo, String tipo, String cuerpo) throws IOException {
        byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", tipo);
        intercambio.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(bytes);
        }
    }

    /** Each item's values as elements in order: the app reads them by position. */
    private static String lista(List<?> filas) {
        StringBuilder xml = new StringBuilder();
        for (Object fila : filas) {
            xml.append("<Item>");
            for (Object valor : (Object[]) fila)
                xml.append("<Dato>").append(escapar(String.valueOf(valor))).append("</Dato>");
            xml.append("</Item>");
        }
        return xml.toString();
    }

    // -------------------------------------------Datos---------------------------------------------

    /** The rows of a kind whose column holds the value. */
    private List<String[]> filas(String tipo, int columna, String valor) {
        List<String[]> encontradas = new ArrayList<>();
        List<String[]> todas = datos.get(tipo);
        for (String[] fila : todas == null ? new ArrayList<String[]>() : todas)
            if (fila[columna].equals(valor))
                encontradas.add(fila);
        return encontradas;
    }

    private String[] fila(String tipo, int columna, String valor, int columna2, String valor2) {
        for (String[] fila : filas(tipo, columna, valor))
            if (fila[columna2].equals(valor2))
                return fila;
        return null;
    }

    /** The chosen columns of each row. */
    private static List<Object[]> columnas(List<String[]> filas, int... columnas) {
        List<Object[]> salida = new ArrayList<>();
        for (String[] fila : filas) {
            Object[] valores = new Object[columnas.length];
            for (int i = 0; i < columnas.length; i++)
                valores[i] = fila[columnas[i]];
            salida.add(valores);
        }
        return salida;
    }

    // -----------------------------------------Operaciones-----------------------------------------

    private synchronized Object responder(String operacion, Map<String, String> p) throws ParseException {
        String mail = p.get("emailEmpresa");
        switch (operacion) {
            case "RecuperarLineasPorEmpresaDespachoTercero":
                return columnas(filas("linea", 0, mail), 1, 2);
            case "RecuperarHorariosPorEmpresaYLineaParaDespacho":
                return columnas(filas("horario", 0, p.get("codigoLinea")), 1, 2, 3);
            case "RecuperarVistasEscritorioPorEmpresaYHorario":
                return columnas(filas("vista", 0, p.get("codigoHorarioREC")), 1, 2);
            case "RecuperarBanderasPorEmpresaYVistaEscritorio":
                return columnas(filas("bandera", 0, p.get("codigoVistaEscritorio")), 1, 2, 3);
            case "RecuperarDistribucionesHorariasPorEmpresaYVistaEscritorioYBandera":
                List<String[]> distribuciones = new ArrayList<>();
                for (String[] fila : filas("distribucion", 0, p.get("codigoVistaEscritorio")))
                    if (fila[1].equals(p.get("codigoBandera")))
                        distribuciones.add(fila);
                return columnas(distribuciones, 2, 3, 4, 5, 6);
            case "RecuperarDistribucionesHorariasPorRangosHorariosPorEmpresaEscritorio":
                List<String[]> rangos = new ArrayList<>();
                for (String vista : p.get("arrayListaVistasEscritorio").split(";"))
                    rangos.addAll(filas("rango", 0, vista));
                return columnas(rangos, 0, 1, 2, 3, 4);
            case "RecuperarServiciosPorEmpresaYHorarioGenerado":
                return columnas(filas("servicio", 0, p.get("codigoHorarioGenerado")), 1, 2);
            case "RecuperarVehiculosPorEmpresa":
                return columnas(filas("coche", 0, mail), 1, 2);
            case "RecuperarPersonasPorEmpresa":
                return columnas(filas("chofer", 0, mail), 1, 2);
            case "RecuperarBolsasPorEmpresa":
                return columnas(filas("bolsa", 0, mail), 1, 2, 3, 4);
            case "RecuperarConsultaBolsaPorEmpresaYBolsaYFrecuencia":
                String[] bolsa = fila("bolsa", 0, mail, 1, p.get("codigoBolsa"));
                return columnas(bolsa == null ? new ArrayList<String[]>() : filas("bolsita", 0, p.get("codigoBolsa")), 1, 2, 3, 4, 5, 6, 7, 8, 9);
            case "RecuperarCodEntidadYEmpresaPorMail":
                List<String[]> empresa = filas("empresa", 0, mail);
                return empresa.isEmpty() ? "-1|Empresa inexistente" : "0|" + empresa.get(0)[1] + ";" + empresa.get(0)[2];
            case "IngresarDatosFormularioSolicitudesDispositivosMoviles":
                return registrar(p.get("mailEmpresa"), p.get("mailUsuario"), p.get("numeroDocumento"));
            case "RecuperarEstadoSolicitudDispositivoMovil":
                return estadoRegistro(p.get("mailEmpresa"), p.get("mailUsuario"));
            case "InsertarActualizarDespachoAcotadoEscritorio":
                return insertarDespacho(p);
            case "RecuperarDespachosTercerosPorHorarioYVistaEscritorio":
                return listarDespachos(mail, p.get("codigoVistaEscritorio"));
            case "EliminarYCortarDespachoPorCodigo":
                return eliminarDespacho(p);
            default:
                throw new IllegalArgumentException("Operación desconocida");
        }
    }

    private String registrar(String mailEmpresa, String mailUsuario, String dni) {
        List<String[]> empresa = filas("empresa", 0, mailEmpresa);
        if (empresa.isEmpty())
            return "4|El mail no es de una empresa";
        String clave = mailEmpresa + "|" + mailUsuario;
        String estado = registros.get(clave);
        if ("rechazada".equals(estado))
            return "3|Solicitud rechazada";
        if (estado != null && !estado.equals("pendiente"))
            return "2|" + empresa.get(0)[2] + ";" + estado;
        String[] porDni = fila("personal", 0, mailEmpresa, 1, dni);
        String[] porMail = fila("personal", 0, mailEmpresa, 2, mailUsuario);
        if (porDni != null && porDni == porMail) {
            registros.put(clave, porDni[3]);
            return "2|" + empresa.get(0)[2] + ";" + porDni[3];
        }
        if (porDni != null)
            return "5|El DNI no corresponde al mail";
        if (porMail != null)
            return "6|El mail no corresponde al DNI";
        if ("pendiente".equals(estado))
            return "1|Solicitud pendiente";
        registros.put(clave, "pendiente");
        return "0|Solicitud enviada";
    }

    private String estadoRegistro(String mailEmpresa, String mailUsuario) {
        String estado = registros.get(mailEmpresa + "|" + mailUsuario);
        if (estado == null)
            return "3|Solicitud inexistente";
        if (estado.equals("pendiente"))
            return "2|Solicitud pendiente";
        if (estado.equals("rechazada"))
            return "1|Solicitud rechazada";
        return "0|" + filas("empresa", 0, mailEmpresa).get(0)[2] + ";" + estado;
    }

    private String insertarDespacho(Map<String, String> p) throws ParseException {
        String[] empresa = fila("empresa", 1, p.get("codigoEntidad"), 2, p.get("codigoEmpresa"));
        if (empresa == null)
            return "-1|Empresa inexistente";
        String vista = p.get("codigoVistaEscritorio");
        String[] coche = fila("coche", 0, empresa[0], 2, p.get("identificadorVehiculo"));
        String[] chofer = fila("chofer", 0, empresa[0], 2, p.get("identificadorChofer"));
        String[] servicio = null;
        for (String[] fila : filas("vista", 1, vista))
            for (String[] horario : filas("horario", 2, fila[0]))
                if (servicio == null)
                    servicio = fila("servicio", 0, horario[1], 2, p.get("descripcionServicio"));
        if (coche == null)
            return "-1|Vehículo inexistente";
        if (chofer == null)
            return "-1|Chofer inexistente";
        if (servicio == null)
            return "-1|Servicio inexistente para la vista";
        List<Media> medias = new ArrayList<>();
        for (String lado : new String[]{"Ida", "Retorno"}) {
            String abreviatura = p.get("abreviaturaBandera" + lado);
            if (lado.equals("Retorno") && abreviatura.isEmpty())
                break;
            String[] bandera = fila("bandera", 0, vista, 2, abreviatura);
            String[] distribucion = bandera == null ? null
                    : fila("distribucion", 1, bandera[3], 2, p.get("descripcionTipoDistribucionHoraria" + lado));
            if (distribucion == null)
                return "-1|Bandera o distribución inexistente para la vista";
            Media media = new Media();
            media.mailEmpresa = empresa[0];
            media.vista = vista;
            media.servicio = servicio[1] + "|" + servicio[2];
            media.coche = coche[1] + "|" + coche[2];
            media.chofer = chofer[1] + "|" + chofer[2];
            media.bandera = bandera[1] + "|" + bandera[2];
            media.distribucion = distribucion[4] + "|" + distribucion[5] + "-" + distribucion[2];
            media.desde = fechaPedido(p.get("fechaHoraDesdeMediaVuelta" + lado));
            media.hasta = fechaPedido(p.get("fechaHoraHastaMediaVuelta" + lado));
            media.descEstado = "A DESPACHAR";
            medias.add(media);
        }
        // A dispatch of the same view and vehicle whose span overlaps the one sent is the one edited:
        // it keeps its code and is replaced. Any other is a new trip with a new code.
        long inicio = medias.get(0).desde, fin = medias.get(medias.size() - 1).hasta;
        String codigo = null;
        for (Media media : despachos)
            if (media.vista.equals(vista) && media.coche.equals(medias.get(0).coche) && media.desde < fin && inicio < media.hasta)
                codigo = media.codigo;
        if (codigo == null)
            codigo = String.valueOf(proximoCodigo++);
        for (Iterator<Media> it = despachos.iterator(); it.hasNext(); )
            if (it.next().codigo.equals(codigo))
                it.remove();
        for (Media media : medias) {
            media.codigo = codigo;
            despachos.add(media);
        }
        return codigo + "|ok";
    }

    private static long fechaPedido(String fecha) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(fecha).getTime();
    }

    private List<Object[]> listarDespachos(String mailEmpresa, String vista) {
        SimpleDateFormat formato = new SimpleDateFormat("MM/dd/yy h:mm:ss a", Locale.ENGLISH);
        List<Object[]> salida = new ArrayList<>();
        for (Media m : despachos) {
            if (!m.mailEmpresa.equals(mailEmpresa) || !m.vista.equals(vista))
                continue;
            List<String> valores = new ArrayList<>();
            valores.add(m.codigo);
            for (String par : new String[]{m.coche, m.chofer, m.servicio, m.bandera, m.distribucion})
                valores.addAll(Arrays.asList(par.split("\\|")));
            valores.addAll(Arrays.asList(formato.format(m.desde), formato.format(m.hasta), String.valueOf(m.estado), m.descEstado));
            salida.add(valores.toArray());
        }
        return salida;
    }

    /** Deletes a dispatch that has not started, cuts one under way, and leaves one already done. */
    private String eliminarDespacho(Map<String, String> p) {
        String[] empresa = fila("empresa", 1, p.get("codigoEntidad"), 2, p.get("codigoEmpresa"));
        List<Media> medias = new ArrayList<>();
        for (Media media : despachos)
            if (empresa != null && media.codigo.equals(p.get("codigoDespacho")) && media.mailEmpresa.equals(empresa[0]))
                medias.add(media);
        if (medias.isEmpty())
            return "-1|El despacho no existe en el servidor";
        long ahora = System.currentTimeMillis();
        Media primera = medias.get(0);
        for (Media media : medias)
            if (media.estado == 2)
                return "-1|El despacho ya fue cortado";
        if (ahora < primera.desde) {
            despachos.removeAll(medias);
            return "0|Despacho eliminado";
        }
        Media enCurso = null;
        for (Media media : medias)
            if (media.desde <= ahora && ahora < media.hasta)
                enCurso = media;
        if (enCurso == null && medias.get(medias.size() - 1).hasta <= ahora)
            return "3|Medias vueltas ya pasadas";
        for (Media media : medias)
            if (media.desde > ahora)
                despachos.remove(media);
        if (enCurso != null) {
            enCurso.hasta = ahora;
            enCurso.estado = 2;
            enCurso.descEstado = "CORTADA";
        }
        return "4|Media vuelta cortada";
    }
}
