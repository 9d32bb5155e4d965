/*
 * Stand-in for ksoap2-android's SoapFault (ksoap2 is not served by the package registry).
 * A soap:Fault in the reply Body; WebServices.callWS shows its toString() after the error text.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;
    public final String detail;

    public SoapFault(String faultcode, String faultstring, String detail) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'"
                + (detail == null || detail.isEmpty() ? "" : " detail: " + detail);
    }
}
