/*
 * Stand-in for ksoap2-android's SoapEnvelope (ksoap2 is not served by the package registry).
 * Only what shared/WebServices/WebServices.java uses: VER11, bodyIn and setOutputSoapObject.
 * The request is written and the reply read by SoapSerializationEnvelope.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {
    /** SOAP 1.1, the only version written here. */
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The first element of the reply Body: a SoapObject, or a SoapFault for a fault. */
    public Object bodyIn;
    protected Object bodyOut;

    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The whole request envelope as text, for the transport. */
    public abstract String writeRequest();

    /** Reads a reply envelope and sets bodyIn. */
    public abstract void parseResponse(InputStream in) throws IOException;
}
