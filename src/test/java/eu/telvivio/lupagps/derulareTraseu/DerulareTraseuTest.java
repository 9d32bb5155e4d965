package eu.telvivio.lupagps.derulareTraseu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.telvivio.lupagps.Map.traseu.ManagerTraseu;
import eu.telvivio.lupagps.Map.traseu.punctTraseu;
import eu.telvivio.lupagps.Telefon;
import eu.telvivio.lupagps.detaliiMasina.lupa_detalii_masina;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import shared.CSV.CSV;

/** Job 17: replaying the route of a day, and the cleaning of the route it replays. */
@RunWith(RobolectricTestRunner.class)
public class DerulareTraseuTest {
    private Telefon t;

    @After
    public void opreste() {
        if (t != null) t.opreste();
    }

    private void deschideMasina(String nrInmatriculare) {
        t = new Telefon().porneste();
        t.logare("demo", "ion", "parola1");
        if (t.gaseste(nrInmatriculare) == null) {
            t.apasa("btnMeniuPtLista");
            t.apasa("Standard");
        }
        t.apasa(nrInmatriculare);
        t.asteapta(1000);
    }

    @Test
    public void derulareaTreceLaOpririSiLaClientiiVizitatiApoiRevineLaDetalii() {
        deschideMasina("B-20-LUP");
        // yesterday: from Chitila to Ploiesti and back, the engine off at both ends
        LocalDate ieri = LocalDate.now().minusDays(1);
        t.apasa("Meniu");
        t.apasa("Alege data");
        if (ieri.getMonthValue() != LocalDate.now().getMonthValue()) t.apasa("prevMonth");
        t.apasa(String.valueOf(ieri.getDayOfMonth()));
        t.apasa("lupa_select_data_btn_ok");
        t.asteapta(1000);

        t.apasa("Meniu");
        t.apasa("Derulare traseu");
        t.asteapta(1000);
        assertTrue(String.valueOf(t.activity.curentView), t.activity.curentView instanceof lupa_derulare_traseu);
        lupa_derulare_traseu derulare = (lupa_derulare_traseu) t.activity.curentView;
        GeoPoint plecare = derulare.map.markerMasina.getLocatie();
        assertFalse(t.ecranText().contains("Service Chitila"));

        t.apasa("lupa_derulare_traseu_play");
        t.asteapta(1000);
        // the first point: a stop with the engine off, marked on the map
        assertTrue(t.ecranText(), t.ecranText().contains("07:00:00 - Oprire"));
        // at the end of the day (18 points, 200 ms each, 2 s held at the first stop), back at Chitila
        // with the engine off: the client visited there
        for (int i = 0; i < 30 && !t.ecranText().contains("Service Chitila"); i++) t.asteapta(500);
        assertTrue(t.ecranText(), t.ecranText().contains("Service Chitila"));

        t.apasa("Resetare");
        assertFalse(t.ecranText(), t.ecranText().contains("07:00:00 - Oprire"));
        assertEquals(plecare.getLatitude(), derulare.map.markerMasina.getLocatie().getLatitude(), 1e-6);

        t.apasa("Înapoi");
        t.asteapta(1000);
        assertTrue(String.valueOf(t.activity.curentView), t.activity.curentView instanceof lupa_detalii_masina);
    }

    @Test
    public void unTraseuPreaScurtNuSeDeruleazaSiRamaneLaDetalii() {
        // CJ-30-LUP has not moved today
        deschideMasina("CJ-30-LUP");
        t.apasa("Meniu");
        t.apasa("Derulare traseu");
        t.asteapta(1500);
        assertTrue(t.ecranText(), t.ecranText().contains("Traseul nu are suficiente puncte pentru a fi derulat."));
        assertTrue(String.valueOf(t.activity.curentView), t.activity.curentView instanceof lupa_detalii_masina);
    }

    /** a route row as I03 sends it: G lon, T lat, V speed, A over the limit, N time, S grey zone, C ignition */
    private static String rand(int viteza, int contact, int zonaGri, String ora) {
        return ";26.1;44.4;" + viteza + ";0;" + ora + ";" + zonaGri + ";" + contact;
    }

    @Test
    public void curatareaPastreazaDoarPrimulPunctAlFiecareiOpriri() {
        String csv = "7|G;T;V;A;N;S;C"
                + rand(30, 1, 0, "08:00:00")
                + rand(0, 0, 0, "08:01:00") + rand(0, 0, 0, "08:02:00") + rand(0, 0, 0, "08:03:00") // engine off
                + rand(0, 1, 0, "08:04:00") + rand(0, 1, 0, "08:05:00") // engine on again, still standing: another stop
                + rand(20, 1, 0, "08:06:00")
                + rand(0, 0, 1, "08:07:00") + rand(0, 0, 1, "08:08:00") // standing in a grey zone: not a stop
                + rand(25, 1, 0, "08:09:00");
        ArrayList<punctTraseu> curat = lupa_derulare_traseu.curataTraseu(ManagerTraseu.convertCSVtoListaPuncteTraseu(new CSV(csv)));
        List<String> ore = new ArrayList<>();
        for (punctTraseu p : curat) ore.add(p.Data);
        assertEquals(List.of("08:00:00", "08:01:00", "08:04:00", "08:06:00", "08:07:00", "08:08:00", "08:09:00"), ore);

        assertEquals(0, lupa_derulare_traseu.curataTraseu(new ArrayList<punctTraseu>()).size());
    }
}
