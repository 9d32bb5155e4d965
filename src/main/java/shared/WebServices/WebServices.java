/*
 * Sends SOAP 1.1 requests to a .NET web service through ksoap2 and hands back the response body as
 * a SoapObject, or null on failure. Callers first build the endpoint with schimbaIPsiCaleServiciu,
 * then call a public wrapper with a prepared SoapObject. Each wrapper passes a method name and a
 * short label to callWS, directly or through callWithAsyncProtection, which also drops responses
 * whose idAsync differs from the static idAsync. All state is static and shared, and eroareProdusa
 * is reset at the start of each call, so it must be read right after the call that set it returns.
 */
package shared.WebServices;

import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import shared.Modul;
import shared.Traducere.Traducere;

public class WebServices {
    // aici se leaga de WEBSERVICE
    // aici se tine si calea pentru serverul
    public static String Namespace = "http://tempuri.org/";
    /**
     * Endpoint used by every callWS; it stays null until schimbaIPsiCaleServiciu has run, so that
     * call must come before any request.
     */
    public static String urlCurent;
    /**
     * Null after a call that returned a SoapObject; otherwise it holds the translated text for id
     * 11, the wrapper's label and, for SOAP faults, the fault text.
     */
    public static String eroareProdusa;
    public final static boolean debugPeHTTP = false;
    /**
     * Together with debugPeHTTP this picks the scheme: with both at their defaults the URL uses
     * http, and https is used only when this flag is true and office testing is off.
     */
    public static boolean folosesteHTTPS = false;

    public final static String caleServiciuAdministrare = "/LupaAdmin_1_0/LupaAdministrare.asmx";
    public final static String caleServiciuGPS = "/LupaServer_1_1_LupaSmartPhone/SmartPhone.asmx";

    public static String ipServerCuConturi = "www.tracking-server.example";
    public static String ipServerBdGPS_Final = ""; // IP curent..
    public static String ipBirou = "";

    public static void schimbaIPsiCaleServiciu(String ip, String caleServiciu) {
        String http = debugPeHTTP ? "http://" : "https://";
        if (!folosesteHTTPS || Modul.testezDeLaBirou) {
            http = "http://";
        }

        // In office testing the ip argument is ignored and ipBirou is used instead, always over
        // http.
        if (Modul.testezDeLaBirou) {
            urlCurent = http + ipBirou + caleServiciu;
        } else {
            urlCurent = http + ip + caleServiciu;
        }
    }

    // raspunsurile cu alt idAsync decat cel curent sunt ignorate
    public static int idAsync;

    /**
     * The default timeout is 20000 ms, which HttpTransportSE applies to the connection.
     */
    private static SoapObject callWS(SoapObject soapObject, String nume, String numeraComanda) {
        return callWS(soapObject, nume, numeraComanda, 20000);
    }

    private static SoapObject callWS(SoapObject soapObject, String nume, String numeraComanda, int time_out) {
        // A call from the UI thread only raises an alert box, and the request still goes ahead
        // afterwards.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Modul.showAlertBox("LUPA GPS" + "EROARE", "CEVA CARE FOLOSESTE RETEAUA RULEAZA PE MAIN THREAD\n" + nume);
        }

        // Cleared first so that a message from an earlier call cannot survive a call that
        // succeeds.
        eroareProdusa = null;
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        // With implicit types, ksoap2 leaves out the xsi:type attributes on the parameters it
        // writes.
        soapEnvelope.implicitTypes = true;
        soapEnvelope.dotNet = true;  // este obligatoriu pentru a chema servicii dotNet
        soapEnvelope.setOutputSoapObject(soapObject);

        HttpTransportSE httpTransport = new HttpTransportSE(urlCurent, time_out);

        httpTransport.debug = false;

        ArrayList<HeaderProperty> headerList = new ArrayList<>();
        headerList.add(new HeaderProperty("Content-Type", "text/xml; charset=utf-8"));
        try {
            httpTransport.call(WebServices.Namespace + nume, soapEnvelope, headerList);
        } catch (Exception eroExceptie) {
            Log.e(Modul.TAG, eroExceptie.getMessage() == null ? "Unknown net error" : eroExceptie.getMessage());
            // After an exception, bodyIn is usually not a SoapObject, so the checks below still
            // run and set the final result and message.
            eroareProdusa = Traducere.traduTextulCuIDul(11) + " " + numeraComanda + " ";
        }

        // The outcome is decided from bodyIn alone: a SoapObject is returned, a SoapFault adds its
        // own text to the message, and anything else, including null, gives the plain message.
        if (soapEnvelope.bodyIn instanceof SoapObject) {
            return (SoapObject) soapEnvelope.bodyIn;
        } else if (soapEnvelope.bodyIn instanceof SoapFault) {
            eroareProdusa = Traducere.traduTextulCuIDul(11) + " " + numeraComanda + " " + (((SoapFault) soapEnvelope.bodyIn).toString());
            return null;
        } else {
            eroareProdusa = Traducere.traduTextulCuIDul(11) + " " + numeraComanda + " ";
            return null;
        }
    }

    private static SoapObject callWithAsyncProtection(SoapObject soapObject, String nume, String numeraComanda) {
        return callWithAsyncProtection(soapObject, nume, numeraComanda, 20000);
    }

    private static SoapObject callWithAsyncProtection(SoapObject soapObject, String nume, String numeraComanda, int time_out) {
        SoapObject rezultat = callWS(soapObject, nume, numeraComanda, time_out);
        // The response must carry an idAsync property whose text parses as an integer, and the
        // Integer is unboxed for the comparison. For example, if idAsync is 5 and the response
        // holds "4", the caller gets null, exactly as on a network error.
        return rezultat == null || Integer.valueOf(rezultat.getProperty("idAsync").toString()) != idAsync
                ? null : rezultat;
    }

    /**
     * The F01f and IP wrappers call callWS directly and so skip the idAsync check. The string in
     * parentheses only labels the error message.
     */
    public static SoapObject F01f(SoapObject soapObject) {
        return callWS(soapObject, "F01f", "(1)");
    }

    public static SoapObject IP00(SoapObject soapObject) {
        return callWS(soapObject, "IP00", "(0)");
    }

    public static SoapObject IP01(SoapObject soapObject) {
        return callWS(soapObject, "IP01", "(2)");
    }

    public static SoapObject IP07(SoapObject soapObject) {
        return callWS(soapObject, "IP07", "(3)");
    }

    /**
     * From here on, every wrapper goes through the idAsync check. The overloads that take timeOut
     * replace the 20000 ms default.
     */
    public static SoapObject I01(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I01", "(3)");
    }

    public static SoapObject I02(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I02", "(4)", timeOut);
    }

    public static SoapObject I03(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I03", "(5)");
    }

    public static SoapObject I04(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I04", "(6)");
    }

    public static SoapObject I05(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I05", "(7)", timeOut);
    }

    public static SoapObject I09(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I09", "(8)");
    }

    public static SoapObject I07(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I07", "(9)");
    }

    public static SoapObject I10(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I10", "(10)");
    }

    public static SoapObject I08(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I08", "(11)");
    }

    public static SoapObject I11(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I11", "(12)");
    }

    public static SoapObject I06(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I06", "(13)");
    }

    public static SoapObject I12(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I12", "(14)");
    }

    public static SoapObject I13(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I13", "(15)");
    }

    public static SoapObject I15(SoapObject soapObject) {
        return callWithAsyncProtection(soapObject, "I15", "(16)");
    }

    public static SoapObject I16(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I16", "(17)", timeOut);
    }

    public static SoapObject I17(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I17", "(18)", timeOut);
    }

    public static SoapObject I18(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I18", "(19)", timeOut);
    }

    public static SoapObject I19(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I19", "(20)", timeOut);
    }

    public static SoapObject I20(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I20", "(21)", timeOut);
    }

    public static SoapObject I21(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I21", "(22)", timeOut);
    }

    public static SoapObject I22(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I22", "(23)", timeOut);
    }

    public static SoapObject I23(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I23", "(23)", timeOut);
    }

    public static SoapObject I24(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I24", "(24)", timeOut);
    }

    public static SoapObject I25(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I25", "(26)", timeOut);
    }

    public static SoapObject I26(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I26", "(27)", timeOut);
    }

    public static SoapObject I27(SoapObject soapObject, int timeOut) {
        return callWithAsyncProtection(soapObject, "I27", "(28)", timeOut);
    }
}
