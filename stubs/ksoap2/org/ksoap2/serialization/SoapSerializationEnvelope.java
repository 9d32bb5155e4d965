/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (ksoap2 is not served by the package
 * registry). Writes the SOAP 1.1 request (dotNet: the method element unprefixed in its own
 * namespace; each property one child element; implicitTypes: no xsi:type) and reads the reply
 * with the XmlPullParser on the class path (Android's).
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public boolean implicitTypes;
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    @Override
    public String writeRequest() {
        SoapObject corp = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder();
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        String eticheta = dotNet ? corp.getName() : "n0:" + corp.getName();
        sb.append('<').append(eticheta).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(corp.getNamespace())).append("\">");
        for (int i = 0; i < corp.numeProprietati.size(); i++) {
            String nume = corp.numeProprietati.get(i);
            Object valoare = corp.valoriProprietati.get(i);
            sb.append('<').append(nume);
            if (valoare == null) {
                sb.append(" i:nil=\"true\" />");
                continue;
            }
            // A Boolean value is typed d:string in this stub, whereas ksoap2 types it d:boolean;
            // only Integer and Long get a type of their own here.
            if (!implicitTypes)
                sb.append(" i:type=\"d:").append(valoare instanceof Integer ? "int" : valoare instanceof Long ? "long" : "string").append('"');
            sb.append('>').append(escape(valoare.toString())).append("</").append(nume).append('>');
        }
        sb.append("</").append(eticheta).append("></v:Body></v:Envelope>");
        return sb.toString();
    }

    @Override
    public void parseResponse(InputStream in) throws IOException {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser p = factory.newPullParser();
            p.setInput(in, null);
            p.nextTag();
            p.require(XmlPullParser.START_TAG, ENV, "Envelope");
            p.nextTag();
            if (ENV.equals(p.getNamespace()) && "Header".equals(p.getName())) {
                citesteElement(p, "Header");
                p.nextTag();
            }
            p.require(XmlPullParser.START_TAG, ENV, "Body");
            if (p.nextTag() == XmlPullParser.END_TAG) {
                bodyIn = null;
                return;
            }
            if (ENV.equals(p.getNamespace()) && "Fault".equals(p.getName())) {
                SoapObject fault = (SoapObject) citesteElement(p, "Fault");
                bodyIn = new SoapFault(text(fault, "faultcode"), text(fault, "faultstring"), text(fault, "detail"));
            } else
                bodyIn = citesteElement(p, p.getName());
        } catch (XmlPullParserException e) {
            // A malformed reply surfaces as an IOException in this stub, while ksoap2 lets the
            // XmlPullParserException reach the caller of HttpTransportSE.call.
            throw new IOException("Invalid SOAP reply: " + e.getMessage(), e);
        }
    }

    // Reads the element the parser stands on, up to its end tag.
    private static Object citesteElement(XmlPullParser p, String nume) throws IOException, XmlPullParserException {
        boolean nil = false;
        for (int i = 0; i < p.getAttributeCount(); i++) {
            String atribut = p.getAttributeName(i);
            if ((atribut.equals("nil") || atribut.equals("null")) && (p.getAttributeValue(i).equals("true") || p.getAttributeValue(i).equals("1")))
                nil = true;
        }
        SoapObject obiect = new SoapObject(p.getNamespace(), nume);
        boolean areCopii = false;
        StringBuilder text = new StringBuilder();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) {
                areCopii = true;
                String copil = p.getName();
                obiect.addProperty(copil, citesteElement(p, "anyType"));
            } else if (ev == XmlPullParser.TEXT)
                text.append(p.getText());
            else if (ev == XmlPullParser.END_TAG || ev == XmlPullParser.END_DOCUMENT)
                break;
        }
        if (nil)
            return null;
        if (areCopii || text.length() == 0)
            return obiect;
        // A leaf element comes back as a plain String in this stub, where ksoap2 gives a
        // SoapPrimitive; both print the element's text through toString.
        return text.toString();
    }

    private static String text(SoapObject obiect, String nume) {
        int index = obiect.numeProprietati.indexOf(nume);
        Object valoare = index < 0 ? null : obiect.valoriProprietati.get(index);
        return valoare == null ? "" : valoare.toString();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
