/*
 * Data of LupaServer (stand-in for the app's backend): read from the plain-text data file (format
 * described at the top of stubs/server/date.txt) and kept in memory while the server runs, with
 * the helpers the methods share (positions, day summaries, stops, places, CSV text).
 */
package lupaserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DateServer {
    static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final DateTimeFormatter ORA = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter ORA_SEC = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter DATA_ORA = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    static final DateTimeFormatter DATA_ORA_SEC = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");

    static final class Cont {
        String nume;
        final Map<String, String> setari = new HashMap<>();
        final Map<String, String> praguri = new LinkedHashMap<>();
        int pozeTrimise;

        String setare(String cheie, String implicit) {
            String v = setari.get(cheie);
            return v == null ? implicit : v;
        }

        int setareInt(String cheie, int implicit) {
            String v = setari.get(cheie);
            return v == null || v.isEmpty() ? implicit : Integer.parseInt(v);
        }

        List<String> cui() {
            List<String> lista = new ArrayList<>();
            for (String c : setare("cui", "").split(","))
                if (!c.trim().isEmpty())
                    lista.add(c.trim());
            return lista;
        }
    }

    static final class Utilizator {
        Cont cont;
        String nume, parola;
        int id;
        List<Integer> masini; // null = every car of the account
        final Map<String, String> setari = new HashMap<>();
    }

    static final class Masina {
        Cont cont;
        int id, idSuc, idPct, idGrupa;
        String nr, sofer, marca;
        final Map<String, String> setari = new HashMap<>();
        final List<Pozitie> pozitii = new ArrayList<>();

        int setareInt(String cheie) {
            String v = setari.get(cheie);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        }

        double setareDouble(String cheie) {
            String v = setari.get(cheie);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }
    }

    static final class Pozitie {
        int zi;
        LocalTime ora;
        double lat, lon;
        int viteza, unghi;
        boolean contact;

        LocalDateTime cand() {
            return LocalDate.now().plusDays(zi).atTime(ora);
        }
    }

    static final class Loc {
        double lat, lon;
        String nume;
    }

    static final class Client {
        Cont cont;
        int id, tip, raza, idSuc, idImagine, tipClient;
        double lat, lon;
        String nume, contact, telefon, adresa;
    }

    static final class Uit {
        Cont cont;
        int id, idMasina, stare, online, poateSterge, poateModificaRemorci, poateModificaObservatii;
        String cod, observatii, remorca1, remorca2;
        LocalDateTime modificat;
    }

    static final class Can {
        int idMasina, zi;
        double ralanti, rpm, viteza, frana;
    }

    /** Branches, work points, groups, reports and charts: id, name and up to two numbers. */
    static final class Element {
        Cont cont;
        int id, a, b;
        String nume, extra;
    }

    static final class Sesiune {
        int nrAcces;
        Utilizator utilizator;
    }

    static final class Poza {
        Utilizator utilizator;
        LocalDateTime primita;
        String client, observatii, destinatar, detalii;
        byte[] imagine;
    }

    /** One day's (or interval's) movement, computed from its positions. */
    static final class Rezumat {
        LocalDateTime inceput, sfarsit;
        double km;
        long minuteCondus;
        int vitezaMaxima;
    }

    /** A stop: the car stood still from the first to the last of these positions. */
    static final class Oprire {
        Pozitie prima, ultima;
    }

    final Map<String, String> setari = new HashMap<>();
    final List<String[]> harti = new ArrayList<>();
    final List<Loc> locuri = new ArrayList<>();
    final Map<String, Cont> conturi = new LinkedHashMap<>();
    final List<Utilizator> utilizatori = new ArrayList<>();
    final Map<String, String> dispozitive = new HashMap<>(); // account + "|" + app id -> mode
    final List<Element> sucursale = new ArrayList<>(), puncte = new ArrayList<>(), grupe = new ArrayList<>();
    final List<Element> rapoarte = new ArrayList<>(), grafice = new ArrayList<>();
    final Map<Integer, Masina> masini = new LinkedHashMap<>();
    final List<Client> clienti = new ArrayList<>();
    final List<Uit> coduriUit = new ArrayList<>();
    final List<Can> can = new ArrayList<>();
    final Map<Integer, Sesiune> sesiuni = new HashMap<>();
    final List<Poza> poze = new ArrayList<>();
    final List<String> jurnal = new ArrayList<>();

    static DateServer citeste(Path fisier) throws IOException {
        DateServer d = new DateServer();
        int nrLinie = 0;
        for (String linie : Files.readAllLines(fisier, StandardCharsets.UTF_8)) {
            nrLinie++;
            if (linie.trim().isEmpty() || linie.trim().startsWith("#"))
                continue;
            String[] f = linie.split("\\|", -1);
            for (int i = 0; i < f.length; i++)
                f[i] = f[i].trim().replace("\\n", "\n");    // a line break is written \n
            try {
                d.adaugaRand(f);
            } catch (RuntimeException e) {
                throw new IOException(fisier + ":" + nrLinie + ": " + e, e);
            }
        }
        for (Masina m : d.masini.values()) {
            m.pozitii.sort(Comparator.comparingInt((Pozitie p) -> p.zi).thenComparing(p -> p.ora));
            // heading: towards the point, from the previous place the car was at
            for (int i = 1; i < m.pozitii.size(); i++) {
                Pozitie a = m.pozitii.get(i - 1), b = m.pozitii.get(i);
                b.unghi = km(a.lat, a.lon, b.lat, b.lon) > 0.01 ? (int) Math.round(unghi(a.lat, a.lon, b.lat, b.lon)) : a.unghi;
            }
        }
        return d;
    }

    private void adaugaRand(String[] f) {
        switch (f[0]) {
            case "setare":
                setari.put(f[1], f[2]);
                break;
            case "harta":
                harti.add(Arrays.copyOfRange(f, 1, 9));
                break;
            case "loc": {
                Loc l = new Loc();
                l.lat = Double.parseDouble(f[1]);
                l.lon = Double.parseDouble(f[2]);
                l.nume = f[3];
                locuri.add(l);
                break;
            }
            case "cont": {
                Cont c = new Cont();
                c.nume = f[1];
                citesteSetari(f, 2, c.setari);
                c.pozeTrimise = c.setareInt("pozeTrimise", 0);
                conturi.put(c.nume.toLowerCase(Locale.ROOT), c);
                break;
            }
            case "praguri":
                citesteSetari(f, 2, cont(f[1]).praguri);
                break;
            case "utilizator": {
                Utilizator u = new Utilizator();
                u.cont = cont(f[1]);
                u.nume = f[2];
                u.parola = f[3];
                u.id = Integer.parseInt(f[4]);
                if (!f[5].equals("*")) {
                    u.masini = new ArrayList<>();
                    for (String id : f[5].split(","))
                        u.masini.add(Integer.parseInt(id.trim()));
                }
                citesteSetari(f, 6, u.setari);
                utilizatori.add(u);
                break;
            }
            case "dispozitiv":
                dispozitive.put(cont(f[1]).nume + "|" + f[2], f[3]);
                break;
            case "sucursala":
                sucursale.add(element(f, 0, 0, null));
                break;
            case "punct":
                puncte.add(element(f, Integer.parseInt(f[4]), 0, null));
                break;
            case "grupa":
                grupe.add(element(f, Integer.parseInt(f[4]), Integer.parseInt(f[5]), null));
                break;
            case "raport":
                rapoarte.add(element(f, Integer.parseInt(f[4]), 0, null));
                break;
            case "grafic":
                grafice.add(element(f, Integer.parseInt(f[4]), 0, f[5]));
                break;
            case "masina": {
                Masina m = new Masina();
                m.cont = cont(f[1]);
                m.id = Integer.parseInt(f[2]);
                m.nr = f[3];
                m.sofer = f[4];
                m.marca = f[5];
                m.idSuc = Integer.parseInt(f[6]);
                m.idPct = Integer.parseInt(f[7]);
                m.idGrupa = Integer.parseInt(f[8]);
                citesteSetari(f, 9, m.setari);
                masini.put(m.id, m);
                break;
            }
            case "poz": {
                Pozitie p = new Pozitie();
                p.zi = Integer.parseInt(f[2]);
                p.ora = LocalTime.parse(f[3].length() == 5 ? f[3] + ":00" : f[3]);
                p.lat = Double.parseDouble(f[4]);
                p.lon = Double.parseDouble(f[5]);
                p.viteza = Integer.parseInt(f[6]);
                p.contact = f[7].equals("1");
                Masina m = masini.get(Integer.parseInt(f[1]));
                if (m == null)
                    throw new IllegalArgumentException("unknown car " + f[1]);
                m.pozitii.add(p);
                break;
            }
            case "client": {
                Client c = new Client();
                c.cont = cont(f[1]);
                c.id = Integer.parseInt(f[2]);
                c.tip = Integer.parseInt(f[3]);
                c.nume = f[4];
                c.lat = Double.parseDouble(f[5]);
                c.lon = Double.parseDouble(f[6]);
                c.raza = Integer.parseInt(f[7]);
                c.idSuc = Integer.parseInt(f[8]);
                c.idImagine = Integer.parseInt(f[9]);
                c.tipClient = Integer.parseInt(f[10]);
                c.contact = f[11];
                c.telefon = f[12];
                c.adresa = f[13];
                clienti.add(c);
                break;
            }
            case "uit": {
                Uit u = new Uit();
                u.cont = cont(f[1]);
                u.id = Integer.parseInt(f[2]);
                u.idMasina = Integer.parseInt(f[3]);
                u.cod = f[4];
                u.stare = Integer.parseInt(f[5]);
                u.online = Integer.parseInt(f[6]);
                u.modificat = LocalDate.now().plusDays(Integer.parseInt(f[7])).atTime(LocalTime.parse(f[8]));
                u.observatii = f[9];
                u.remorca1 = f[10];
                u.remorca2 = f[11];
                u.poateSterge = Integer.parseInt(f[12]);
                u.poateModificaRemorci = Integer.parseInt(f[13]);
                u.poateModificaObservatii = Integer.parseInt(f[14]);
                coduriUit.add(u);
                break;
            }
            case "can": {
                Can c = new Can();
                c.idMasina = Integer.parseInt(f[1]);
                c.zi = Integer.parseInt(f[2]);
                c.ralanti = Double.parseDouble(f[3]);
                c.rpm = Double.parseDouble(f[4]);
                c.viteza = Double.parseDouble(f[5]);
                c.frana = Double.parseDouble(f[6]);
                can.add(c);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown record type " + f[0]);
        }
    }

    private static void citesteSetari(String[] f, int dela, Map<String, String> setari) {
        for (int i = dela; i < f.length; i++) {
            int egal = f[i].indexOf('=');
            if (egal < 0)
                throw new IllegalArgumentException("expected key=value: " + f[i]);
            setari.put(f[i].substring(0, egal).trim(), f[i].substring(egal + 1).trim());
        }
    }

    private Element element(String[] f, int a, int b, String extra) {
        Element e = new Element();
        e.cont = cont(f[1]);
        e.id = Integer.parseInt(f[2]);
        e.nume = f[3];
        e.a = a;
        e.b = b;
        e.extra = extra;
        return e;
    }

    Cont cont(String nume) {
        Cont c = conturi.get(nume.toLowerCase(Locale.ROOT));
        if (c == null)
            throw new IllegalArgumentException("unknown account " + nume);
        return c;
    }

    // ---------------------------------------------------------------- positions

    /** The user's cars in list order. */
    List<Masina> masiniVizibile(Utilizator u) {
        List<Masina> lista = new ArrayList<>();
        for (Masina m : masini.values())
            if (m.cont == u.cont && (u.masini == null || u.masini.contains(m.id)))
                lista.add(m);
        return lista;
    }

    static List<Pozitie> intre(Masina m, LocalDateTime dela, LocalDateTime panaLa) {
        List<Pozitie> lista = new ArrayList<>();
        for (Pozitie p : m.pozitii) {
            LocalDateTime t = p.cand();
            if (!t.isBefore(dela) && !t.isAfter(panaLa))
                lista.add(p);
        }
        return lista;
    }

    static List<Pozitie> ziua(Masina m, LocalDate zi) {
        return intre(m, zi.atStartOfDay(), zi.atTime(LocalTime.MAX));
    }

    /** The last position at or before the moment, or null. */
    static Pozitie ultimaPana(Masina m, LocalDateTime moment) {
        Pozitie ultima = null;
        for (Pozitie p : m.pozitii)
            if (!p.cand().isAfter(moment))
                ultima = p;
        return ultima;
    }

    static Rezumat rezuma(List<Pozitie> lista) {
        Rezumat r = new Rezumat();
        for (int i = 0; i < lista.size(); i++) {
            Pozitie b = lista.get(i);
            r.vitezaMaxima = Math.max(r.vitezaMaxima, b.viteza);
            if (i == 0)
                continue;
            Pozitie a = lista.get(i - 1);
            double d = km(a.lat, a.lon, b.lat, b.lon);
            if (d > 0.05) {
                r.km += d;
                r.minuteCondus += Duration.between(a.cand(), b.cand()).toMinutes();
                if (r.inceput == null)
                    r.inceput = a.cand();
                r.sfarsit = b.cand();
            }
        }
        return r;
    }

    /** Stops after movement: runs of positions at speed 0, at one place, that follow a moving one. */
    static List<Oprire> opriri(List<Pozitie> lista) {
        List<Oprire> rezultat = new ArrayList<>();
        boolean aPlecat = false;
        for (int i = 0; i < lista.size(); i++) {
            Pozitie p = lista.get(i);
            if (p.viteza > 0) {
                aPlecat = true;
                continue;
            }
            if (!aPlecat)
                continue;
            int j = i;
            while (j + 1 < lista.size() && lista.get(j + 1).viteza == 0 && km(p.lat, p.lon, lista.get(j + 1).lat, lista.get(j + 1).lon) <= 0.05)
                j++;
            Oprire o = new Oprire();
            o.prima = p;
            o.ultima = lista.get(j);
            rezultat.add(o);
            aPlecat = false;
            i = j;
        }
        return rezultat;
    }

    /** Text for a place: the closest named place, with the distance when it is farther than 300 m. */
    String locatie(double lat, double lon) {
        Loc cel = null;
        double min = Double.MAX_VALUE;
        for (Loc l : locuri) {
            double d = km(lat, lon, l.lat, l.lon);
            if (d < min) {
                min = d;
                cel = l;
            }
        }
        if (cel == null)
            return String.format(Locale.US, "%.5f, %.5f", lat, lon);
        if (min <= 0.3)
            return cel.nume;
        return String.format(Locale.US, "%.1f km de %s", min, cel.nume);
    }

    /** The client (not POI) of the account whose radius holds the point, or null. */
    Client clientLa(Cont cont, double lat, double lon) {
        for (Client c : clienti)
            if (c.cont == cont && c.tip == 1 && km(lat, lon, c.lat, c.lon) * 1000 <= c.raza)
                return c;
        return null;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    static double unghi(double lat1, double lon1, double lat2, double lon2) {
        double f1 = Math.toRadians(lat1), f2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dl) * Math.cos(f2);
        double x = Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    // ---------------------------------------------------------------- CSV text of the app

    /** One table of the app's CSV text: "N|names;values" (shared/CSV/TabelCSV). */
    static final class Tabel {
        private final String[] coloane;
        private final List<String> valori = new ArrayList<>();

        Tabel(String... coloane) {
            this.coloane = coloane;
        }

        Tabel rand(Object... v) {
            if (v.length != coloane.length)
                throw new IllegalArgumentException("expected " + coloane.length + " values");
            for (Object o : v)
                valori.add(curata(String.valueOf(o)));
            return this;
        }

        int randuri() {
            return valori.size() / coloane.length;
        }

        @Override
        public String toString() {
            List<String> toate = new ArrayList<>(Arrays.asList(coloane));
            toate.addAll(valori);
            return coloane.length + "|" + String.join(";", toate);
        }
    }

    static String csv(Tabel... tabele) {
        StringBuilder sb = new StringBuilder();
        for (Tabel t : tabele)
            sb.append(sb.length() == 0 ? "" : "#").append(t);
        return sb.toString();
    }

    /** The CSV separators may not appear inside a value. */
    static String curata(String s) {
        return s.replace(';', ',').replace('|', '/').replace('#', ' ');
    }

    static String oZecimala(double v) {
        return String.format(Locale.US, "%.1f", v);
    }

    static String ore(long minute) {
        return String.format("%02d:%02d", minute / 60, minute % 60);
    }
}
