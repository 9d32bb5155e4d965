package eu.telvivio.lupagps.login;

import static org.junit.Assert.assertTrue;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void logareaDuceLaListaMasinilorContului() {
        t.logare("demo", "ion", "parola1");
        assertTrue(String.valueOf(t.activity.curentView) + t.ecranText(), t.activity.curentView instanceof lupa_lista_masini);
        assertTrue(t.ecranText(), t.ecran().contains("B-10-LUP"));
    }
}
