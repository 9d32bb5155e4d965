/*
 * Robolectric tests of the display theme and of leaving with the back key, each on a new Telefon
 * that is started and logged in as the dispatcher. A theme is judged by drawing a view into a
 * bitmap and reading one pixel, and by the value stored under DARK MODE in the Setari shared
 * preferences. One test stops the phone and starts a new one to show that the chosen theme is kept
 * and applied at the next start.
 */
package eu.telvivio.lupagps.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;
import eu.telvivio.lupagps.login.lupa_login_view;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 39 and 40: the display theme, kept for the next start; logging out and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class TemaSiIesireTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
        t.logare("demo", "ion", "parola1");
    }

    @After
    public void opreste() {
        t.opreste();
    }

    /** the colour of a view's point, as drawn */
    private static int culoare(View v, int x, int y) {
        // Draws the view into an offscreen bitmap of its own size, so the colour is what the view
        // renders; x and y must fall inside that size or getPixel throws.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    private int culoareBanner() {
        View banner = t.gaseste("pnlBanner");
        // Samples the horizontal middle, four pixels above the banner's bottom edge.
        return culoare(banner, banner.getWidth() / 2, banner.getHeight() - 4);
    }

    /** the dark theme's slate and charcoal, not the standard's light grey (#ECEFF1) */
    private static boolean intunecat(int culoare) {
        // The three channels summing below 400 count as dark, while the standard grey #ECEFF1 sums
        // to 236 + 239 + 241 = 716.
        return Color.red(culoare) + Color.green(culoare) + Color.blue(culoare) < 400;
    }

    private void tema(String articol) {
        t.apasa("btnMeniu");
        t.apasa(articol);
    }

    private String temaSalvata() {
        // An empty string means no theme was stored; the test expects "0", "1" or "2" for
        // standard, dark and blue.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Setari", Context.MODE_PRIVATE).getString("DARK MODE", "");
    }

    @Test
    public void temaAleasaSeVedeSiRamaneLaUrmatoareaPornire() {
        int standard = culoareBanner();
        // The standard banner must read red above 200 and blue below 180.
        assertTrue(Integer.toHexString(standard), Color.red(standard) > 200 && Color.blue(standard) < 180);

        tema("Dark mode");
        int intunecat = culoareBanner();
        assertTrue(Integer.toHexString(intunecat), intunecat(intunecat));
        assertEquals("1", temaSalvata());

        // The new phone is expected to find the stored theme and the remembered account, so it
        // lands on the car list already dark.
        t.opreste();
        t = new Telefon().porneste();
        t.asteapta(2000); // logs in again with the remembered account
        assertTrue(t.activity.curentView instanceof lupa_lista_masini);
        assertEquals(intunecat, culoareBanner());
        t.apasa("btnMeniu");
        // The bullet marks the current theme in the menu.
        assertTrue(t.ecran().contains("• Dark mode"));
        t.inapoi();

        tema("Blue mode");
        int albastru = culoareBanner();
        assertTrue(Integer.toHexString(albastru), Color.blue(albastru) > Color.red(albastru) + 60);
        assertEquals("2", temaSalvata());
        tema("Standard mode");
        // Going back to standard must give exactly the pixel read at the start, not just a similar
        // colour.
        assertEquals(standard, culoareBanner());
        assertEquals("0", temaSalvata());
    }

    @Test
    public void temaIntunecataSeVedeSiInListaCeleiDeADouaMasini() {
        tema("Dark mode");
        t.apasa("B-10-LUP");
        t.asteapta(1000);
        t.apasa("Meniu");
        t.apasa("Mai multe...");
        t.apasa("Urmărește și a doua mașină");
        t.asteapta(1000);
        View lista = t.gaseste("lupa_second_car_list_list");
        // Samples the list's parent four pixels above the list's bottom edge, which getBottom
        // gives in the parent's coordinates.
        int fundal = culoare((View) lista.getParent(), lista.getWidth() / 2, lista.getBottom() - 4);
        assertTrue(Integer.toHexString(fundal), intunecat(fundal));
    }

    @Test
    public void douaApasariPeInapoiInTreiSecundeIesDinContIarPeEcranulDeLogareInchidAplicatia() {
        t.inapoi();
        assertEquals("Apăsați încă o dată pentru a ieși din cont.", ShadowToast.getTextOfLatestToast());
        assertTrue(t.activity.curentView instanceof lupa_lista_masini);
        // After three seconds the first press no longer counts, so the next press shows the toast
        // again and only a third one logs out.
        t.asteapta(3000);
        t.inapoi();
        assertTrue("dupa 3 s se cere iar confirmarea", t.activity.curentView instanceof lupa_lista_masini);
        t.inapoi();
        assertTrue(t.activity.curentView instanceof lupa_login_view);

        // On the login view, back finishes the activity.
        t.inapoi();
        assertTrue(t.activity.isFinishing());
    }
}
