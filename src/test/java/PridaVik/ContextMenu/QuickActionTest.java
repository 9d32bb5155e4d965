/*
 * Robolectric tests of the popup menu that a long press on car B-10-LUP's map opens, driven
 * through the Telefon harness after a demo login. The helper cerc walks the view tree to find the
 * map's LupaMapCercHarta, whose punctPeharta gives the point that the menu texts are built from.
 * The helper clipboard reads what an item copied. One test taps the degrees item and checks the
 * copy, the closed menu and the removed circle. The other closes the menu with back and checks
 * that nothing was copied and that the car screen stays.
 */
package PridaVik.ContextMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import eu.telvivio.lupagps.Map.LupaMapCercHarta;
import eu.telvivio.lupagps.Map.LupaMapFunctions;
import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.detaliiMasina.lupa_detalii_masina;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The popup menu as a long press on a car's map opens it: the item tapped reaches the map's
 * listener with its own position (three items share the id of the coordinates), and every close
 * tells the map, which takes its circle away.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickActionTest {
    /**
     * Built anew before each test and stopped after it, so every test starts from its own login.
     */
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
        t.logare("demo", "ion", "parola1");
        t.apasa("B-10-LUP");
        assertTrue(t.ecranText(), t.activity.curentView instanceof lupa_detalii_masina);
    }

    @After
    public void opreste() {
        t.opreste();
    }

    /**
     * Depth-first search of the view tree that gives the first circle found, or null; null is how
     * the tests show that the circle left the map.
     */
    private LupaMapCercHarta cerc(View v) {
        if (v instanceof LupaMapCercHarta) return (LupaMapCercHarta) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LupaMapCercHarta c = cerc(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        return null;
    }

    /**
     * Primary clip of the app's clipboard service, which is null while nothing has been copied.
     */
    private ClipData clipboard() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
    }

    @Test
    public void elementulApasatAjungeLaHartaCuPozitiaLui() {
        t.apasaLungPeHarta(44.43, 26.10);
        LupaMapCercHarta cerc = cerc(t.activity.curentView);
        GeoPoint punct = cerc.punctPeharta;
        // The menu shows the same point in three formats, and the degrees text is the item that
        // gets tapped.
        String grade = LupaMapFunctions.geoPointToDeg(punct);
        assertTrue(t.ecranText(), t.ecran().containsAll(Arrays.asList(
                LupaMapFunctions.geoPointToFaraNE(punct), LupaMapFunctions.geoPointToNE(punct), grade)));

        t.apasa(grade);

        assertEquals(grade, clipboard().getItemAt(0).getText().toString());
        assertFalse(t.ecranText(), t.ecran().contains(grade));
        assertNull(cerc(t.activity.curentView));
    }

    @Test
    public void inapoiInchideMeniulFaraAlegereSiScoateCerculDePeHarta() {
        t.apasaLungPeHarta(44.43, 26.10);
        String grade = LupaMapFunctions.geoPointToDeg(cerc(t.activity.curentView).punctPeharta);
        assertTrue(t.ecranText(), t.ecran().contains(grade));

        t.inapoi();

        assertFalse(t.ecranText(), t.ecran().contains(grade));
        assertNull(cerc(t.activity.curentView));
        assertNull(clipboard());
        assertTrue(t.activity.curentView instanceof lupa_detalii_masina);
    }
}
