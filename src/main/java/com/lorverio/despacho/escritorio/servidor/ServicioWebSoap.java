/*
 * Wraps each SOAP call the dispatch desk client makes to its remote web services, with one static
 * method per operation. Each method builds a SoapObject request from a namespace and an operation
 * name, puts it in a SOAP 1.1 envelope with dotNet set, posts it through HttpTransportSE with a
 * fixed timeout, and turns the reply into model objects or a status string. The list readers walk
 * the child objects of the reply, skip any row whose first property is "-1", and return null
 * instead of a partial list on any failure. The string operations return the server text or a
 * local error code such as "-4", "-5" or "-9|Exception". The methods keep no state between calls,
 * so any chaining, such as passing a vista code read by one call into the next request, is done by
 * the caller.
 */
package com.lorverio.despacho.escritorio.servidor;

import android.content.Context;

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
import com.lorverio.despacho.escritorio.utilesinterface.DetalleBolsa;
import com.lorverio.despacho.escritorio.utilesinterface.FileLog;
import com.lorverio.despacho.escritorio.utilesinterface.Login;
import com.lorverio.despacho.escritorio.utilesinterface.Util;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Every operation is static, so the class works as a set of calls. An instance only exists to
 * store the Context.
 */
public class ServicioWebSoap
{
    private static String LOG = "ServicioWebSoap";
    /**
     * Tag passed to FileLog.error by the three methods that log failures: SWRegistracion,
     * SWEstadoRegistro and SWRecuperarCodEntidadYEmpresaPorMail.
     */
    private static String LOG_TAG = "ServicioWebSoap";
    /**
     * Shared by all instances, so each constructor call replaces the value set by the previous
     * one. In this class only getContext reads it back.
     */
    private static Context context;

    /**
     * Base address for the dispatch services. Each call appends the .asmx endpoint it targets,
     * such as Despacho.asmx, Generaciones.asmx, Vehiculo.asmx, GrupoHumano.asmx or Lorverio.asmx.
     */
    public static final String URL_ANDROID = "https://wsandroid.despacho.example/";
    /**
     * Namespace of every request sent to the base address. The SOAPAction passed to
     * transporte.call is this namespace followed by the operation name, the form ASMX services
     * match on.
     */
    public static final String NAMESPACE_TEMPURI = "http://tempuri.org/";

    static String resultado;

    /**
     * Fixed account used only by SWRegistracion and SWEstadoRegistro. Every other call takes its
     * credentials as arguments.
     */
    private static String USUARIO = "YOUR_USER";
    private static String PASSWORD = "YOUR_PASSWORD";

    /**
     * Stores the given Context in the static field and nothing else. The SOAP methods can be
     * called without ever creating an instance.
     */
    public ServicioWebSoap(Context context)
    {
        this.setContext(context);
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ServicioWebSoap.context = context;
    }

    /**
     * Reads the lines of a company by its email. Each child of the reply must carry an integer
     * code at property 0 and a description at property 1, and rows whose code is "-1" are dropped.
     * The method returns an empty list when the reply has no usable rows, and null when the call,
     * the cast of the reply or any parse fails, so callers must check for null before iterating.
     */
    public static List<Linea> SWRecuperarLineasPorEmpresa(String mailEmpresa, String user, String pass)
    {
        List<Linea> lineas = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarLineasPorEmpresaDespachoTercero");
        request.addProperty("emailEmpresa", mailEmpresa);
        // Credentials go under the property names a and b, the names every tempuri operation in
        // this class uses. The security and monitoring calls use usuario and clave instead.
        request.addProperty("a", user);
        request.addProperty("b", pass);

        // Every call in the class uses a SOAP 1.1 envelope.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 write the parameters in the namespace-qualified form that ASMX
        // services need in order to bind named arguments.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // The timeout is in milliseconds, so 30000 gives the call thirty seconds.
        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Generaciones.asmx", 30000); //ultimo valor timeout
        try
        {
            // Blocks until a reply arrives or the timeout expires. On Android, a network call made
            // on the main thread throws, and the catch below turns that into a null result as
            // well.
            transporte.call(NAMESPACE_TEMPURI +"RecuperarLineasPorEmpresaDespachoTercero", envelope);

            // Casting to SoapObject assumes a list-shaped reply. A primitive reply fails the cast,
            // and a SOAP fault is thrown by getResponse, so both end in the catch.
            SoapObject resultados = (SoapObject) envelope.getResponse();

            for (int i = 0; i < resultados.getPropertyCount(); i++)
            {
                SoapObject linea = (SoapObject)resultados.getProperty(i);
                // "-1" in the first property marks a row to skip. A reply that holds only such a
                // row therefore gives an empty list, not null.
                if (!linea.getProperty(0).toString().equals("-1"))
                {
                    // parseInt throws on a non-numeric code. That discards the whole list through
                    // the catch rather than skipping the one bad row.
                    lineas.add(new Linea(Integer.parseInt(linea.getProperty(0).toString()), linea.getProperty(1).toString()));
                }
            }
        }
        catch (Exception exc)
        {
            // Every failure becomes null with nothing logged, so a timeout, a fault and a
            // malformed row look the same to the caller.
            return null;
        }

        // Reached only when the call and every kept row parsed, so a non-null result is always
        // complete.
        return lineas;
    }

    /**
     * Reads the horarios of a company. Property 0 is an integer code, property 2 a text and
     * property 1 a second integer. Each Horario receives them in the order code, text, the
     * codigoEmpresa argument, then the second integer. Failure handling matches the other list
     * readers: empty list when no row passes, null on any exception.
     */
    public static List<Horario> SWRecuperarHorariosPorEmpresaYlinea(String emailEmpresa, int codigoEmpresa, String a, String b)
    {
        List<Horario> horarios = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarHorariosPorEmpresaYLineaParaDespacho");
        request.addProperty("emailEmpresa", emailEmpresa);
        // The int argument codigoEmpresa is sent under the property name codigoLinea. It is also
        // copied unchanged into every Horario built below.
        request.addProperty("codigoLinea", codigoEmpresa);
        request.addProperty("a", a);
        request.addProperty("b", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        // This read gets 150000 ms, five times the thirty seconds most other reads use.
        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Generaciones.asmx", 150000); //ultimo valor timeout
        // With debug set, the transport keeps the raw reply text in responseDump. That text is
        // read into a local both after success and in the catch.
        transporte.debug=true;
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarHorariosPorEmpresaYLineaParaDespacho", envelope);

            SoapObject resultados = (SoapObject) envelope.getResponse();
            String response = transporte.responseDump;
            for (int i = 0; i < resultados.getPropertyCount(); i++) {
                SoapObject horario = (SoapObject) resultados.getProperty(i);
                if (!horario.getProperty(0).toString().equals("-1")) {
                    // Properties are read in the order 0, 2, 1 to match the argument order of the
                    // Horario constructor, not the order of the reply.
                    horarios.add(new Horario(Integer.parseInt(horario.getProperty(0).toString()), horario.getProperty(2).toString(), codigoEmpresa, Integer.parseInt(horario.getProperty(1).toString())));
                }
            }

            return horarios;
        }
        catch (Exception exc)
        {
            String response = transporte.responseDump;
            return null;
        }
    }

    /**
     * Reads the desk views for a horario code. Only codigoHorarioREC and the credentials reach the
     * server. codigoEmpresa is not sent and is only copied into each Vista.
     */
    public static List<Vista> SWRecuperarVistasEscritorioPorEmpresaYHorario(String emailEmpresa, int codigoHorarioREC, int codigoEmpresa, String a, String b)
    {
        List<Vista> vistas = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarVistasEscritorioPorEmpresaYHorario");
        request.addProperty("emailEmpresa", emailEmpresa);
        request.addProperty("codigoHorarioREC", codigoHorarioREC);
        request.addProperty("a", a);
        request.addProperty("b", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Despacho.asmx", 30000); //ultimo valor timeout
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarVistasEscritorioPorEmpresaYHorario", envelope);

            SoapObject resultados = (SoapObject) envelope.getResponse();

            for (int i = 0; i < resultados.getPropertyCount(); i++)
            {
                SoapObject vista = (SoapObject)resultados.getProperty(i);
                if (!vista.getProperty(0).toString().equals("-1"))
                {
                    // Vista takes the text at property 1 first and the integer code at property 0
                    // last, the reverse of the reply order.
                    vistas.add(new Vista(vista.getProperty(1).toString(), codigoEmpresa,
                            Integer.parseInt(vista.getProperty(0).toString())));
                }
            }

            return vistas;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    /**
     * Reads the banderas of one desk view from Despacho.asmx. Each row gives an integer at
     * property 0, a text at 1 and an integer at 2. The requested view code is inserted as the
     * third constructor argument of every Bandera.
     */
    public static List<Bandera> SWRecuperarBanderaPorEmpresaYVistaEscritorio(String email, int codigoVistaEscritorio, String a, String b)
    {
        List<Bandera> banderas = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarBanderasPorEmpresaYVistaEscritorio");
        request.addProperty("emailEmpresa", email);
        request.addProperty("codigoVistaEscritorio", codigoVistaEscritorio);
        request.addProperty("a", a);
        request.addProperty("b", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Despacho.asmx", 30000); //ultimo valor timeout
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarBanderasPorEmpresaYVistaEscritorio", envelope);

            SoapObject resultados = (SoapObject) envelope.getResponse();

            for (int i = 0; i < resultados.getPropertyCount(); i++)
            {
                SoapObject bane = (SoapObject)resultados.getProperty(i);
                if (!bane.getProperty(0).toString().equals("-1"))
                {
                    banderas.add(new Bandera(Integer.parseInt(bane.getProperty(0).toString()), bane.getProperty(1).toString(),
                            codigoVistaEscritorio, Integer.parseInt(bane.getProperty(2).toString())));
                }
            }

            return banderas;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    /**
     * Reads hour distributions for a view and bandera pair. Rows carry a text at property 0,
     * integers at 1, 2 and 3, and a text at 4. The two request codes are placed between them as
     * the third and fourth constructor arguments of each DistribucionHoraria.
     */
    public static List<DistribucionHoraria> SWRecuperarDistribucionHorariaPorEmpresaYVistaYBandera(String email, int codigoVistaEscritorio, int codigoBandra, String a, String b)
    {
        List<DistribucionHoraria> dh = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarDistribucionesHorariasPorEmpresaYVistaEscritorioYBandera");
        request.addProperty("emailEmpresa", email);
        request.addProperty("codigoVistaEscritorio", codigoVistaEscritorio);
        request.addProperty("codigoBandera", codigoBandra);
        request.addProperty("a", a);
        request.addProperty("b", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Despacho.asmx", 30000); //ultimo valor timeout
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarDistribucionesHorariasPorEmpresaYVistaEscritorioYBandera", envelope);

            SoapObject resultados = (SoapObject) envelope.getResponse();

            for (int i = 0; i < resultados.getPropertyCount(); i++)
            {
                SoapObject distro = (SoapObject)resultados.getProperty(i);
                // Property 0 is kept as text here rather than parsed, yet the same "-1" marker
                // still filters the row out.
                if (!distro.getProperty(0).toString().equals("-1"))
                {
                    dh.add(new DistribucionHoraria(distro.getProperty(0).toString(), Integer.parseInt(distro.getProperty(1).toString()),
                                                    codigoVistaEscritorio, codigoBandra, Integer.parseInt(distro.getProperty(2).toString()),
                                                    Integer.parseInt(distro.getProperty(3).toString()), distro.getProperty(4).toString()));
                }
            }

            return dh;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    /**
     * Reads the services of a generated horario from Generaciones.asmx. Each Servicio gets the
     * integer at property 0, the text at property 1, and the requested codigoHorarioGenerado.
     */
    public static List<Servicio> SWRecuperarServicioPorEmpresaYHorarioGenerado(String email, int codigoHorarioGenerado, String a, String b)
    {
        List<Servicio> servicios = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarServiciosPorEmpresaYHorarioGenerado");
        request.addProperty("emailEmpresa", email);
        request.addProperty("codigoHorarioGenerado", codigoHorarioGenerado);
        request.addProperty("a", a);
        request.addProperty("b", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Generaciones.asmx", 30000); //ultimo valor timeout
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarServiciosPorEmpresaYHorarioGenerado", envelope);

            SoapObject resultados = (SoapObject) envelope.getResponse();

            for (int i = 0; i < resultados.getPropertyCount(); i++)
            {
                SoapObject serv = (SoapObject)resultados.getProperty(i);
                if (!serv.getProperty(0).toString().equals("-1"))
                {
                    servicios.add(new Servicio(Integer.parseInt(serv.getProperty(0).toString()), serv.getProperty(1).toString(), codigoHorarioGenerado));
                }
            }

            return servicios;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    /**
     * Reads a company's vehicles from Vehiculo.asmx. Each Coche keeps only properties 0 and 1 of
     * its row, so any further properties in the reply are ignored.
     */
    public static List<Coche> SWRecuperarCochesPorEmpresa(String email, boolean soloActivos, String a, String b)
    {
        List<Coche> coches = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarVehiculosPorEmpresa");
        request.addProperty("emailEmpresa", email);
        // A boolean argument is added as a Boolean property, which ksoap2 writes as true or false
        // in the XML.
        request.addProperty("soloActivos", soloActivos);
        request.addProperty("a", a);
        request.addProperty("b", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Vehiculo.asmx", 30000); //ultimo valor timeout
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarVehiculosPorEmpresa", envelope);

            SoapObject resultados = (SoapObject) envelope.getResponse();

            for (int i = 0; i < resultados.getPropertyCount(); i++)
            {
                SoapObject coche = (SoapObject)resultados.getProperty(i);
                if (!coche.getProperty(0).toString().equals("-1"))
                {
                    coches.add(new Coche(Integer.parseInt(coche.getProperty(0).toString()), coche.getProperty(1).toString()));
                }
            }

            return coches;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    /**
     * Reads the people of a company from GrupoHumano.asmx, filtered by the two boolean flags.
     * configRemotas is sent under the name soloAdmiteConfiguracionRemota. Each Chofer takes the
     * integer at property 0 and the text at property 1.
     */
    public static List<Chofer> SWRecuperarChoferPorEmpresa(String email, boolean soloActivos, boolean configRemotas, String a, String b)
    {
        List<Chofer> choferes = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarPersonasPorEmpresa");
        request.addProperty("emailEmpresa", email);
        request.addProperty("soloActivos", soloActivos);
        request.addProperty("soloAdmiteConfiguracionRemota", configRemotas);
        request.addProperty("a", a);
        request.addProperty("b", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"GrupoHumano.asmx", 30000); //ultimo valor timeout
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarPersonasPorEmpresa", envelope);

            SoapObject resultados = (SoapObject) envelope.getResponse();

            for (int i = 0; i < resultados.getPropertyCount(); i++)
            {
                SoapObject chofer = (SoapObject)resultados.getProperty(i);
                if (!chofer.getProperty(0).toString().equals("-1"))
                {
                    choferes.add(new Chofer(Integer.parseInt(chofer.getProperty(0).toString()), chofer.getProperty(1).toString()));
                }
            }

            return choferes;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    /**
     * Reads a company's bolsas. Each Bolsa takes the integer code at property 0 and three texts at
     * properties 1 to 3, with no anyType check, so an empty field reaches the Bolsa as its raw
     * text.
     */
    public static List<Bolsa> SWRecuperarBolsasPorEmpresa(String email, boolean soloActivas, String a, String b)
    {
        List<Bolsa> bolsas = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarBolsasPorEmpresa");
        request.addProperty("emailEmpresa", email);
        request.addProperty("soloActivas", soloActivas);
        request.addProperty("a", a);
        request.addProperty("b", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Despacho.asmx", 30000); //ultimo valor timeout
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarBolsasPorEmpresa", envelope);

            SoapObject resultados = (SoapObject) envelope.getResponse();

            for (int i = 0; i < resultados.getPropertyCount(); i++)
            {
                SoapObject bolsa = (SoapObject)resultados.getProperty(i);
                if (!bolsa.getProperty(0).toString().equals("-1"))
                {
                    bolsas.add(new Bolsa(Integer.parseInt(bolsa.getProperty(0).toString()), bolsa.getProperty(1).toString(),
                            bolsa.getProperty(2).toString(), bolsa.getProperty(3).toString()));
                }
            }

            return bolsas;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    /**
     * Reads the detail rows of one bolsa. All nine properties, 0 to 8, are kept as text after
     * validarAnyType, so an empty field becomes "Sin datos". Nothing is parsed as an integer, so a
     * non-numeric value cannot abort the list. A row with fewer than nine properties still throws,
     * which gives null.
     */
    public static List<DetalleBolsa> SWRecuperarBolsitasPorEmpresaYbolsaYFrecuencia(String email, int codigoBolsa, String a, String b)
    {
        List<DetalleBolsa> bolsitas = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarConsultaBolsaPorEmpresaYBolsaYFrecuencia");
        request.addProperty("emailEmpresa", email);
        request.addProperty("codigoBolsa", codigoBolsa);
        request.addProperty("a", a);
        request.addProperty("b", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Despacho.asmx", 30000); //ultimo valor timeout
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarConsultaBolsaPorEmpresaYBolsaYFrecuencia", envelope);

            SoapObject resultados = (SoapObject) envelope.getResponse();

            for (int i = 0; i < resultados.getPropertyCount(); i++)
            {
                SoapObject bolsita = (SoapObject)resultados.getProperty(i);
                if (!bolsita.getProperty(0).toString().equals("-1"))
                {
                    // The "-1" check above runs on the raw text of property 0, before
                    // validarAnyType is applied.
                    bolsitas.add(new DetalleBolsa(validarAnyType(bolsita.getProperty(0).toString()),
                                                validarAnyType(bolsita.getProperty(1).toString()),
                                                validarAnyType(bolsita.getProperty(2).toString()),
                                                validarAnyType(bolsita.getProperty(3).toString()),
                                                validarAnyType(bolsita.getProperty(4).toString()),
                                                validarAnyType(bolsita.getProperty(5).toString()),
                                                validarAnyType(bolsita.getProperty(6).toString()),
                                                validarAnyType(bolsita.getProperty(7).toString()),
                                                validarAnyType(bolsita.getProperty(8).toString())));
                }
            }

            return bolsitas;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    /**
     * Sends a device registration form built from the Login getters, authenticated with the fixed
     * USUARIO and PASSWORD, to the security service. Returns the reply primitive as text. On a
     * failure inside the try, it logs through FileLog and returns "-9|Exception". The getters run
     * before the try, so a null login throws out of the method instead of returning that code.
     */
    public static String SWRegistracion(Login login)
    {
        // The request namespace and the SOAPAction below both use the security service namespace,
        // not tempuri, and they must agree with each other.
        SoapObject request = new SoapObject("http://sw.despacho.example/", "IngresarDatosFormularioSolicitudesDispositivosMoviles");
        request.addProperty("usuario", USUARIO);
        request.addProperty("clave", PASSWORD);
        request.addProperty("nombre", login.getNombre());
        request.addProperty("apellido", login.getApellido());
        request.addProperty("codigoTipoAplicacion", 53); //53 movil
        request.addProperty("numeroDocumento", login.getNumeroDocumento());
        request.addProperty("direccion", login.getDireccion());
        request.addProperty("numeroTelefono", login.getNumeroTelefono());
        request.addProperty("mailUsuario", login.getMailUsuario());
        request.addProperty("rutaFoto", login.getRutaFoto());
        request.addProperty("mailEmpresa", login.getMailEmpresa());
        request.addProperty("idPush", login.getIdPush());
        request.addProperty("codigoTipoPersona", 3); //3 movil

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE("https://sw.despacho.example/ModuloSeguridad/SWSeguridad.asmx", 30000); //ultimo valor timeout
        try
        {
            // The SOAPAction is the security namespace followed by the operation name, mirroring
            // the request built above.
            transporte.call("http://sw.despacho.example/IngresarDatosFormularioSolicitudesDispositivosMoviles", envelope);

            // A structured reply fails this cast and also ends in the "-9|Exception" result.
            SoapPrimitive resultado = (SoapPrimitive) envelope.getResponse();

            return resultado.toString();
        }
        catch (Exception exc)
        {
            FileLog.error(LOG_TAG, "SWRegistracion", exc);
            return "-9|Exception";
        }
    }

    /**
     * Asks the security service for the state of a device request, using the same fixed account
     * and the same application type 53 that SWRegistracion sends. codEmpresa goes out as
     * mailEmpresa. As in registration, any failure is logged and returned as "-9|Exception".
     */
    public static String SWEstadoRegistro(String mailUsuario, String codEmpresa, int codigoTipoAplicacion)
    {
        SoapObject request = new SoapObject("http://sw.despacho.example/", "RecuperarEstadoSolicitudDispositivoMovil");
        request.addProperty("usuario", USUARIO);
        request.addProperty("clave", PASSWORD);
        request.addProperty("codigoTipoAplicacion", 53);
        request.addProperty("mailUsuario", mailUsuario);
        request.addProperty("mailEmpresa", codEmpresa);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE("https://sw.despacho.example/ModuloSeguridad/SWSeguridad.asmx", 30000); //ultimo valor timeout
        try
        {
            transporte.call("http://sw.despacho.example/RecuperarEstadoSolicitudDispositivoMovil", envelope);

            SoapPrimitive resultado = (SoapPrimitive) envelope.getResponse();

            return resultado.toString();
        }
        catch (Exception exc)
        {
            FileLog.error(LOG_TAG, "SWEstadoRegistro", exc);
            return "-9|Exception";
        }
    }

    /**
     * Reads time ranges for a set of desk views. vistasIds is a single string sent as
     * arrayListaVistasEscritorio, and its format is neither built nor checked here. Each row gives
     * integers at properties 0, 1 and 4 and texts at 2 and 3.
     */
    public static List<RangoHorario> SWRecuperarRangoHorarioPorEmpresaYVistasEscritorio(String emailEmpresa, String vistasIds, String a, String b)
    {
        List<RangoHorario> rh = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarDistribucionesHorariasPorRangosHorariosPorEmpresaEscritorio");
        request.addProperty("emailEmpresa", emailEmpresa);
        request.addProperty("arrayListaVistasEscritorio", vistasIds);
        request.addProperty("a", a);
        request.addProperty("b", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Despacho.asmx", 30000); //ultimo valor timeout
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarDistribucionesHorariasPorRangosHorariosPorEmpresaEscritorio", envelope);

            SoapObject resultados = (SoapObject) envelope.getResponse();

            for (int i = 0; i < resultados.getPropertyCount(); i++)
            {
                SoapObject r = (SoapObject)resultados.getProperty(i);
                if (!r.getProperty(0).toString().equals("-1"))
                {
                    // Properties 2 and 3 are stored twice: once as text and once converted by
                    // Util.calcularHoraEnEntero. Any exception from parseInt or from these
                    // conversions discards the whole list.
                    rh.add(new RangoHorario(Integer.parseInt(r.getProperty(0).toString()),
                                            Integer.parseInt(r.getProperty(1).toString()),
                                            r.getProperty(2).toString(), r.getProperty(3).toString(),
                                            Integer.parseInt(r.getProperty(4).toString()),
                                            Util.calcularHoraEnEntero(r.getProperty(2).toString()),
                                            Util.calcularHoraEnEntero(r.getProperty(3).toString())));
                }
            }

            return rh;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    /**
     * Maps the exact text anyType{} to "Sin datos" and returns any other string unchanged. The
     * comparison is case-sensitive and untrimmed, so " anyType{}" with a leading space passes
     * through as is.
     */
    private static String validarAnyType(String str)
    {
        if (str.equals("anyType{}"))
            return "Sin datos";
        else
            return str;
    }

    /**
     * Sends a one-way dispatch. The ida fields come from the caller, while every retorno property
     * is still sent with empty text, zero duration or a constant timestamp. Returns the server
     * text with "-4|" rewritten to "-10|", "-5" on a socket timeout, and "-4" on any other
     * failure.
     */
    public static String SWEnviarDespacho(int codEntidadFirst, int codEmpresaSecond, String descripcionLinea, String descripcionHorario, String descripcionServicio, String identificadorVehiculo,
                                          String identificadorChofer, String abreviaturaBanderaIda, String descripcionTipoDistribucionHorariaIda, int duracionIda,
                                          String fechaHoraDesdeMediaVueltaIda, String fechaHoraHastaMediaVueltaIda, String stringDetalleDistribucionHorariaIda,
                                          String codigoVistaEscritorio, String a, String b)
    {
        // This is the same namespace and operation SWEnviarDespachoConVuelta calls. The two
        // methods differ only in the retorno values and in the rewriting of the reply below.
        SoapObject request = new SoapObject("http://sw.despacho.example/", "InsertarActualizarDespachoAcotadoEscritorio");
        request.addProperty("codigoEntidad", codEntidadFirst);
        request.addProperty("codigoEmpresa", codEmpresaSecond);
        request.addProperty("descripcionLinea", descripcionLinea);
        request.addProperty("descripcionHorario", descripcionHorario);
        request.addProperty("descripcionServicio", descripcionServicio);
        request.addProperty("identificadorVehiculo", identificadorVehiculo);
        request.addProperty("identificadorChofer", identificadorChofer);
        request.addProperty("abreviaturaBanderaIda", abreviaturaBanderaIda);
        request.addProperty("descripcionTipoDistribucionHorariaIda", descripcionTipoDistribucionHorariaIda);
        request.addProperty("duracionIda", duracionIda);
        request.addProperty("fechaHoraDesdeMediaVueltaIda", fechaHoraDesdeMediaVueltaIda);
        request.addProperty("fechaHoraHastaMediaVueltaIda", fechaHoraHastaMediaVueltaIda);
        request.addProperty("stringDetalleDistribucionHorariaIda", stringDetalleDistribucionHorariaIda);
        request.addProperty("abreviaturaBanderaRetorno", "");
        request.addProperty("descripcionTipoDistribucionHorariaRetorno", "");
        request.addProperty("duracionRetorno", 0);
        request.addProperty("fechaHoraDesdeMediaVueltaRetorno", "2018-04-11T11:59:00");
        request.addProperty("fechaHoraHastaMediaVueltaRetorno", "2018-04-11T11:59:00");
        request.addProperty("stringDetalleDistribucionHorariaRetorno", "");
        request.addProperty("codigoVistaEscritorio", codigoVistaEscritorio);
        // Credentials go under usuario and clave here, not a and b.
        request.addProperty("usuario", a);
        request.addProperty("clave", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // The monitoring endpoint gets 20000 ms, shorter than the reads.
        HttpTransportSE transporte = new HttpTransportSE("https://sw.despacho.example/modulomonitorizacion/swmonitorizacion.asmx", 20000);
        String resultado;
        try
        {
            transporte.call("http://sw.despacho.example/InsertarActualizarDespachoAcotadoEscritorio" , envelope);
            resultado = ((SoapPrimitive) envelope.getResponse()).toString();
            // replace rewrites every occurrence, not only a leading one: "-4|x" becomes "-10|x". A
            // server reply carrying -4 can therefore no longer be mistaken for the bare "-4" this
            // method sets on a local failure.
            resultado = resultado.replace("-4|", "-10|");
        }
        catch(SocketTimeoutException se)
        {
            // SocketTimeoutException is caught before the general Exception, so a timeout reports
            // "-5" and every other failure reports "-4".
            resultado = "-5";
        }
        catch(Exception e)
        {
            resultado = "-4";
        }

        return resultado;
    }

    /**
     * Sends a dispatch with both ida and retorno legs to the same operation as SWEnviarDespacho,
     * taking every retorno field from the caller. The reply is returned unchanged, so a server
     * answer holding "-4|" stays as is here. Local failures give "-5" on timeout and "-4"
     * otherwise.
     */
    public static String SWEnviarDespachoConVuelta(int codEntidadFirst, int codEmpresaSecond, String descripcionLinea, String descripcionHorario, String descripcionServicio,
                                                   String identificadorVehiculo, String identificadorChofer, String abreviaturaBanderaIda,
                                                   String descripcionTipoDistribucionHorariaIda, int duracionIda, String fechaHoraDesdeMediaVueltaIda,
                                                   String fechaHoraHastaMediaVueltaIda, String stringDetalleDistribucionHorariaIda, String abreviaturaBanderaRetorno,
                                                   String descripcionTipoDistribucionHorariaRetorno, int duracionRetorno, String fechaHoraDesdeMediaVueltaRetorno,
                                                   String fechaHoraHastaMediaVueltaRetorno, String stringDetalleDistribucionHorariaRetorno, String codigoVistaEscritorio,
                                                   String a, String b)
    {
        SoapObject request = new SoapObject("http://sw.despacho.example/", "InsertarActualizarDespachoAcotadoEscritorio");
        request.addProperty("codigoEntidad", codEntidadFirst);
        request.addProperty("codigoEmpresa", codEmpresaSecond);
        request.addProperty("descripcionLinea", descripcionLinea);
        request.addProperty("descripcionHorario", descripcionHorario);
        request.addProperty("descripcionServicio", descripcionServicio);
        request.addProperty("identificadorVehiculo", identificadorVehiculo);
        request.addProperty("identificadorChofer", identificadorChofer);
        request.addProperty("abreviaturaBanderaIda", abreviaturaBanderaIda);
        request.addProperty("descripcionTipoDistribucionHorariaIda", descripcionTipoDistribucionHorariaIda);
        request.addProperty("duracionIda", duracionIda);
        request.addProperty("fechaHoraDesdeMediaVueltaIda", fechaHoraDesdeMediaVueltaIda);
        request.addProperty("fechaHoraHastaMediaVueltaIda", fechaHoraHastaMediaVueltaIda);
        request.addProperty("stringDetalleDistribucionHorariaIda", stringDetalleDistribucionHorariaIda);
        request.addProperty("abreviaturaBanderaRetorno", abreviaturaBanderaRetorno);
        request.addProperty("descripcionTipoDistribucionHorariaRetorno", descripcionTipoDistribucionHorariaRetorno);
        request.addProperty("duracionRetorno", duracionRetorno);
        request.addProperty("fechaHoraDesdeMediaVueltaRetorno", fechaHoraDesdeMediaVueltaRetorno);
        request.addProperty("fechaHoraHastaMediaVueltaRetorno", fechaHoraHastaMediaVueltaRetorno);
        request.addProperty("stringDetalleDistribucionHorariaRetorno", stringDetalleDistribucionHorariaRetorno);
        // The view code is a String in both envío methods and is sent as text, while the read
        // methods take view codes as int.
        request.addProperty("codigoVistaEscritorio", codigoVistaEscritorio);
        request.addProperty("usuario", a);
        request.addProperty("clave", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE("https://sw.despacho.example/modulomonitorizacion/swmonitorizacion.asmx", 20000);
        String resultado;
        try
        {
            transporte.call("http://sw.despacho.example/InsertarActualizarDespachoAcotadoEscritorio" , envelope);
            resultado = ((SoapPrimitive) envelope.getResponse()).toString();
        }
        catch(SocketTimeoutException se)
        {
            resultado = "-5";
        }
        catch(Exception e)
        {
            resultado = "-4";
        }

        return resultado;
    }

    /**
     * Reads third-party dispatches for a horario and a view. Each Despacho is built from row
     * properties 0 to 14, the request arguments, the caller's view name, and many fixed defaults.
     * The reply is first checked against the "-1" row marker like the other readers. Any exception
     * yields null for the whole list.
     */
    public static List<Despacho> SWRecuperarDespachosPorHorarioYVista(String email, int codigoHorario, int codigoVistaEscritorio, String a, String b, String nombreVistaDespacho)
    {
        List<Despacho> despachos = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarDespachosTercerosPorHorarioYVistaEscritorio");
        request.addProperty("emailEmpresa", email);
        request.addProperty("codigoHorario", codigoHorario);
        request.addProperty("codigoVistaEscritorio", codigoVistaEscritorio);
        request.addProperty("a", a);
        request.addProperty("b", b);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Despacho.asmx", 30000); //ultimo valor timeout
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarDespachosTercerosPorHorarioYVistaEscritorio", envelope);

            SoapObject resultados = (SoapObject) envelope.getResponse();

            for (int i = 0; i < resultados.getPropertyCount(); i++)
            {
                SoapObject despacho = (SoapObject)resultados.getProperty(i);
                if (!despacho.getProperty(0).toString().equals("-1"))
                {
                    // Properties 11 and 12 are converted to longs by Util.convertirFechaHoraLong.
                    // Both values are later stored in the Despacho as decimal strings.
                    long t1 = Util.convertirFechaHoraLong(despacho.getProperty(11).toString());
                    long t2 = Util.convertirFechaHoraLong(despacho.getProperty(12).toString());

                    long dif = t2-t1;
                    // The division by 1000 and then 60 treats dif as milliseconds and truncates to
                    // whole minutes. 5,400,000 gives 90, 5,459,999 still gives 90, and a second
                    // value below the first gives a negative count.
                    long difMin = dif/1000/60;

                    // Property 10 is split on "-" and element 1 is kept, so "A-12" gives "12". A
                    // value with no dash throws, and the whole list becomes null. Property 0 is
                    // passed as text, not parsed.
                    despachos.add(new Despacho(codigoVistaEscritorio, nombreVistaDespacho,
                                                Integer.parseInt(despacho.getProperty(1).toString()), despacho.getProperty(2).toString(),
                                                Integer.parseInt(despacho.getProperty(3).toString()), despacho.getProperty(4).toString(),
                                                Integer.parseInt(despacho.getProperty(5).toString()), despacho.getProperty(6).toString(),
                                                Integer.parseInt(despacho.getProperty(7).toString()), despacho.getProperty(8).toString(),
                                                Integer.parseInt(despacho.getProperty(9).toString()), despacho.getProperty(10).toString().split("-")[1],
                                                String.valueOf(t1), String.valueOf(t2), 0, "", 0, "", Integer.parseInt(despacho.getProperty(13).toString()),
                                                "", "", codigoHorario, String.valueOf(difMin), "", 0, 0, despacho.getProperty(0).toString(),
                                                2, despacho.getProperty(14).toString(), 1, "", "", "", "", "",
                                                "", "", ""));
                }
            }

            return despachos;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    /**
     * Deletes a dispatch by its text code, the same form in which property 0 of each row is passed
     * into every Despacho by the reader above. Returns the server text as is. Every failure,
     * timeout or otherwise, gives "-5", so this method never returns "-4".
     */
    public static String SWEliminarDespacho(int codigoEntidad, int codigoEmpresa, String codigoDespacho, String usuario, String clave)
    {
        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "EliminarYCortarDespachoPorCodigo");
        request.addProperty("codigoEntidad", codigoEntidad);
        request.addProperty("codigoEmpresa", codigoEmpresa);
        request.addProperty("codigoDespacho", codigoDespacho);
        request.addProperty("a", usuario);
        request.addProperty("b", clave);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Deletion goes to Generaciones.asmx, while dispatches are read from Despacho.asmx.
        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID+"Generaciones.asmx", 30000);
        String resultado;
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"EliminarYCortarDespachoPorCodigo" , envelope);
            resultado = ((SoapPrimitive) envelope.getResponse()).toString();
        }
        catch(SocketTimeoutException se)
        {
            resultado = "-5";
        }
        catch(Exception e)
        {
            resultado = "-5";
        }

        return resultado;
    }

    /**
     * Looks up the entity and company codes for a company email through Lorverio.asmx. Returns the
     * reply text as is and leaves any splitting to the caller. A failure is logged and returned as
     * "-9|Exception", the same marker the registration calls use.
     */
    public static String SWRecuperarCodEntidadYEmpresaPorMail(String mailEmpresa, String usuario, String clave)
    {
        SoapObject request = new SoapObject(NAMESPACE_TEMPURI, "RecuperarCodEntidadYEmpresaPorMail");
        request.addProperty("emailEmpresa", mailEmpresa);
        request.addProperty("a", usuario);
        request.addProperty("b", clave);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL_ANDROID +"Lorverio.asmx", 30000);
        try
        {
            transporte.call(NAMESPACE_TEMPURI +"RecuperarCodEntidadYEmpresaPorMail", envelope);

            SoapPrimitive resultado = (SoapPrimitive) envelope.getResponse();

            return resultado.toString();
        }
        catch(Exception e)
        {
            FileLog.error(LOG_TAG, "SWRecuperarCodEntidadYEmpresaPorMail", e);
            return "-9|Exception";
        }
    }
}
