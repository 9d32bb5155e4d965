/*
 * Robolectric tests that drive the login screen through a Telefon. Each test gets a fresh Telefon
 * in porneste, logs in or types into the fields by id, and checks where the app ends up. It checks
 * this by the type of the activity's current view and by the text on the screen. The cases covered
 * are routing after login, field checks, server and connection errors, remembered credentials,
 * language choice, the "##" commands typed in the user field, and the minimum version check.
 * Static state in Modul and WebServices outlives a stopped Telefon, so pornesteDinNou resets the
 * flag it knows must not carry over.
 */
package eu.telvivio.lupagps.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.UIT.lista_coduri_UIT;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import shared.Modul;
import shared.WebServices.WebServices;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
    }

    @After
    public void opreste() {
        t.opreste();
    }

    /** the app started again in the same process; a manual logout of an earlier test must not linger */
    private void pornesteDinNou() {
        t.opreste();
        // Modul's fields are static and survive the stop, so the flag is cleared by hand before
        // the next start.
        Modul.amFacutDelogareManuala = false;
        t = new Telefon().porneste();
    }

    private boolean laLista() {
        // Checks the type of the current view rather than screen text, so the check holds in any
        // language.
        return t.activity.curentView instanceof lupa_lista_masini;
    }

    private boolean laLogare() {
        return t.activity.curentView instanceof lupa_login_view;
    }

    private String camp(String id) {
        // The cast throws ClassCastException if the id names a widget that is not an EditText.
        return ((EditText) t.gaseste(id)).getText().toString();
    }

    @Test
    public void logareaDuceLaListaMasinilorContului() {
        // The arguments are the firm account, the user and the password, the same order as the
        // cont, user and pass fields filled by hand further down.
        t.logare("demo", "ion", "parola1");
        // The message carries the current view and the screen text, so a failure shows where the
        // app ended up instead.
        assertTrue(String.valueOf(t.activity.curentView) + t.ecranText(), t.activity.curentView instanceof lupa_lista_masini);
        assertTrue(t.ecranText(), t.ecran().contains("B-10-LUP"));
    }

    @Test
    public void clientulB2BCuOSinguraMasinaAjungeLaCodurileEiUIT() {
        // This account has one car, so the app is expected to skip the car list and open that
        // car's UIT codes at once.
        t.logare("demo", "client", "client1");
        assertTrue(String.valueOf(t.activity.curentView), t.activity.curentView instanceof lista_coduri_UIT);
        assertTrue(t.ecranText(), t.ecran().contains("B-20-LUP"));
        assertTrue(t.ecran().contains("4G7K2M9P1Q3R5T8V"));
    }

    @Test
    public void campurileGoaleSuntCeruteContulUtilizatorulApoiParola() {
        // The account field is left empty here, so the first check to fail must be the account,
        // even though user and password are filled.
        t.scrie("login_textView_user", "ion");
        t.scrie("login_textView_pass", "parola1");
        t.apasa("login_btn_login");
        assertTrue(t.ecranText(), t.ecran().contains("Completați contul firmei!"));
        t.apasa("Ok");

        t.scrie("login_textView_cont", "demo");
        // Two spaces must be rejected like an empty field, so whitespace alone counts as missing.
        t.scrie("login_textView_user", "  ");
        t.apasa("login_btn_login");
        assertTrue(t.ecranText(), t.ecran().contains("Completați utilizatorul!"));
        t.apasa("Ok");

        t.scrie("login_textView_user", "ion");
        t.scrie("login_textView_pass", "");
        t.apasa("login_btn_login");
        assertTrue(t.ecranText(), t.ecran().contains("Completați parola!"));
        t.apasa("Ok");
        // After all three failed checks the app is still on the login screen; no request was sent.
        assertTrue(laLogare());
    }

    @Test
    public void refuzulServeruluiApareSubButonSiLogareaRamaneDeschisa() {
        // The server's refusal is shown as text on the login screen, not as a dialog that needs
        // Ok.
        t.logare("demo", "ion", "gresita");
        assertTrue(t.ecranText(), t.ecran().contains("Eroare: Utilizator sau parola gresita."));
        assertTrue(laLogare());
        // The button is re-enabled after the failed request, so the user can retry without
        // restarting.
        assertTrue("butonul se deblocheaza", t.gaseste("login_btn_login").isEnabled());

        // An unknown account gets its own message, which names the account that was typed.
        t.logare("nimeni", "ion", "parola1");
        assertTrue(t.ecranText(), t.ecran().contains("Eroare: Contul nimeni nu exista."));
        assertTrue(laLogare());
    }

    @Test
    public void faraServerApareMesajulDeConexiune() {
        // ipServerCuConturi is static; a loopback port where no server is expected to listen makes
        // the request fail, which gives the connection message.
        WebServices.ipServerCuConturi = "127.0.0.1:1";
        t.logare("demo", "ion", "parola1");
        assertTrue(t.ecranText(), t.ecran().contains("Eroare: Nu se poate comunica cu serverul. Verificați conexiunea la internet."));
        assertTrue(t.gaseste("login_btn_login").isEnabled());
    }

    @Test
    public void datelePastrateDuceLaLogareAutomataIarDupaIesireRaminInCampuri() {
        // Remembering the credentials is on by default, before the user touches anything.
        assertTrue("bifat de la inceput", ((android.widget.CheckBox) t.gaseste("login_chk_retine_date")).isChecked());
        t.logare("demo", "ion", "parola1");
        assertTrue(laLista());

        pornesteDinNou();
        // The restart happens in the same process with the stored data, so the app logs in by
        // itself and opens the list.
        assertTrue("logare automata\n" + t.ecranText(), laLista());

        t.apasa("btnMeniu");
        t.apasa("Ieșire din cont");
        assertTrue(laLogare());
        // After logging out, the fields are filled again from the stored values, the password
        // included.
        assertEquals("demo", camp("login_textView_cont"));
        assertEquals("ion", camp("login_textView_user"));
        assertEquals("parola1", camp("login_textView_pass"));
    }

    @Test
    public void faraBifaDatelorNuSePastreazaNimic() {
        // Tapping the box unchecks it, so nothing is kept after the login below.
        t.apasa("login_chk_retine_date");
        t.logare("demo", "ion", "parola1");
        assertTrue(laLista());

        pornesteDinNou();
        assertTrue(laLogare());
        // With the box unchecked, a restart shows an empty login screen instead of logging in.
        assertEquals("", camp("login_textView_cont"));
        assertEquals("", camp("login_textView_pass"));
    }

    @Test
    public void limbaAleasaTraduceEcranulPastreazaCampurileSiRamaneLaUrmatoareaPornire() {
        // The account typed before switching language must survive the screen being redrawn in
        // English.
        t.scrie("login_textView_cont", "demo");
        t.apasa("EN");
        assertTrue(t.ecranText(), t.ecran().contains("[User]"));
        assertTrue(t.ecran().contains("Log in"));
        assertEquals("demo", camp("login_textView_cont"));

        t.scrie("login_textView_user", "ion");
        t.scrie("login_textView_pass", "parola1");
        t.apasa("login_btn_login");
        // The list opened after login is in English too, so the choice applies past the login
        // screen.
        assertTrue(t.ecranText(), t.ecran().contains("Filter: <All>/<All>/<All>"));

        t.apasa("btnMeniu");
        t.apasa("Log out");
        t.apasa("HU");
        assertTrue(t.ecranText(), t.ecran().contains("Bejelentkezés"));
        // After a restart the app logs in by itself and keeps the Hungarian chosen on the login
        // screen.
        pornesteDinNou();
        assertTrue(t.ecranText(), t.ecran().contains("Szűrő: <Összes>/<Összes>/<Összes>"));
    }

    @Test
    public void primaPornirePeUnTelefonInEnglezaIaLimbaTelefonului() {
        // the app's first start on another phone, one in English
        t.opreste();
        // Clearing the "Setari" preferences makes this start look like the first one on a new
        // phone.
        RuntimeEnvironment.getApplication().getSharedPreferences("Setari", 0).edit().clear().commit();
        // The Telefon is built without starting it, so the default locale can be set before the
        // app reads it at start.
        t = new Telefon();
        Locale.setDefault(Locale.US);
        t.porneste();
        assertTrue(t.ecranText(), t.ecran().contains("Log in"));
    }

    @Test
    public void contulCuServerDeBirouSeLogheazaLaServerulScris() {
        WebServices.ipServerCuConturi = "127.0.0.1:1";    // the usual server is not reached
        // The part after "##" is taken as the server to log in to; here it is the test server's
        // own port, so login succeeds although the usual server cannot be reached.
        t.logare("demo##127.0.0.1:" + t.server.port(), "ion", "parola1");
        assertTrue(t.ecranText(), laLista());
        assertTrue(t.ecran().contains("B-10-LUP"));
        // A login through a typed server puts the app in superAdmin mode.
        assertEquals(Modul.stareModAplicatie.superAdmin.getValue(), Modul.tipModAdminSauClient);
    }

    @Test
    public void comenzileDinCampulUtilizatorNuSeLogheaza() {
        t.scrie("login_textView_cont", "demo");
        t.scrie("login_textView_pass", "parola1");

        // "##id" copies the app's unique id, shows a toast and strips the command from the field,
        // leaving "ion" without logging in.
        t.scrie("login_textView_user", "ion##id");
        t.apasa("login_btn_login");
        assertEquals("Codul a fost copiat in Clipboard.", ShadowToast.getTextOfLatestToast());
        String id = Modul.setari.getIDUnicAlAplicatiei();
        // The id is generated on this first request, 36 characters long.
        assertEquals(36, id.length());
        assertEquals("ion", camp("login_textView_user"));
        assertTrue(laLogare());

        t.scrie("login_textView_user", "ion##cod");
        t.apasa("login_btn_login");
        assertEquals("Codul introdus este necunoscut: cod", ShadowToast.getTextOfLatestToast());
        // An unknown command only reports itself and leaves the id unchanged.
        assertEquals(id, Modul.setari.getIDUnicAlAplicatiei());

        t.scrie("login_textView_user", "ion##");
        t.apasa("login_btn_login");
        // An empty command after "##" clears the id and switches the app to Client mode.
        assertEquals("Acum aplicatia este folosita doar in mod 'Client'!", ShadowToast.getTextOfLatestToast());
        assertEquals("", Modul.setari.getIDUnicAlAplicatiei());
        assertTrue(laLogare());

        t.scrie("login_textView_user", "##");     // the same command with no user before it
        t.apasa("login_btn_login");
        // With no user before "##", the field is left empty and the app stays on login.
        assertEquals("", camp("login_textView_user"));
        assertTrue(laLogare());
    }

    @Test
    public void codulSalvatEsteInregistratDeServerLaLogare() {
        t.scrie("login_textView_cont", "demo");
        // "##id##save" is sent with no password; the toast announces the TRES mode before any
        // login happens.
        t.scrie("login_textView_user", "ion##id##save");
        t.apasa("login_btn_login");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("doar in mod 'TRES'"));

        t.scrie("login_textView_pass", "parola1");
        t.apasa("login_btn_login");
        // The wait gives the login request time to finish before the checks.
        t.asteapta(2000);
        assertTrue(t.ecranText(), laLista());
        // After a login that carries the saved code, the app runs without restriction.
        assertEquals(Modul.stareModAplicatie.faraRestrictie.getValue(), Modul.tipModAdminSauClient);
    }

    @Test
    public void versiuneaPreaVecheCereActualizareaDinMagazin() {
        // The test server's minimum version is raised above the app's, so login is refused and an
        // update dialog appears instead.
        t.server.seteaza("versiuneMinima", "612");
        t.logare("demo", "ion", "parola1");
        assertTrue(laLogare());
        assertTrue(t.ecranText(), t.ecran().contains("Este disponibilă o versiune nouă a aplicației. Pentru a continua, vă rugăm să o actualizați."));

        t.apasa("Actualizează");
        // "Actualizează" sends exactly one intent, to the app's store page, and the app stays on
        // login.
        assertEquals(1, t.intentiTrimise.size());
        assertEquals("https://play.google.com/store/apps/details?id=eu.telvivio.lupagps", String.valueOf(t.intentiTrimise.get(0).getData()));
        assertTrue(laLogare());
        // The dialog has no cancel button, so the update is required before continuing.
        assertFalse(t.ecran().contains("Renunță"));
    }
}
