package PridaVik.SearchView;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import eu.telvivio.lupagps.Telefon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The client search box as a car's map screen opens it (menu, "Caută client"): the search button
 * and the keyboard's search key send the text without the spaces at its ends.
 */
@RunWith(RobolectricTestRunner.class)
public class LupaSearchViewTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
        t.logare("demo", "ion", "parola1");
        t.apasa("B-10-LUP");
        t.apasa("Meniu");
        t.apasa("Caută client");
    }

    @After
    public void opreste() {
        t.opreste();
    }

    @Test
    public void butonulSiTastaCautaTrimitTextulFaraSpatiiLaCapete() {
        t.scrie("lupa_search_view_query", "  pipera  ");
        t.apasa("lupa_search_view_search");
        assertTrue(t.ecranText(), t.ecran().contains("Depozit Pipera"));

        t.scrie("lupa_search_view_query", " ploiesti ");
        ((EditText) t.gaseste("lupa_search_view_query")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        t.asteapta(800);
        assertTrue(t.ecranText(), t.ecran().contains("Magazin Ploiesti"));
        assertFalse(t.ecranText(), t.ecran().contains("Depozit Pipera"));
    }
}
