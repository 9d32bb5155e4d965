package eu.telvivio.lupagps;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The start: runs the app in Robolectric, its host, against the backend replacement (stubs/server),
 * and takes one action a line from standard input (README lists them).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Pornire {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Pornire.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void ruleaza() throws Exception {
        Telefon t = new Telefon();
        System.out.println("> serverul raspunde pe 127.0.0.1:" + t.server.port());
        t.porneste();
        arata(t);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String linie;
        while ((linie = in.readLine()) != null) {
            linie = linie.trim();
            if (linie.isEmpty()) continue;
            String[] p = linie.split("\\s+", 2);
            String rest = p.length > 1 ? p[1] : "";
            try {
                switch (p[0]) {
                    case "tap": t.apasa(rest); break;
                    case "long": t.apasaLung(rest); break;
                    case "longmap": {
                        String[] c = rest.split("\\s+");
                        t.apasaLungPeHarta(Double.parseDouble(c[0]), Double.parseDouble(c[1]));
                        break;
                    }
                    case "type": {
                        String[] c = rest.split("\\s+", 2);
                        t.scrie(c[0], c.length > 1 ? c[1] : "");
                        break;
                    }
                    case "back": t.inapoi(); break;
                    case "gps": {
                        String[] c = rest.split("\\s+");
                        t.gps(Double.parseDouble(c[0]), Double.parseDouble(c[1]));
                        break;
                    }
                    case "wait": t.asteapta(rest.isEmpty() ? 2000 : Long.parseLong(rest)); break;
                    case "show": break;
                    case "shot": t.captura(new File(rest.isEmpty() ? "ecran.png" : rest)); System.out.println("> scris " + rest); continue;
                    case "quit": t.opreste(); return;
                    default: System.out.println("> actiuni: tap X | long X | longmap LAT LON | type ID TEXT | back | gps LAT LON | wait MS | show | shot FILE | quit");
                        continue;
                }
            } catch (AssertionError | RuntimeException e) {
                System.out.println("> " + e.getMessage());
                continue;
            }
            t.asteapta(1000);   // what the action set going on a timer (the notices after login...)
            arata(t);
        }
        t.opreste();
    }

    private static void arata(Telefon t) {
        System.out.println("----");
        for (String s : t.ecran()) System.out.println(s.replace('\n', ' '));
        System.out.println("----");
    }
}
