package PridaVik.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.detaliiMasina.lupa_detalii_masina;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Year;

import shared.dateDeSesiune;

/**
 * The month calendar as a car's map screen opens it to choose the route day (menu, "Alege data"):
 * stepping months over the year's end and a day the next month lacks. The days are ahead of
 * today, for which the car's last position stands, so the screen keeps the chosen day.
 */
@RunWith(RobolectricTestRunner.class)
public class LupaCalendarTest {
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

    /** opens the calendar on the route day the session holds */
    private void alegeData(String ziuaSesiunii) {
        dateDeSesiune.dataSelectata = ziuaSesiunii;
        t.apasa("Meniu");
        t.apasa("Alege data");
    }

    @Test
    public void lunaDinainteaLuiIanuarieEsteDecembrieAnuluiTrecut() {
        int an = LocalDate.now().getYear() + 2;
        alegeData("15.01." + an);
        assertTrue(t.ecranText(), t.ecran().contains("Ianuarie " + an));

        t.apasa("prevMonth");
        assertTrue(t.ecranText(), t.ecran().contains("Decembrie " + (an - 1)));
        t.apasa("20");
        t.apasa("Selectează");

        assertEquals("20.12." + (an - 1), dateDeSesiune.dataSelectata);
    }

    @Test
    public void ziua31DinDecembrieAjungeInFebruarieLa29() {
        int bisect = LocalDate.now().getYear() + 1;
        while (!Year.isLeap(bisect)) bisect++;
        alegeData("31.12." + (bisect - 1));

        t.apasa("nextMonth");
        assertTrue(t.ecranText(), t.ecran().contains("Ianuarie " + bisect));
        t.apasa("nextMonth");
        assertTrue(t.ecranText(), t.ecran().contains("Februarie " + bisect));
        t.apasa("Selectează");

        assertEquals("29.02." + bisect, dateDeSesiune.dataSelectata);
    }
}
