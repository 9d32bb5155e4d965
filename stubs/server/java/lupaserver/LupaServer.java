/*
 * LupaServer: a small working stand-in for the app's backend (the maker's SOAP server, which cannot
 * be had). It serves, on 127.0.0.1, both paths the app calls:
 *   /LupaAdmin_1_0/LupaAdministrare.asmx          IP00, IP07, IP01, F01f   (here)
 *   /LupaServer_1_1_LupaSmartPhone/SmartPhone.asmx  I01-I13, I15-I27        (MetodeGPS)
 * SOAP 1.1 over plain HTTP; every answer is computed from the request and the data, which are read
 * from a plain-text file at start and kept in memory while the server runs (no writes back).
 *
 * Start (from the repo root):
 *   javac -d /tmp/srv stubs/server/java/lupaserver/*.java
 *   java -cp /tmp/srv lupaserver.LupaServer PORT [DATA_FILE]    (default stubs/server/date.txt)
 * In process (tests): LupaServer s = LupaServer.start(0); ... s.port() ... s.stop();
 * The app reaches it with the account field "demo##127.0.0.1:PORT" (office mode), or with
 * WebServices.ipServerCuConturi = "127.0.0.1:PORT" (normal login: IP00 answers http, IP01 answers
 * this server's own host:port as the GPS server).
 *
 * Data file (stubs/server/date.txt, whose header lists every record type and field): one record per
 * line, TYPE|field|field|..., '#' comments, trailing key=value settings; days relative to the
 * server's current day (0 today, -1 yesterday). Types: setare, harta, loc, cont, praguri,
 * utilizator, dispozitiv, sucursala, punct, grupa, masina, client, uit, can, raport, grafic, poz.
 */
package lupaserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import lupaserver.DateServer.Cont;
import lupaserver.DateServer.Sesiune;
import lupaserver.DateServer.Utilizator;

public final class LupaServer {
    static final String CALE_ADMINISTRARE = "/LupaAdmin_1_0/LupaAdministrare.asmx";
    static final String CALE_GPS = "/LupaServer_1_1_LupaSmartPhone/SmartPhone.asmx";
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final HttpServer server;
    private final ExecutorService fire;
    private final DateServer date;
    private final MetodeGPS gps;
    private final Random aleator = new Random();
    /** Requests per method name, guarded by date. */
    private final Map<String, Integer> apeluri = new HashMap<>();

    private LupaServer(int port, Path fisierDate) throws IOException {
        date = DateServer.citeste(fisierDate);
        gps = new MetodeGPS(date);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CALE_ADMINISTRARE, ex -> trateaza(ex, true));
        server.createContext(CALE_GPS, ex -> trateaza(ex, false));
        fire = Executors.newFixedThreadPool(4);
        server.setExecutor(fire);
        server.start();
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one), with stubs/server/date.txt of the working dir. */
    public static LupaServer start(int port) {
        return start(port, Paths.get("stubs", "server", "date.txt"));
    }

    private static LupaServer start(int port, Path fisierDate) {
        try {
            return new LupaServer(port, fisierDate);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        fire.shutdownNow();
    }

    /** Changes a global setting (a "setare" record: versiuneMinima, versiuneCurenta, mesajMentenanta...) while it runs. */
    public void seteaza(String cheie, String valoare) {
        synchronized (date) {
            date.setari.put(cheie, valoare);
        }
    }

    /** How many requests of this method (I05, I07...) the server got since it started. */
    public int apeluri(String metoda) {
        synchronized (date) {
            return apeluri.getOrDefault(metoda, 0);
        }
    }

    /** The account's client or POI of this name as "key=value ..." text, or null when it has none. */
    public String client(String cont, String nume) {
        synchronized (date) {
            for (DateServer.Client c : date.clienti)
                if (c.cont.nume.equals(cont) && c.nume.equals(nume))
                    return "tip=" + c.tip + " suc=" + c.idSuc + " raza=" + c.raza + " imagine=" + c.idImagine + " tipClient="
                            + c.tipClient + " contact=" + c.contact + " telefon=" + c.telefon + " lat=" + c.lat + " lon=" + c.lon;
            return null;
        }
    }

    /** Changes a setting of an account (a "cont" record's key=value, e.g. accPoze) while it runs. */
    public void seteazaCont(String cont, String cheie, String valoare) {
        synchronized (date) {
            date.cont(cont).setari.put(cheie, valoare);
        }
    }

    /** The photos the account received, one "destinatar=... client=... observatii=... octeti=N" line each. */
    public java.util.List<String> poze(String cont) {
        synchronized (date) {
            java.util.List<String> lista = new java.util.ArrayList<>();
            for (DateServer.Poza p : date.poze)
                if (p.utilizator.cont.nume.equals(cont))
                    lista.add("destinatar=" + p.destinatar + " client=" + p.client + " observatii=" + p.observatii + " octeti=" + p.imagine.length);
            return lista;
        }
    }

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: java lupaserver.LupaServer PORT [DATA_FILE]");
            System.exit(2);
        }
        LupaServer s = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server/date.txt"));
        System.out.println("LupaServer listening on 127.0.0.1:" + s.port());
    }

    // ---------------------------------------------------------------- SOAP over HTTP

    private void trateaza(HttpExchange ex, boolean administrare) throws IOException {
        int cod = 200;
        String raspuns;
        try {
            if (!ex.getRequestMethod().equalsIgnoreCase("POST"))
                throw new IllegalArgumentException("Only POST is served.");
            Element metoda = metodaDinCerere(citesteTot(ex.getRequestBody()));
            String nume = metoda.getLocalName();
            Map<String, String> cerere = new HashMap<>();
            for (Node n = metoda.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element) {
                    Element el = (Element) n;
                    boolean nil = "true".equals(el.getAttributeNS(XSI, "nil")) || "true".equals(el.getAttributeNS(XSI, "null"));
                    cerere.putIfAbsent(el.getLocalName(), nil ? "" : el.getTextContent());
                }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty())
                host = "127.0.0.1:" + port();
            Map<String, Object> r;
            synchronized (date) {
                apeluri.merge(nume, 1, Integer::sum);
                r = administrare ? administrare(nume, cerere, host) : gps.apel(nume, cerere, host);
            }
            if (r == null)
                throw new IllegalArgumentException("Method " + nume + " is not served on " + (administrare ? CALE_ADMINISTRARE : CALE_GPS));
            StringBuilder sb = new StringBuilder("<").append(nume).append("Response xmlns=\"http://tempuri.org/\">");
            for (Map.Entry<String, Object> e : r.entrySet())
                scrie(sb, e.getKey(), e.getValue());
            raspuns = plic(sb.append("</").append(nume).append("Response>").toString());
        } catch (Exception e) {
            cod = 500;
            raspuns = plic("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>");
        }
        byte[] octeti = raspuns.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(cod, octeti.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(octeti);
        }
    }

    private static byte[] citesteTot(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** The first element inside soap:Body: the called method with its properties. */
    private static Element metodaDinCerere(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element plic = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
        if (!ENV.equals(plic.getNamespaceURI()) || !"Envelope".equals(plic.getLocalName()))
            throw new IllegalArgumentException("Not a SOAP 1.1 envelope.");
        for (Node n = plic.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ENV.equals(n.getNamespaceURI()) && "Body".equals(n.getLocalName()))
                for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling())
                    if (m instanceof Element)
                        return (Element) m;
        throw new IllegalArgumentException("The SOAP Body holds no method.");
    }

    private static String plic(String corp) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\" xmlns:xsi=\"" + XSI
                + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + corp + "</soap:Body></soap:Envelope>";
    }

    /** A value: text (empty = <x/>, which the app reads as "anyType{}") or a nested object. */
    @SuppressWarnings("unchecked")
    private static void scrie(StringBuilder sb, String nume, Object valoare) {
        if (valoare instanceof Map) {
            sb.append('<').append(nume).append('>');
            for (Map.Entry<String, Object> e : ((Map<String, Object>) valoare).entrySet())
                scrie(sb, e.getKey(), e.getValue());
            sb.append("</").append(nume).append('>');
        } else {
            String text = String.valueOf(valoare);
            if (text.isEmpty())
                sb.append('<').append(nume).append("/>");
            else
                sb.append('<').append(nume).append('>').append(escape(text)).append("</").append(nume).append('>');
        }
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c == '&')
                sb.append("&amp;");
            else if (c == '<')
                sb.append("&lt;");
            else if (c == '>')
                sb.append("&gt;");
            else if (c == '\r')
                sb.append("&#13;");
            else if (c < 0x20 && c != '\n' && c != '\t')
                sb.append(' ');
            else
                sb.append(c);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- LupaAdministrare.asmx

    private Map<String, Object> administrare(String metoda, Map<String, String> c, String host) {
        Map<String, Object> r = new LinkedHashMap<>();
        Cont cont = date.conturi.get(c.getOrDefault("p2", "").trim().toLowerCase(Locale.ROOT));
        switch (metoda) {
            case "IP00":
                // this server speaks plain HTTP only
                r.put("IP00Result", "1");
                r.put("e", "");
                r.put("p7", "false");
                return r;
            case "IP07": {
                r.put("IP07Result", cont == null ? "0" : "1");
                r.put("e", cont == null ? "Contul " + c.get("p2") + " nu exista." : "");
                String id = c.getOrDefault("p7", "").trim();
                String mod = "-1";
                if (cont != null && !id.isEmpty()) {
                    mod = date.dispozitive.get(cont.nume + "|" + id);
                    if (mod == null && "1".equals(c.get("p9"))) {
                        mod = "3";
                        date.dispozitive.put(cont.nume + "|" + id, mod);
                    }
                    if (mod == null)
                        mod = "0";
                }
                r.put("p8", mod);
                return r;
            }
            case "IP01":
                r.put("IP01Result", cont == null ? "3" : "1");
                r.put("e", "");
                r.put("p6", cont == null ? "" : host);
                r.put("p8", cont == null ? "Contul \"" + c.getOrDefault("p2", "") + "\" nu exista." : "");
                return r;
            case "F01f":
                return f01f(c);
            default:
                return null;
        }
    }

    private Map<String, Object> f01f(Map<String, String> c) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("F01fResult", "0");
        r.put("e", "");
        r.put("p4", "");
        r.put("p22", String.valueOf(MetodeGPS.intSau0(c.get("p22"))));
        String p3 = c.getOrDefault("p3", "");
        Cont cont = date.conturi.get(p3.substring(p3.indexOf('@') + 1).trim().toLowerCase(Locale.ROOT));
        Utilizator gasit = null;
        for (Utilizator u : date.utilizatori)
            if (u.cont == cont && u.nume.equalsIgnoreCase(c.getOrDefault("p1", "").trim()) && u.parola.equals(c.getOrDefault("p2", "")))
                gasit = u;
        if (MetodeGPS.intSau0(c.get("p6")) < MetodeGPS.intSau0(date.setari.get("versiuneMinima"))) {
            r.put("F01fResult", "2");
            r.put("e", "Este necesara o versiune noua a aplicatiei.");
            return r;
        }
        if (gasit == null) {
            r.put("e", cont == null ? "Contul nu exista." : "Utilizator sau parola gresita.");
            return r;
        }
        Sesiune s = new Sesiune();
        do
            s.nrAcces = 100000 + aleator.nextInt(900000);
        while (date.sesiuni.containsKey(s.nrAcces));
        s.utilizator = gasit;
        date.sesiuni.put(s.nrAcces, s);
        LocalDate azi = LocalDate.now();
        r.put("F01fResult", "1");
        r.put("p4", String.join(";", cont.setare("sufix", "srv"), gasit.nume, String.valueOf(azi.getDayOfMonth()),
                String.valueOf(azi.getMonthValue()), String.valueOf(azi.getYear()), String.valueOf(s.nrAcces), ",", ".",
                String.valueOf(cont.setareInt("idFirma", 0)), String.valueOf(gasit.id), cont.nume, String.valueOf(port()), "0"));
        return r;
    }
}
