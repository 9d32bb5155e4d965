package eu.telvivio.lupagps.grafice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import eu.telvivio.lupagps.Telefon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Job 20: a car's charts, and a chart point shown on the map. */
@RunWith(RobolectricTestRunner.class)
public class GraficeTest {
    private Telefon t;

    @Before
    public void porneste() {
        t = new Telefon().porneste();
        t.logare("demo", "ion", "parola1");
        t.apasa("B-10-LUP");
        t.asteapta(1000);
        t.apasa("Meniu");
        t.apasa("Grafice");
        t.asteapta(1000);
    }

    @After
    public void opreste() {
        t.opreste();
    }

    private lupa_grafice grafice() {
        for (int i = t.activity.getContainer().getChildCount() - 1; i >= 0; i--)
            if (t.activity.getContainer().getChildAt(i) instanceof lupa_grafice)
                return (lupa_grafice) t.activity.getContainer().getChildAt(i);
        throw new AssertionError("nu sunt deschise graficele:\n" + t.ecranText());
    }

    @Test
    public void unPunctDinGraficulVitezeiSeVedePeHarta() {
        // the first chart of the list opens by itself
        assertNotNull(grafice().chartBar);
        assertTrue(t.ecranText(), t.ecran().contains("Km parcursi pe zile"));

        t.apasa("Alt grafic");
        t.apasa("Viteza");
        t.apasa("Afișează graficul");
        t.asteapta(1000);
        assertNotNull(grafice().chartLine);
        t.apasa(grafice().chartLine);
        t.apasa("Arată pe hartă");
        t.asteapta(1000);

        // the car where it was at that point of the chart, with the time and speed read from the server
        assertNotNull(grafice().map.markerMasina);
        String azi = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        assertTrue(t.ecranText(), t.ecranText().matches("(?s).*\\n" + azi + " \\d\\d:\\d\\d:00 \\(.*km/h\\).*"));

        // Close shuts the map first, then the charts
        t.apasa("Închide");
        assertTrue(t.ecranText(), t.ecran().contains("Arată pe hartă"));
        t.apasa("Închide");
        assertTrue(t.ecranText(), !t.ecran().contains("Alt grafic"));
    }

    @Test
    public void oBaraAZileiDeIeriSeVedePeHarta() {
        // a two-day range: the bar's label carries its date
        String ieri = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        grafice().txtDataDeLa.setText(ieri);
        t.apasa("txtDataDeLa");
        t.apasa("Selectează");
        t.asteapta(1000);
        assertNotNull(grafice().chartBar);
        t.apasa(grafice().chartBar);
        t.apasa("Arată pe hartă");
        t.asteapta(1000);

        // the bar's rows are table 0 of the chart's data, and the earlier day's bar shows that day
        assertNotNull(grafice().map.markerMasina);
        assertTrue(t.ecranText(), t.ecranText().matches("(?s).*\\n" + ieri + " \\d\\d:\\d\\d:00 \\(.*"));
    }

    @Test
    public void faraUnGraficAlesNuSeAfiseazaNimic() {
        t.apasa("Alt grafic");
        t.scrie("txtValoareCamp", "");
        t.apasa("Afișează graficul");
        assertTrue(t.ecranText(), t.ecran().contains("Selectați un grafic din listă!"));
    }
}
