// Stand-in for ksoap2-android (no registry serves it): the SOAP 1.1 envelope, its body out and in.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The request body (a SoapObject) and the parsed reply body (a SoapObject or a SoapFault). */
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
