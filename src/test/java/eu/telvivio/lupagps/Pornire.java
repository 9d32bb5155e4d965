/*
 * The app runs interactively inside a Robolectric test, driven one action per standard-input line.
 * ruleaza starts the app through Telefon and prints what the screen shows. It then reads each
 * line, splits off the first word as the action, and calls the matching Telefon method with the
 * rest. After a successful action it lets the app run for a second and prints the screen, new
 * toasts and markers again. A failed action prints its message and the loop goes on. End of input
 * or quit stops the app and its server.
 */
package eu.telvivio.lupagps;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The start: runs the app in Robolectric, its host, against the backend replacement (stubs/server),
 * and takes one action a line from standard input (README lists them).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Pornire {

    /**
     * Running the class through JUnit lets the Robolectric runner set up the Android environment.
     * The exit status is 0 only if ruleaza passes.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Pornire.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void ruleaza() throws Exception {
        Telefon t = new Telefon();
        // The Telefon constructor already started the server on a free port, so the port is known
        // before the app starts.
        System.out.println("> serverul raspunde pe 127.0.0.1:" + t.server.port());
        t.porneste();
        arata(t);
        // The input is read as UTF-8 so that labels with Romanian diacritics match the screen.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String linie;
        while ((linie = in.readLine()) != null) {
            linie = linie.trim();
            if (linie.isEmpty()) continue;
            // The limit of 2 keeps the spaces inside the argument: "tap Caută client" gives the
            // action "tap" and the rest "Caută client".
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
                        // The field id is the first word and the text may hold spaces, e.g. "type
                        // lupa_search_view_query depozit Pipera".
                        String[] c = rest.split("\\s+", 2);
                        t.scrie(c[0], c.length > 1 ? c[1] : "");
                        break;
                    }
                    case "marker": t.apasaMarker(rest); break;
                    case "wheel": {
                        String[] c = rest.split("\\s+");
                        // A negative step count turns the wheel back.
                        t.rotita(c[0], Integer.parseInt(c[1]));
                        break;
                    }
                    case "restart": t.reporneste(); break;
                    case "back": t.inapoi(); break;
                    case "gps": {
                        String[] c = rest.split("\\s+");
                        t.gps(Double.parseDouble(c[0]), Double.parseDouble(c[1]));
                        break;
                    }
                    case "wait": t.asteapta(rest.isEmpty() ? 2000 : Long.parseLong(rest)); break;
                    // This action does nothing of its own and falls through to the wait and the
                    // screen print.
                    case "show": break;
                    // Skips the wait and the print, since a screenshot changes nothing in the app.
                    case "shot": t.captura(new File(rest.isEmpty() ? "ecran.png" : rest)); System.out.println("> scris " + rest); continue;
                    case "quit": t.opreste(); return;
                    // An unknown action prints the usage and skips the wait.
                    default: System.out.println("> actiuni: tap X | long X | longmap LAT LON | marker TEXT | wheel ID STEPS | type ID TEXT | back | gps LAT LON | wait MS | restart | show | shot FILE | quit");
                        continue;
                }
            } catch (AssertionError | RuntimeException e) {
                System.out.println("> " + e.getMessage());
                continue;
            }
            t.asteapta(1000);   // what the action set going on a timer (the notices after login...)
            arata(t);
        }
        // End of input stops the app the same way quit does.
        t.opreste();
    }

    /**
     * This counter is static and survives between calls, so each toast is printed only once.
     */
    private static int toasturiAfisate = 0;

    private static void arata(Telefon t) {
        System.out.println("----");
        for (String s : t.ecran()) System.out.println(s.replace('\n', ' '));
        System.out.println("----");
        // the toasts shown since the last action
        List<Toast> toasturi = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasturiAfisate < toasturi.size(); toasturiAfisate++) {
            // The toast's text is read from its Robolectric shadow by reflection.
            Object text = ReflectionHelpers.getField(Shadow.extract(toasturi.get(toasturiAfisate)), "text");
            System.out.println("> toast: " + String.valueOf(text).replace('\n', ' '));
        }
        // Markers are printed only when the bottom window holds a shown map. Untitled markers are
        // left out.
        if (t.gasesteHarta(t.ferestre().get(0)) != null)
            System.out.println("> markers: " + String.join(" | ", t.markere().stream().filter(m -> m != null).toArray(String[]::new)).replace('\n', ' '));
    }
}
