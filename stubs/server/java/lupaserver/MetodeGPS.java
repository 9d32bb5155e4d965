/*
 * The SmartPhone.asmx methods of LupaServer (stand-in for the app's backend): I01-I13, I15-I27,
 * each answer computed from the request and DateServer. The reply shapes follow clsLogin,
 * WebFunctions and the CSV readers of the app (shared/notes/web-services.md).
 */
package lupaserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lupaserver.DateServer.Can;
import lupaserver.DateServer.Client;
import lupaserver.DateServer.Cont;
import lupaserver.DateServer.Element;
import lupaserver.DateServer.Masina;
import lupaserver.DateServer.Oprire;
import lupaserver.DateServer.Poza;
import lupaserver.DateServer.Pozitie;
import lupaserver.DateServer.Rezumat;
import lupaserver.DateServer.Sesiune;
import lupaserver.DateServer.Tabel;
import lupaserver.DateServer.Uit;
import lupaserver.DateServer.Utilizator;

import static lupaserver.DateServer.DATA;
import static lupaserver.DateServer.DATA_ORA;
import static lupaserver.DateServer.DATA_ORA_SEC;
import static lupaserver.DateServer.ORA;
import static lupaserver.DateServer.ORA_SEC;
import static lupaserver.DateServer.oZecimala;

final class MetodeGPS {
    /** Output properties of each method, with the value sent when the call fails (empty = <x/>). */
    private static final Map<String, String> IESIRI = new LinkedHashMap<>();
    static {
        IESIRI.put("I01", "p7,p9,p10,p11,p12=0,p13,p16,p18,p19");
        IESIRI.put("I02", "p10");
        IESIRI.put("I03", "p10,p11,p12");
        IESIRI.put("I04", "p10");
        IESIRI.put("I05", "p15");
        IESIRI.put("I06", "p10,p11=0,p12=0");
        IESIRI.put("I07", "p17=0");
        IESIRI.put("I08", "p10");
        IESIRI.put("I09", "p15");
        IESIRI.put("I10", "p7");
        IESIRI.put("I11", "p7");
        IESIRI.put("I12", "p16");
        IESIRI.put("I13", "p11,p12,p14");
        IESIRI.put("I15", "p9=0,p10=0,p11=0,p12=0,p13=0,p18=0,p20=0");
        IESIRI.put("I16", "");
        IESIRI.put("I17", "");
        IESIRI.put("I18", "p11=00:00,p12=0");
        IESIRI.put("I19", "p10");
        IESIRI.put("I20", "p9");
        IESIRI.put("I21", "p9");
        IESIRI.put("I22", "p9");
        IESIRI.put("I23", "p9,p17=0,p18=0,p19=0,p20,p21,p22,p23=0");
        IESIRI.put("I24", "p9");
        IESIRI.put("I25", "p9,p12");
        IESIRI.put("I26", "p9=0");
        IESIRI.put("I27", "p12,p13,p14,p15");
    }

    /** The children of I01 p9 (detaliiBd) with their defaults; accounts and users override them. */
    private static final String[] DETALII = {
            "avertizareMemorieLiberaMinima=50", "r=0", "d=0", "trs=0", "accNET=0", "timpRalanti=5", "tipEdLupa=0",
            "faraProcCons=0", "esteSuspect=0", "dataSuspect=", "nrZileRamaseSuspect=0", "razaMetri=100", "consum=0",
            "perimetrare=0", "achizClienti=0", "achizPDI=0", "primeleCateMasiniPtStare=20", "noteSoferi=0",
            "santiere=0", "accesModule=0", "accPoze=0", "accUndeMaAflu=1", "versiuneHarti=1", "rutareG=0",
            "schimbaPass=0", "firmaGenDeAM=0", "trateazaErorileNeprevazute=0", "linkRapid=0", "arataHUGO=0",
            "textHugo=", "textEtransport=", "nrMasHarta=0", "afMesajEtransport=0", "progLucr=", "emD=", "emV=",
            "emF=", "telD=", "telV=", "telF=", "numeFirma=", "tipUserB2B=0", "achizUIT=0"};

    private static final String[] STARI_UIT = {"Neinceput", "Finalizat", "Transmis", "In curs", "Respins"};
    private static final String[] PRAGURI = {"ralanti_prag1", "ralanti_prag2", "ralanti_prag3", "rpm_prag1", "rpm_prag2",
            "rpm_prag3", "viteza_prag1", "viteza_prag2", "viteza_prag3", "frana_prag1", "frana_prag2", "frana_prag3",
            "frana_prag3_orig"};
    private static final String[] TIPURI_CAN = {"ralanti", "rpm", "viteza", "frana"};
    private static final String[] DENUMIRI_CAN = {"Ralanti (% din timpul cu motorul pornit)", "Turatie ridicata (% din timp)",
            "Viteza peste limita (% din timp)", "Franari bruste (la 100 km)"};
    private static final String[] COLOANE_CLIENTI = {"T", "G", "D", "R", "S", "POT", "PC", "TPC", "I", "A", "SUC", "IMG"};

    /** A refused call: the result code and the text sent in e. */
    static final class Refuz extends RuntimeException {
        final int cod;

        Refuz(int cod, String mesaj) {
            super(mesaj);
            this.cod = cod;
        }
    }

    private final DateServer date;

    MetodeGPS(DateServer date) {
        this.date = date;
    }

    /** The reply properties of the method, or null when the method is not served here. */
    Map<String, Object> apel(String metoda, Map<String, String> c, String host) {
        String iesiri = IESIRI.get(metoda);
        if (iesiri == null)
            return null;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put(metoda + "Result", "1");
        r.put("e", "");
        puneImplicite(r, iesiri);
        r.put("idAsync", c.getOrDefault("idAsync", "0"));
        try {
            if (metoda.equals("I17")) {
                i17(c);
                return r;
            }
            Sesiune s = sesiune(c);
            switch (metoda) {
                case "I01": i01(s, c, r); break;
                case "I02": i02(s, c, r); break;
                case "I03": i03(s, c, r); break;
                case "I04": r.put("p10", tabelClienti(clienti(s.utilizator.cont, 2, Integer.parseInt(c.get("p7")), "")).toString()); break;
                case "I05": i05(s, c, r); break;
                case "I06": i06(s, c, r); break;
                case "I07": i07(s, c, r); break;
                case "I08": i08(s, c, r); break;
                case "I09": i09(s, c, r); break;
                case "I10": i10(s, c, r); break;
                case "I11": r.put("p7", tabelClienti(clienti(s.utilizator.cont, 1, intSau0(c.get("p10")), c.getOrDefault("p9", ""))).toString()); break;
                case "I12": i12(s, c, r); break;
                case "I13": i13(s, c, r); break;
                case "I15": i15(s, c, r); break;
                case "I16": i16(s, c); break;
                case "I18": i18(s, r); break;
                case "I19": i19(c, r); break;
                case "I20": r.put("p9", lista(date.rapoarte, s, c.get("p8")).toString()); break;
                case "I21": i21(s, c, r, host); break;
                case "I22": r.put("p9", lista(date.grafice, s, c.get("p8")).toString()); break;
                case "I23": i23(s, c, r); break;
                case "I24": i24(s, c, r); break;
                case "I25": i25(s, c, r); break;
                case "I26": i26(s, c, r); break;
                case "I27": i27(s, c, r); break;
            }
        } catch (Refuz e) {
            refuza(r, metoda, iesiri, e.cod, e.getMessage());
        } catch (RuntimeException e) {
            refuza(r, metoda, iesiri, 0, "Cerere invalida pentru " + metoda + ": " + e.getMessage());
        }
        return r;
    }

    private static void puneImplicite(Map<String, Object> r, String iesiri) {
        for (String iesire : iesiri.split(",")) {
            if (iesire.isEmpty())
                continue;
            int egal = iesire.indexOf('=');
            r.put(egal < 0 ? iesire : iesire.substring(0, egal), egal < 0 ? "" : iesire.substring(egal + 1));
        }
    }

    private static void refuza(Map<String, Object> r, String metoda, String iesiri, int cod, String mesaj) {
        r.put(metoda + "Result", String.valueOf(cod));
        r.put("e", mesaj == null ? "" : mesaj);
        puneImplicite(r, iesiri);
    }

    private Sesiune sesiune(Map<String, String> c) {
        Sesiune s = date.sesiuni.get(intSau0(c.get("p4")));
        if (s == null || s.utilizator.id != intSau0(c.get("p2")) || s.utilizator.cont.setareInt("idFirma", 0) != intSau0(c.get("p3")))
            throw new Refuz(4, "Sesiunea a expirat. Va rugam sa va autentificati din nou.");
        return s;
    }

    // ---------------------------------------------------------------- I01 login settings

    private void i01(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        Utilizator u = s.utilizator;
        Cont cont = u.cont;
        Tabel masini = new Tabel("id", "nrInmatriculare", "sofer", "marca", "suc", "idsuc");
        for (Masina m : filtrate(s, c.get("p20"), c.get("p21"), c.get("p22")))
            masini.rand(m.id, m.nr, m.sofer, m.marca, numeElement(date.sucursale, m.idSuc), m.idSuc);
        r.put("p7", masini.toString());
        r.put("p9", detalii(u));

        Tabel harti = new Tabel("fldID", "fldDenumire", "fldIP", "fldZoomMin", "fldZoomMax", "fldOrdineAfisare",
                "fldIDZonaRomaniaPtAuto", "fldIDZonaEuropaPtAuto");
        for (String[] h : date.harti)
            harti.rand((Object[]) h);
        Tabel exceptii = new Tabel("fldIDHarta", "fldIP", "fldZoomMin", "fldZoomMax", "fldLonStJos", "fldLatStJos", "fldLonDrSus", "fldLatDrSus");
        r.put("p10", DateServer.csv(harti, exceptii));

        r.put("p11", date.setari.getOrDefault("mesajMentenanta", ""));
        r.put("p12", intSau0(c.get("p6")) < intSau0(date.setari.get("versiuneCurenta")) ? "1" : "0");
        Tabel sucursale = new Tabel("id", "suc");
        for (Element e : date.sucursale)
            if (e.cont == cont)
                sucursale.rand(e.id, e.nume);
        r.put("p13", sucursale.toString());
        r.put("p16", cont.setare("mesajClient", ""));
        Tabel puncte = new Tabel("id", "pct", "idsuc");
        for (Element e : date.puncte)
            if (e.cont == cont)
                puncte.rand(e.id, e.nume, e.a);
        r.put("p18", puncte.toString());
        Tabel grupe = new Tabel("id", "grp", "idsuc", "idpct");
        for (Element e : date.grupe)
            if (e.cont == cont)
                grupe.rand(e.id, e.nume, e.a, e.b);
        r.put("p19", grupe.toString());
    }

    /** detaliiBd: the defaults, then the account's settings, then the user's; suspension computed. */
    Map<String, Object> detalii(Utilizator u) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String cheieValoare : DETALII) {
            String cheie = cheieValoare.substring(0, cheieValoare.indexOf('='));
            String valoare = cheieValoare.substring(cheieValoare.indexOf('=') + 1);
            valoare = u.setari.getOrDefault(cheie, u.cont.setari.getOrDefault(cheie, valoare));
            d.put(cheie, valoare);
        }
        Cont cont = u.cont;
        d.put("numeFirma", cont.setare("numeFirma", cont.nume));
        if (cont.setari.containsKey("suspendatDin")) {
            LocalDate suspendat = LocalDate.now().plusDays(cont.setareInt("suspendatDin", 0));
            long trecute = Duration.between(suspendat.atStartOfDay(), LocalDate.now().atStartOfDay()).toDays();
            d.put("esteSuspect", "1");
            d.put("dataSuspect", suspendat.format(DATA));
            d.put("nrZileRamaseSuspect", String.valueOf(Math.max(0, cont.setareInt("zileGratie", 0) - trecute)));
        }
        return d;
    }

    private boolean are(Utilizator u, String cheie) {
        return !"0".equals(String.valueOf(detalii(u).get(cheie)));
    }

    // ---------------------------------------------------------------- positions

    private void i02(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        Masina m = masina(s, c.get("p7"));
        LocalDate zi = data(c.get("p9"));
        List<Pozitie> pz = DateServer.ziua(m, zi);
        Rezumat rz = DateServer.rezuma(pz);
        Pozitie u = DateServer.ultimaPana(m, zi.atTime(LocalTime.MAX));
        boolean peZi = !pz.isEmpty();
        Pozitie ultimaZi = peZi ? pz.get(pz.size() - 1) : null;
        double kmInainte = DateServer.rezuma(DateServer.intre(m, LocalDateTime.of(1, 1, 1, 0, 0), zi.atStartOfDay().minusSeconds(1))).km;
        long indexPlecare = Math.round(m.setareDouble("indexKm") + kmInainte);
        double consum = m.setareInt("utilaj") == 1 ? rz.minuteCondus / 60.0 * m.setareDouble("consum") : rz.km * m.setareDouble("consum") / 100;
        Client client = u == null ? null : date.clientLa(m.cont, u.lat, u.lon);

        Tabel t = new Tabel("a", "b", "e", "mgk", "mgka", "g", "i", "j", "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "z", "upv",
                "unghi", "is", "cm", "suc", "pct", "gr", "mc", "isuc", "va", "vaa", "utj", "cs");
        t.rand(peZi && ultimaZi.viteza > 0 ? 1 : 0,
                rz.inceput == null ? "" : rz.inceput.format(ORA),
                oZecimala(rz.km), "0", 0,
                rz.minuteCondus > 0 ? DateServer.ore(rz.minuteCondus) : "",
                0,
                peZi && ultimaZi.viteza == 0 && rz.sfarsit != null ? rz.sfarsit.format(ORA) : "",
                u == null ? "0" : u.lat, u == null ? "0" : u.lon,
                u == null ? "" : u.cand().format(DATA_ORA_SEC),
                u == null ? "" : date.locatie(u.lat, u.lon),
                rz.vitezaMaxima,
                client == null ? "" : client.nume,
                peZi ? ultimaZi.viteza : 0,
                0, indexPlecare, 0, m.sofer,
                u == null ? "" : "true",
                u == null ? 0 : u.unghi,
                Math.round(indexPlecare + rz.km),
                oZecimala(consum),
                numeElement(date.sucursale, m.idSuc), numeElement(date.puncte, m.idPct), numeElement(date.grupe, m.idGrupa),
                m.marca, m.idSuc, m.setareInt("va"), m.setareInt("vaa"), m.setareInt("utilaj"), oZecimala(m.setareDouble("consum")));
        r.put("p10", t.toString());
    }

    private void i03(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        Masina m = masina(s, c.get("p7"));
        List<Pozitie> pz = DateServer.ziua(m, data(c.get("p9")));
        int va = m.setareInt("va");
        Tabel traseu = new Tabel("G", "T", "V", "A", "N", "S", "C");
        for (Pozitie p : pz)
            traseu.rand(p.lon, p.lat, p.viteza, va > 0 && p.viteza > va ? 1 : 0, p.ora.format(ORA_SEC), 0, p.contact ? 1 : 0);

        // stops (opriri.fromCSV): row 0 is where the day started, then one row per stop;
        // clients visited (clientReadOnly / clsClientDerulare): those whose radius holds a stop
        Tabel opriri = new Tabel("T", "G", "N", "A");
        Tabel vizitati = new Tabel("T", "G", "D", "N", "A");
        if (!pz.isEmpty()) {
            Pozitie prima = pz.get(0);
            Rezumat rz = DateServer.rezuma(pz);
            opriri.rand(prima.lat, prima.lon, "Plecare " + (rz.inceput == null ? prima.cand() : rz.inceput).format(ORA), date.locatie(prima.lat, prima.lon));
            for (Oprire o : DateServer.opriri(pz)) {
                long minute = Duration.between(o.prima.cand(), o.ultima.cand()).toMinutes();
                // the day's last stop, where the car still stands, is the arrival
                String interval = o.ultima == pz.get(pz.size() - 1) ? "Sosire " + o.prima.ora.format(ORA)
                        : o.prima.ora.format(ORA) + " - " + o.ultima.ora.format(ORA) + " (" + minute + " min)";
                opriri.rand(o.prima.lat, o.prima.lon, interval, date.locatie(o.prima.lat, o.prima.lon));
                for (Client cl : date.clienti)
                    if (cl.cont == m.cont && cl.tip == 1 && DateServer.km(o.prima.lat, o.prima.lon, cl.lat, cl.lon) * 1000 <= cl.raza)
                        vizitati.rand(cl.lat, cl.lon, cl.nume, o.prima.ora.format(ORA), cl.adresa);
            }
        }
        r.put("p10", traseu.toString());
        r.put("p11", vizitati.toString());
        r.put("p12", opriri.toString());
    }

    private void i05(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        LocalDate zi = data(c.get("p9"));
        Tabel t = new Tabel("i", "sf", "an", "o", "st", "c", "v", "lt", "lg", "m", "ma", "u", "az");
        for (Masina m : filtrate(s, c.get("p10"), c.get("p11"), c.get("p12"))) {
            Pozitie u = DateServer.ultimaPana(m, zi.atTime(LocalTime.MAX));
            if (u == null) {
                t.rand(m.id, m.sofer, m.nr, "", "", "", 0, 0, 0, 0, m.marca, 0, 0);
                continue;
            }
            boolean peZi = u.cand().toLocalDate().equals(zi);
            Client client = date.clientLa(m.cont, u.lat, u.lon);
            t.rand(m.id, m.sofer, m.nr, peZi ? u.ora.format(ORA_SEC) : u.cand().format(DATA_ORA), date.locatie(u.lat, u.lon),
                    client == null ? "" : client.nume, peZi ? u.viteza : 0, u.lat, u.lon, peZi && u.viteza > 0 ? 1 : 0, m.marca,
                    u.unghi, u.cand().toLocalDate().equals(LocalDate.now()) ? 1 : 0);
        }
        r.put("p15", t.toString());
    }

    private void i06(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        Masina m = masina(s, c.get("p7"));
        LocalDateTime moment = LocalDateTime.parse(c.get("p9").trim(), DATA_ORA_SEC);
        Pozitie u = DateServer.ultimaPana(m, moment);
        if (u == null)
            throw new Refuz(0, "Masina " + m.nr + " nu are nicio pozitie pana la " + c.get("p9"));
        Client client = date.clientLa(m.cont, u.lat, u.lon);
        r.put("p10", m.nr + "\n" + (client == null ? "" : client.nume + "\n") + date.locatie(u.lat, u.lon) + "\n"
                + u.cand().format(DATA_ORA_SEC) + ", " + u.viteza + " km/h");
        r.put("p11", String.valueOf(u.lon));
        r.put("p12", String.valueOf(u.lat));
    }

    private void i08(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        Masina m = masina(s, c.get("p7"));
        Pozitie u = m.pozitii.isEmpty() ? null : m.pozitii.get(m.pozitii.size() - 1);
        Tabel t = new Tabel("a", "k", "l", "m", "n", "p", "r", "unghi", "ve");
        if (u == null)
            t.rand(0, 0, 0, "", "", "", 0, 0, 0);
        else {
            Client client = date.clientLa(m.cont, u.lat, u.lon);
            boolean azi = u.zi == 0;
            t.rand(azi && u.viteza > 0 ? 1 : 0, u.lat, u.lon, u.cand().format(DATA_ORA_SEC), date.locatie(u.lat, u.lon),
                    client == null ? "" : client.nume, azi ? u.viteza : 0, u.unghi, 1);
        }
        r.put("p10", t.toString());
    }

    private void i09(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        LocalDate zi = data(c.get("p9"));
        List<Masina> vizibile = date.masiniVizibile(s.utilizator);
        Tabel t = new Tabel("i", "loc", "s", "do", "ne", "n", "lg", "lt", "d1", "d2", "o", "k", "v", "u", "vm", "st");
        for (String id : c.getOrDefault("p16", "").split(",")) {
            if (id.trim().isEmpty())
                continue;
            Masina m = null;
            for (Masina v : vizibile)
                if (v.id == Integer.parseInt(id.trim()))
                    m = v;
            if (m == null)
                continue;
            Pozitie u = DateServer.ultimaPana(m, zi.atTime(LocalTime.MAX));
            if (u == null) {
                t.rand(m.id, "", 6, "", "", 0, 0, 0, "", "", "", 0, 0, 0, 0, "00:00:00");
                continue;
            }
            boolean sincron = u.cand().toLocalDate().equals(zi);
            int stare = u.viteza > 0 ? 2 : u.contact ? 3 : 1;
            if (!sincron)
                stare = u.viteza > 0 ? 7 : u.contact ? 9 : 8;
            List<Pozitie> pz = DateServer.ziua(m, zi);
            Rezumat rz = DateServer.rezuma(pz);
            String stationeaza = "00:00:00";
            if (u.viteza == 0) {
                // since the car arrived where it stands
                int i = m.pozitii.indexOf(u);
                while (i > 0 && m.pozitii.get(i - 1).viteza == 0 && DateServer.km(u.lat, u.lon, m.pozitii.get(i - 1).lat, m.pozitii.get(i - 1).lon) <= 0.05)
                    i--;
                LocalDateTime pana = zi.equals(LocalDate.now()) ? LocalDateTime.now() : zi.atTime(23, 59, 59);
                long sec = Math.max(0, Duration.between(m.pozitii.get(i).cand(), pana).getSeconds());
                stationeaza = String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
            }
            t.rand(m.id, date.locatie(u.lat, u.lon), stare, u.ora.format(ORA_SEC), sincron ? "" : u.cand().format(DATA_ORA),
                    m.setareInt("sateliti"), u.lon, u.lat,
                    rz.inceput == null ? "" : rz.inceput.format(ORA),
                    rz.sfarsit != null && pz.get(pz.size() - 1).viteza == 0 ? rz.sfarsit.format(ORA) : "",
                    rz.minuteCondus > 0 ? DateServer.ore(rz.minuteCondus) : "",
                    Math.round(rz.km), sincron ? u.viteza : 0, u.unghi, rz.vitezaMaxima, stationeaza);
        }
        r.put("p15", t.toString());
    }

    // ---------------------------------------------------------------- clients and POIs

    private void i07(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        Utilizator u = s.utilizator;
        boolean poi = "2".equals(c.get("p7"));
        int operatie = Integer.parseInt(c.get("p16"));
        if (are(u, "r"))
            throw new Refuz(0, "Utilizatorul are doar drept de vizualizare.");
        if (!are(u, poi ? "achizPDI" : "achizClienti"))
            throw new Refuz(0, "Contul nu are dreptul sa modifice " + (poi ? "punctele de interes." : "clientii."));
        Client cl = null;
        if (operatie == 1) {
            cl = new Client();
            cl.cont = u.cont;
            cl.tip = poi ? 2 : 1;
            for (Client x : date.clienti)
                cl.id = Math.max(cl.id, x.id);
            cl.id++;
        } else {
            int id = Integer.parseInt(c.get("p17"));
            for (Client x : date.clienti)
                if (x.cont == u.cont && x.id == id && x.tip == (poi ? 2 : 1))
                    cl = x;
            if (cl == null)
                throw new Refuz(0, (poi ? "Punctul de interes " : "Clientul ") + id + " nu exista.");
        }
        if (operatie == 3)
            date.clienti.remove(cl);
        else if (operatie == 1 || operatie == 2) {
            if (c.getOrDefault("p9", "").trim().isEmpty())
                throw new Refuz(0, "Completati denumirea.");
            cl.nume = c.get("p9").trim();
            cl.idImagine = intSau0(c.get("p10"));
            cl.idSuc = intSau0(c.get("p11"));
            cl.lon = Double.parseDouble(c.get("p12"));
            cl.lat = Double.parseDouble(c.get("p13"));
            cl.raza = (int) Math.round(Double.parseDouble(c.getOrDefault("p14", "100")));
            cl.tipClient = intSau0(c.get("p18"));
            cl.contact = c.getOrDefault("p22", "");
            cl.telefon = c.getOrDefault("p23", "");
            cl.adresa = date.locatie(cl.lat, cl.lon);
            if (operatie == 1)
                date.clienti.add(cl);
        } else
            throw new Refuz(0, "Operatie necunoscuta: " + operatie);
        r.put("p17", String.valueOf(cl.id));
    }

    private void i10(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        double raza = Double.parseDouble(c.get("p9")); // km, as the menu offers it
        double lon = Double.parseDouble(c.get("p10")), lat = Double.parseDouble(c.get("p11"));
        int idSuc = intSau0(c.get("p12"));
        List<Client> lista = new ArrayList<>();
        for (Client cl : clienti(s.utilizator.cont, 1, idSuc, ""))
            if (DateServer.km(lat, lon, cl.lat, cl.lon) <= raza)
                lista.add(cl);
        r.put("p7", tabelClienti(lista).toString());
    }

    private List<Client> clienti(Cont cont, int tip, int idSuc, String nume) {
        List<Client> lista = new ArrayList<>();
        for (Client cl : date.clienti)
            if (cl.cont == cont && cl.tip == tip && (idSuc == 0 || cl.idSuc == idSuc)
                    && cl.nume.toLowerCase(Locale.ROOT).contains(nume.toLowerCase(Locale.ROOT)))
                lista.add(cl);
        return lista;
    }

    private Tabel tabelClienti(List<Client> lista) {
        Tabel t = new Tabel(COLOANE_CLIENTI);
        for (Client cl : lista)
            t.rand(cl.lat, cl.lon, cl.nume, cl.raza, cl.idSuc, cl.tipClient, cl.contact, cl.telefon, cl.id, cl.adresa,
                    numeElement(date.sucursale, cl.idSuc), cl.idImagine);
        return t;
    }

    // ---------------------------------------------------------------- CAN

    private void i12(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        LocalDate de = data(c.get("p14")), pana = data(c.get("p15"));
        Tabel t = new Tabel("id", "nrInmatriculare", "sofer", "notaG", "culoareG");
        for (Masina m : date.masiniVizibile(s.utilizator)) {
            boolean areCan = false;
            for (Can x : date.can)
                areCan |= x.idMasina == m.id;
            if (!areCan)
                continue;
            double[] valori = valoriCan(m, de, pana);
            double nota = 0;
            if (valori != null) {
                for (int i = 0; i < 4; i++)
                    nota += nota(m.cont, TIPURI_CAN[i], valori[i]) / 4;
            }
            t.rand(m.id, m.nr, m.sofer, oZecimala(nota), culoare(nota));
        }
        r.put("p16", t.toString());
    }

    private void i13(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        Masina m = masina(s, c.get("p7"));
        LocalDate de = data(c.get("p9")), pana = data(c.get("p10"));
        // lupa_can_view: one dial per score
        double[] valori = valoriCan(m, de, pana);
        Tabel note = new Tabel("tip", "denumire", "valoare", "nota", "culoare", "eroare");
        for (int i = 0; i < 4; i++) {
            if (valori == null) {
                note.rand(TIPURI_CAN[i], DENUMIRI_CAN[i], "", 0, 0, "Nu exista date CAN in intervalul ales");
                continue;
            }
            double nota = nota(m.cont, TIPURI_CAN[i], valori[i]);
            note.rand(TIPURI_CAN[i], DENUMIRI_CAN[i], oZecimala(valori[i]), oZecimala(nota), culoare(nota), "");
        }
        Tabel excese = new Tabel("data", "viteza", "limita", "locatie");
        int va = m.setareInt("va");
        for (Pozitie p : DateServer.intre(m, de.atStartOfDay(), pana.atTime(LocalTime.MAX)))
            if (va > 0 && p.viteza > va)
                excese.rand(p.cand().format(DATA_ORA_SEC), p.viteza, va, date.locatie(p.lat, p.lon));
        Map<String, Object> praguri = new LinkedHashMap<>();
        for (String prag : PRAGURI)
            praguri.put(prag, m.cont.praguri.getOrDefault(prag, prag.equals("frana_prag3_orig") ? "100" : "0"));
        r.put("p11", note.toString());
        r.put("p12", praguri);
        r.put("p14", excese.toString());
    }

    /** The CAN measurements (idle, rpm, speed, brake) averaged over the days of the interval, or null. */
    private double[] valoriCan(Masina m, LocalDate de, LocalDate pana) {
        double[] sume = new double[4];
        int zile = 0;
        for (Can x : date.can)
            if (x.idMasina == m.id && inInterval(x.zi, de, pana)) {
                sume[0] += x.ralanti;
                sume[1] += x.rpm;
                sume[2] += x.viteza;
                sume[3] += x.frana;
                zile++;
            }
        if (zile == 0)
            return null;
        for (int i = 0; i < 4; i++)
            sume[i] /= zile;
        return sume;
    }

    /** The score: 10 at 0, 8 at prag1, 6 at prag2, 4 at prag3 and beyond, along the dial of lupa_can_view. */
    private static double nota(Cont cont, String tip, double valoare) {
        double p1 = prag(cont, tip + "_prag1"), p2 = prag(cont, tip + "_prag2"), p3 = prag(cont, tip + "_prag3");
        double pozitie;
        if (p1 <= 0 || p2 <= p1 || p3 <= p2 || valoare <= 0)
            pozitie = 0;
        else if (valoare <= p1)
            pozitie = valoare / p1;
        else if (valoare <= p2)
            pozitie = 1 + (valoare - p1) / (p2 - p1);
        else if (valoare <= p3)
            pozitie = 2 + (valoare - p2) / (p3 - p2);
        else
            pozitie = 3;
        return 10 - 2 * pozitie;
    }

    private static double prag(Cont cont, String nume) {
        String v = cont.praguri.get(nume);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** 1 green, 2 yellow, 3 red; 0 (no colour) when there is no score. */
    private static int culoare(double nota) {
        return nota == 0 ? 0 : nota >= 8 ? 1 : nota >= 6 ? 2 : 3;
    }

    private static boolean inInterval(int zi, LocalDate de, LocalDate pana) {
        LocalDate d = LocalDate.now().plusDays(zi);
        return !d.isBefore(de) && !d.isAfter(pana);
    }

    // ---------------------------------------------------------------- photos, password, log, link

    private void i15(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        Utilizator u = s.utilizator;
        Cont cont = u.cont;
        if (!are(u, "accPoze"))
            throw new Refuz(3, "Contul nu are acces la trimiterea de poze.");
        int maxim = cont.setareInt("pozeMaxLuna", 0);
        if ("1".equals(c.get("p7"))) {
            if (cont.pozeTrimise >= maxim)
                throw new Refuz(0, "S-a atins numarul maxim de poze pe luna (" + maxim + ").");
            byte[] imagine = Base64.getMimeDecoder().decode(c.getOrDefault("p16", ""));
            if (imagine.length == 0)
                throw new Refuz(0, "Poza lipseste.");
            Poza p = new Poza();
            p.utilizator = u;
            p.primita = LocalDateTime.now();
            p.client = c.getOrDefault("p14", "");
            p.observatii = c.getOrDefault("p15", "");
            p.detalii = c.getOrDefault("p17", "");
            p.destinatar = c.getOrDefault("p19", "");
            p.imagine = imagine;
            date.poze.add(p);
            cont.pozeTrimise++;
        }
        r.put("p9", String.valueOf(maxim));
        r.put("p10", cont.setare("tipPoza", "0"));
        r.put("p11", cont.setare("compresie", "0"));
        r.put("p12", cont.setare("spatiuMinimMB", "0"));
        r.put("p13", cont.setare("stergePozaLaFinal", "0"));
        r.put("p18", String.valueOf(Math.max(0, maxim - cont.pozeTrimise)));
        r.put("p20", cont.setare("rezolutie", "0"));
    }

    private void i16(Sesiune s, Map<String, String> c) {
        if (!are(s.utilizator, "schimbaPass"))
            throw new Refuz(0, "Schimbarea parolei nu este permisa pentru acest cont.");
        String parola = c.getOrDefault("p11", "");
        if (parola.isEmpty())
            throw new Refuz(0, "Parola noua este goala.");
        for (char ch : parola.toCharArray())
            if (ch < 32 || ch > 127 || "/<>\\".indexOf(ch) >= 0)
                throw new Refuz(0, "Parola contine caractere nepermise.");
        s.utilizator.parola = parola;
    }

    private void i17(Map<String, String> c) {
        String linie = LocalDateTime.now().format(DATA_ORA_SEC) + " [" + c.getOrDefault("p10", "") + "/" + c.getOrDefault("p1", "")
                + ("1".equals(c.get("p12")) ? ", crash" : "") + "] " + c.getOrDefault("p9", "");
        date.jurnal.add(linie);
        System.out.println("LupaServer log: " + linie);
    }

    private void i18(Sesiune s, Map<String, Object> r) {
        r.put("p11", LocalTime.now().format(ORA));
        r.put("p12", are(s.utilizator, "linkRapid") ? s.utilizator.cont.setare("tipLinkRapid", "2") : "3");
    }

    private void i19(Map<String, String> c, Map<String, Object> r) {
        byte[] cheie = date.setari.getOrDefault("cheieCodare", "lupa").getBytes(StandardCharsets.UTF_8);
        String operatie = c.getOrDefault("p8", "");
        byte[] text;
        if (operatie.equals("1"))
            text = c.getOrDefault("p10", "").getBytes(StandardCharsets.UTF_8);
        else if (operatie.equals("2")) {
            try {
                text = Base64.getUrlDecoder().decode(c.getOrDefault("p10", "").trim());
            } catch (IllegalArgumentException e) {
                throw new Refuz(0, "Textul nu este codat corect.");
            }
        } else
            throw new Refuz(0, "Operatie necunoscuta: " + operatie);
        for (int i = 0; i < text.length; i++)
            text[i] ^= cheie[i % cheie.length];
        r.put("p10", operatie.equals("1") ? Base64.getUrlEncoder().withoutPadding().encodeToString(text) : new String(text, StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- reports and charts

    private Tabel lista(List<Element> elemente, Sesiune s, String undeSunt) {
        Tabel t = new Tabel("id", "NumeRaport");
        for (Element e : elemente)
            if (e.cont == s.utilizator.cont && (e.a == 0 || e.a == intSau0(undeSunt)))
                t.rand(e.id, e.nume);
        return t;
    }

    private void i21(Sesiune s, Map<String, String> c, Map<String, Object> r, String host) {
        int undeSunt = intSau0(c.get("p8"));
        int id = intSau0(c.get("p16"));
        LocalDateTime[] interval = interval(c);
        if (undeSunt == 2)
            masina(s, c.get("p10"));
        Element raport = null;
        for (Element e : date.rapoarte)
            if (e.cont == s.utilizator.cont && e.id == id && (e.a == 0 || e.a == undeSunt))
                raport = e;
        r.put("p9", raport == null ? "" : "http://" + host + "/Rapoarte/Raport.aspx?id=" + id + "&masina=" + intSau0(c.get("p10"))
                + "&de=" + codeaza(interval[0].format(DATA_ORA)) + "&pana=" + codeaza(interval[1].format(DATA_ORA)) + "&acces=" + s.nrAcces);
    }

    private void i23(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        int id = intSau0(c.get("p16"));
        Element grafic = null;
        for (Element e : date.grafice)
            if (e.cont == s.utilizator.cont && e.id == id)
                grafic = e;
        if (grafic == null)
            throw new Refuz(0, "Graficul " + id + " nu exista.");
        Masina m = masina(s, c.get("p10"));
        LocalDateTime[] interval = interval(c);
        boolean oZi = interval[0].toLocalDate().equals(interval[1].toLocalDate());
        if (grafic.extra.equals("viteza")) {
            int va = m.setareInt("va"), vaa = m.setareInt("vaa");
            Tabel setari = new Tabel("ValoareLimitaSuperioaraGrafic", "TextLimitaSuperioaraGrafic", "ValoareLimitaSuperioaraGrafic2",
                    "TextLimitaSuperioaraGrafic2", "TextTooltipValoare", "NrRanduriTooltip", "LatimeTooltip");
            setari.rand(va, "Limita " + va + " km/h", vaa, "Limita autostrada " + vaa + " km/h", "Viteza (km/h)", 2, 220);
            Tabel serie = new Tabel("Ora", "Viteza");
            for (Pozitie p : DateServer.intre(m, interval[0], interval[1]))
                serie.rand(oZi ? p.ora.format(ORA) : p.cand().format(DATA_ORA), p.viteza);
            r.put("p9", DateServer.csv(setari, serie));
            grafic(r, 2, 45, "Ora", "Viteza", 1);
            return;
        }
        boolean km = grafic.extra.equals("kmZi");
        Tabel t = new Tabel("Data", km ? "Km" : "Ore");
        int zile = 0;
        for (LocalDate d = interval[0].toLocalDate(); !d.isAfter(interval[1].toLocalDate()); d = d.plusDays(1), zile++) {
            LocalDateTime dela = d.atStartOfDay().isBefore(interval[0]) ? interval[0] : d.atStartOfDay();
            LocalDateTime pana = d.atTime(LocalTime.MAX).isAfter(interval[1]) ? interval[1] : d.atTime(LocalTime.MAX);
            List<Pozitie> ziua = DateServer.intre(m, dela, pana);
            Rezumat rz = DateServer.rezuma(ziua);
            // a bar is labelled with the day's last position, as the app reads a label: a time on one day, else date and time
            LocalDateTime ultima = ziua.isEmpty() ? pana : ziua.get(ziua.size() - 1).cand();
            t.rand(ultima.format(oZi ? ORA : DATA_ORA), km ? oZecimala(rz.km) : String.format(Locale.US, "%.2f", rz.minuteCondus / 60.0));
        }
        r.put("p9", t.toString());
        grafic(r, 1, zile > 7 ? 45 : 0, "Data", km ? "Km" : "Ore", km ? 1 : 2);
    }

    private static void grafic(Map<String, Object> r, int tip, int rotire, String eticheta, String valoare, int zecimale) {
        r.put("p17", String.valueOf(tip));
        r.put("p18", String.valueOf(rotire));
        r.put("p19", "1");
        r.put("p20", eticheta);
        r.put("p21", "");
        r.put("p22", valoare);
        r.put("p23", String.valueOf(zecimale));
    }

    private void i24(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        Masina m = masina(s, c.get("p10"));
        LocalDate zi = data(c.get("p8"));
        String ora = c.getOrDefault("p11", "").trim();
        LocalDateTime moment = zi.atTime(LocalTime.parse(ora.length() == 5 ? ora + ":59" : ora));
        Tabel t = new Tabel("T", "G", "Client", "Adresa", "N", "C", "V", "Unghi");
        Pozitie u = DateServer.ultimaPana(m, moment);
        if (u != null && u.cand().toLocalDate().equals(zi)) {
            Client client = date.clientLa(m.cont, u.lat, u.lon);
            t.rand(u.lat, u.lon, client == null ? "" : client.nume, date.locatie(u.lat, u.lon),
                    u.cand().format(DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss")), u.contact ? 1 : 0, u.viteza, u.unghi);
        }
        r.put("p9", t.toString());
    }

    /** p11/p12 dates and p13/p14 times (empty = the whole day) of I21 and I23. */
    private static LocalDateTime[] interval(Map<String, String> c) {
        String oraDe = c.getOrDefault("p13", "").trim(), oraPana = c.getOrDefault("p14", "").trim();
        LocalDateTime de = data(c.get("p11")).atTime(oraDe.isEmpty() ? LocalTime.MIN : LocalTime.parse(oraDe));
        LocalDateTime pana = data(c.get("p12")).atTime(oraPana.isEmpty() ? LocalTime.of(23, 59) : LocalTime.parse(oraPana)).plusSeconds(59);
        if (de.isAfter(pana))
            throw new Refuz(0, "Intervalul ales nu este corect.");
        return new LocalDateTime[]{de, pana};
    }

    // ---------------------------------------------------------------- UIT codes

    private void i25(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        if (!are(s.utilizator, "achizUIT"))
            throw new Refuz(0, "Modulul UIT nu este activ pentru acest cont.");
        Masina m = masina(s, c.get("p10"));
        boolean finalizate = "1".equals(c.get("p14"));
        Tabel t = new Tabel("id", "fldCoduriUIT", "Detalii", "fldTransmis", "fldEsteCursaOnLine", "fldAlteObservatii",
                "fldNumarRemorca1", "fldNumarRemorca2", "poateStergeUIT", "poateModificaNrRemorca", "poateModificaObservatii");
        for (Uit u : date.coduriUit)
            if (u.cont == m.cont && u.idMasina == m.id && finalizate == (u.stare == 1 || u.stare == 2)) {
                String remorci = (u.remorca1 + " " + u.remorca2).trim();
                t.rand(u.id, u.cod, STARI_UIT[u.stare] + " - " + u.modificat.format(DATA_ORA) + (remorci.isEmpty() ? "" : ", remorci: " + remorci),
                        u.stare, u.online, u.observatii, u.remorca1, u.remorca2, u.poateSterge, u.poateModificaRemorci, u.poateModificaObservatii);
            }
        r.put("p9", t.toString());
        // every CUI of the account: add_modif_UIT presets a single one and offers a comma list to choose from
        r.put("p12", String.join(",", m.cont.cui()));
    }

    private void i26(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        if (!are(s.utilizator, "achizUIT"))
            throw new Refuz(0, "Modulul UIT nu este activ pentru acest cont.");
        int operatie = intSau0(c.get("p8")), id = intSau0(c.get("p9"));
        Masina m = masina(s, c.get("p10"));
        String cod = c.getOrDefault("p12", "").trim();
        if (!cod.matches("[A-Z0-9]{16}"))
            throw new Refuz(0, "Codul UIT trebuie sa aiba 16 caractere A-Z, 0-9.");
        String cui = c.getOrDefault("p16", "").trim();
        if (!m.cont.cui().contains(cui))
            throw new Refuz(0, "CUI-ul " + cui + " nu apartine firmei.");
        Uit u = null;
        if (operatie == 1 || (operatie == 4 && id == 0)) {
            codLiber(m.cont, cod, 0);
            u = new Uit();
            u.cont = m.cont;
            u.idMasina = m.id;
            u.cod = cod;
            u.online = 1;
            u.poateSterge = u.poateModificaRemorci = u.poateModificaObservatii = 1;
            for (Uit x : date.coduriUit)
                u.id = Math.max(u.id, x.id);
            u.id++;
            u.observatii = c.getOrDefault("p13", "");
            u.remorca1 = c.getOrDefault("p14", "");
            u.remorca2 = c.getOrDefault("p15", "");
            u.stare = operatie == 4 ? 3 : 0;
            u.modificat = LocalDateTime.now();
            date.coduriUit.add(u);
        } else {
            for (Uit x : date.coduriUit)
                if (x.cont == m.cont && x.id == id && x.idMasina == m.id)
                    u = x;
            if (u == null)
                throw new Refuz(0, "Inregistrarea UIT " + id + " nu exista.");
            if (u.stare == 2)
                throw new Refuz(0, "Codul UIT a fost transmis si nu se mai poate modifica.");
            if (u.online == 0)
                throw new Refuz(0, "Transportul planificat se modifica doar din aplicatia de pe calculator.");
            switch (operatie) {
                case 3:
                    if (u.stare != 0 || u.poateSterge == 0)
                        throw new Refuz(0, "Codul UIT nu se poate sterge.");
                    date.coduriUit.remove(u);
                    break;
                case 2:
                case 4:
                case 5:
                    if (operatie == 4 && u.stare != 0)
                        throw new Refuz(0, "Transportul a fost deja pornit.");
                    if (operatie == 5 && u.stare != 3 && u.stare != 4)
                        throw new Refuz(0, "Transportul nu este pornit.");
                    if (u.stare == 0 && u.poateSterge == 1 && !cod.equals(u.cod)) {
                        codLiber(m.cont, cod, u.id);
                        u.cod = cod;
                    }
                    if (u.poateModificaRemorci == 1) {
                        u.remorca1 = c.getOrDefault("p14", "");
                        u.remorca2 = c.getOrDefault("p15", "");
                    }
                    if (u.poateModificaObservatii == 1)
                        u.observatii = c.getOrDefault("p13", "");
                    if (operatie != 2)
                        u.stare = operatie == 4 ? 3 : 1;
                    u.modificat = LocalDateTime.now();
                    break;
                default:
                    throw new Refuz(0, "Operatie necunoscuta: " + operatie);
            }
        }
        r.put("p9", String.valueOf(u.id));
    }

    /** A code may be used by one unfinished record at a time. */
    private void codLiber(Cont cont, String cod, int exceptId) {
        for (Uit x : date.coduriUit)
            if (x.cont == cont && x.id != exceptId && x.cod.equals(cod) && x.stare != 1 && x.stare != 2)
                throw new Refuz(0, "Codul UIT " + cod + " este deja folosit.");
    }

    private void i27(Sesiune s, Map<String, String> c, Map<String, Object> r) {
        masina(s, c.get("p10"));
        String text = new String(Base64.getMimeDecoder().decode(c.getOrDefault("p16", "")), StandardCharsets.UTF_8);
        Matcher cod = Pattern.compile("(?<![A-Za-z0-9])[A-Z0-9]{16}(?![A-Za-z0-9])").matcher(text);
        if (!cod.find())
            throw new Refuz(0, "Codul QR nu contine un cod UIT.");
        r.put("p12", cod.group());
        r.put("p13", camp(text, "observatii"));
        r.put("p14", camp(text, "remorca\\s*1"));
        r.put("p15", camp(text, "remorca\\s*2"));
    }

    /** The value of a "name: value" line of the QR text, or "". */
    private static String camp(String text, String nume) {
        Matcher m = Pattern.compile("(?im)^\\s*" + nume + "\\s*[:=]\\s*(.*?)\\s*$").matcher(text);
        return m.find() ? m.group(1) : "";
    }

    // ---------------------------------------------------------------- shared

    private Masina masina(Sesiune s, String id) {
        int nr = intSau0(id);
        for (Masina m : date.masiniVizibile(s.utilizator))
            if (m.id == nr)
                return m;
        throw new Refuz(0, "Masina " + id + " nu exista sau nu este vizibila pentru acest utilizator.");
    }

    /** The user's cars within the branch / work point / group filter (0 = all). */
    private List<Masina> filtrate(Sesiune s, String suc, String pct, String grupa) {
        List<Masina> lista = new ArrayList<>();
        for (Masina m : date.masiniVizibile(s.utilizator))
            if ((intSau0(suc) == 0 || m.idSuc == intSau0(suc)) && (intSau0(pct) == 0 || m.idPct == intSau0(pct))
                    && (intSau0(grupa) == 0 || m.idGrupa == intSau0(grupa)))
                lista.add(m);
        return lista;
    }

    private static String numeElement(List<Element> lista, int id) {
        for (Element e : lista)
            if (e.id == id)
                return e.nume;
        return "";
    }

    private static LocalDate data(String s) {
        try {
            return LocalDate.parse(s == null ? "" : s.trim(), DATA);
        } catch (DateTimeParseException e) {
            throw new Refuz(0, "Data incorecta: " + s);
        }
    }

    static int intSau0(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String codeaza(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
