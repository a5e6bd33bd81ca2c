// Stand-in for ksoap2 (see org.ksoap2.SoapEnvelope): writes the request body and reads the reply
// into SoapObject and SoapPrimitive.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * Never read in this stub; in ksoap2 it changes how the request is serialized.
     */
    public boolean dotNet;

    private SoapObject bodyOut;
    private SoapObject bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /**
     * The first part of the reply: a SoapObject when it has elements inside, else a SoapPrimitive.
     */
    public Object getResponse() throws IOException {
        // Unlike ksoap2, which returns null for no parts and a Vector of all parts when there are
        // several, this throws IOException on none and returns only the first.
        if (bodyIn == null || bodyIn.getPropertyCount() == 0)
            throw new IOException("Respuesta SOAP vacía");
        return bodyIn.getProperty(0);
    }

    public byte[] escribir() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
                .append(ENV).append("\"><v:Body><").append(bodyOut.name).append(" xmlns=\"").append(bodyOut.namespace).append("\">");
        for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
            String nombre = bodyOut.nombres.get(i);
            Object valor = bodyOut.getProperty(i);
            xml.append('<').append(nombre).append('>').append(valor == null ? "" : escapar(valor.toString()))
                    .append("</").append(nombre).append('>');
        }
        return xml.append("</").append(bodyOut.name).append("></v:Body></v:Envelope>").toString().getBytes(StandardCharsets.UTF_8);
    }

    public void leer(byte[] respuesta) throws IOException {
        try {
            Element operacion = operacion(new ByteArrayInputStream(respuesta));
            // A Fault throws a plain IOException here, out of HttpTransportSE.call; ksoap2 keeps
            // it as a SoapFault that getResponse throws.
            if (operacion == null || "Fault".equals(operacion.getLocalName()))
                throw new IOException("Fallo SOAP: " + (operacion == null ? "sin cuerpo" : operacion.getTextContent()));
            bodyIn = (SoapObject) convertir(operacion);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The first element inside the envelope's Body, or null; the SOAP stand-in server reads requests with it too. */
    public static Element operacion(InputStream entrada) throws Exception {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        fabrica.setNamespaceAware(true);
        Element cuerpo = primerHijo(fabrica.newDocumentBuilder().parse(entrada).getDocumentElement());
        while (cuerpo != null && !"Body".equals(cuerpo.getLocalName()))
            cuerpo = siguiente(cuerpo);
        return cuerpo == null ? null : primerHijo(cuerpo);
    }

    private static Object convertir(Element elemento) {
        Element hijo = primerHijo(elemento);
        if (hijo == null && elemento.getTextContent().isEmpty())
            return new SoapObject(elemento.getNamespaceURI(), "anyType");
        if (hijo == null)
            return new SoapPrimitive(elemento.getTextContent());
        SoapObject objeto = new SoapObject(elemento.getNamespaceURI(), elemento.getLocalName());
        for (; hijo != null; hijo = siguiente(hijo))
            objeto.addProperty(hijo.getLocalName(), convertir(hijo));
        return objeto;
    }

    /** The first element inside the node; the SOAP stand-in server reads with it too. */
    public static Element primerHijo(Node nodo) {
        Node hijo = nodo.getFirstChild();
        while (hijo != null && hijo.getNodeType() != Node.ELEMENT_NODE)
            hijo = hijo.getNextSibling();
        return (Element) hijo;
    }

    public static Element siguiente(Node nodo) {
        Node hermano = nodo.getNextSibling();
        while (hermano != null && hermano.getNodeType() != Node.ELEMENT_NODE)
            hermano = hermano.getNextSibling();
        return (Element) hermano;
    }

    public static String escapar(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
