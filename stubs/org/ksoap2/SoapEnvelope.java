// Stand-in for ksoap2, which no registry here serves: a small working replacement of the members
// that ServicioWebSoap calls (SOAP 1.1 only).
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
