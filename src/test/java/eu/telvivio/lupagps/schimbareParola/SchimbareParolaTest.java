/*
 * Robolectric tests of the password change screen. Each test logs in and opens the screen from the
 * main menu. completeaza fills the three fields and presses the button, and alerta checks and
 * dismisses the alert that follows. One test follows a successful change through logout and a new
 * login. The other walks through the checks in order, from each empty field to a wrong current
 * password, a mismatched confirmation and forbidden characters, and shows which fields are cleared
 * after a failure.
 */
package eu.telvivio.lupagps.schimbareParola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;
import eu.telvivio.lupagps.login.lupa_login_view;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 37: change the password, and the checks before it goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class SchimbareParolaTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
        // Every test starts on the change password screen, logged in with the old password.
        t.logare("demo", "ion", "parola1");
        t.apasa("btnMeniu");
        t.apasa("Schimbare parolă");
    }

    @After
    public void opreste() {
        t.opreste();
    }

    private void completeaza(String actuala, String noua, String confirmare) {
        t.scrie("txtParolaActuala", actuala);
        t.scrie("txtParolaNoua", noua);
        t.scrie("txtParolaNouaConfirmare", confirmare);
        // The button is found by its text; the three fields are found by id.
        t.apasa("Schimbă parola");
    }

    private void alerta(String mesaj) {
        assertTrue(t.ecranText(), t.ecran().contains(mesaj));
        // Dismissing the alert returns to the form, so the next completeaza can run.
        t.apasa("Ok");
    }

    private String camp(String id) {
        return ((EditText) t.gaseste(id)).getText().toString();
    }

    @Test
    public void parolaNouaEsteCeaCuCareSeIntraDeAcumIncolo() {
        assertTrue(t.activity.curentView instanceof lupa_schimbare_parola);
        completeaza("parola1", "Vara2025!", "Vara2025!");
        alerta("Parola a fost schimbată cu succes!");
        // A successful change leaves the form and returns to the car list.
        assertTrue(t.activity.curentView instanceof lupa_lista_masini);

        t.apasa("btnMeniu");
        t.apasa("Ieșire din cont");
        t.logare("demo", "ion", "parola1");
        // The old password is refused, so the app stays on the login screen.
        assertTrue("parola veche nu mai merge", t.activity.curentView instanceof lupa_login_view);
        t.logare("demo", "ion", "Vara2025!");
        assertTrue(t.activity.curentView instanceof lupa_lista_masini);
    }

    @Test
    public void verificarileInainteDeTrimitere() {
        // Each case fixes all earlier fields, so only one check can fail at a time.
        completeaza("", "abc", "abc");
        alerta("Completați parola actuală!");
        completeaza("parola1", "", "abc");
        alerta("Completați parola nouă!");
        completeaza("parola1", "abc", "");
        alerta("Confirmați parola nouă!");
        completeaza("parola2", "abc", "abc");
        alerta("Parola actuală nu este corectă!");
        completeaza("parola1", "abc1", "abc2");
        alerta("Parola nouă și confirmarea ei nu coincid!");
        // A mismatch clears the new password and its confirmation, but not the current one.
        assertEquals("", camp("txtParolaNoua"));
        assertEquals("", camp("txtParolaNouaConfirmare"));
        // "/" and "<" are forbidden, so this password is refused even though both entries match.
        completeaza("parola1", "a/b<c", "a/b<c");
        alerta("Parola nouă conține caractere nepermise. Folosiți doar litere fără diacritice, cifre și simboluri, fără / \\ < >.");
        assertEquals("", camp("txtParolaNoua"));
        assertTrue(t.activity.curentView instanceof lupa_schimbare_parola);
    }
}
