/*
 * Stand-in for ksoap2-android's HttpTransportSE (ksoap2 is not served by the package registry).
 * POSTs the envelope's request over HttpURLConnection with the given timeout, the SOAPAction header
 * and the caller's headers, then has the envelope read the reply (a 500 carrying XML is a fault).
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;

public class HttpTransportSE {
    /** Set by the caller; this transport keeps no request/response dumps. */
    public boolean debug;

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers) throws IOException {
        byte[] cerere = envelope.writeRequest().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conexiune = (HttpURLConnection) new URL(url).openConnection();
        try {
            conexiune.setConnectTimeout(timeout);
            conexiune.setReadTimeout(timeout);
            conexiune.setRequestMethod("POST");
            conexiune.setDoOutput(true);
            conexiune.setRequestProperty("SOAPAction", soapAction);
            conexiune.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            if (headers != null)
                for (HeaderProperty h : headers)
                    conexiune.setRequestProperty(h.getKey(), h.getValue());
            conexiune.setFixedLengthStreamingMode(cerere.length);
            try (OutputStream out = conexiune.getOutputStream()) {
                out.write(cerere);
            }

            int cod = conexiune.getResponseCode();
            String tip = conexiune.getContentType();
            InputStream in = cod >= 400 ? conexiune.getErrorStream() : conexiune.getInputStream();
            if (in == null || (cod >= 300 && (tip == null || !tip.contains("xml")))) {
                if (in != null)
                    in.close();
                throw new IOException("HTTP request failed, HTTP status: " + cod);
            }
            try {
                envelope.parseResponse(in);
            } finally {
                in.close();
            }
        } finally {
            conexiune.disconnect();
        }
    }
}
