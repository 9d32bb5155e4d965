/*
 * Static session state shared across the app: login identifiers, the selected date and time as
 * text, company structure lists, and grouped sub-state fields. The selected date is kept as
 * dd.MM.yyyy and the time as HH:mm or HH:mm:ss. The getters parse those strings back by splitting,
 * so they rely on the setters in this class having written them first. incarcaDateDeSesiuneInMesaj
 * copies the identity fields into an outgoing SOAP request.
 */
package shared;

import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.serialization.SoapObject;

public class dateDeSesiune {
    public static int idFirma, idUser, nrDeAccesCurent;
    public static int portAccesDinCod;
    public static String CUI = "";
    /**
     * These start as empty strings rather than null. getTimeHours and getTimeMinutes also turn a
     * null timpulSelectat back into an empty string before reading it.
     */
    public static String timpulSelectat = "", dataSelectata = "", textSelectat = "", textCodatSauDecodatDeLaServer = "";
    //text selectat poate sa fie codeul sau decodul subunitatii cand selectam dintr-un combobox
    public static String sufixServer = "";
    public static ArrayList<clsSucursala> sucursale;
    public static ArrayList<clsGrupe> grupe;
    public static ArrayList<clsPuncteDeLucru> puncteDeLucru;
    public static int idTextSelectat;
    public static String grupSymbServer = "", decimSymbServer = "";
    public static String numeUser="";

    public static boolean amAfisatMesajele;

    //subsecvente daca acces UIT
    public static String uit_qr_cod_uit = "", uit_qr_remorca_1 = "", uit_qr_remorca_2 = "", uit_qr_observatii = "";

    public static String urlRaport = "";
    public static int ziuaPeServer, lunaPeServer, anulPeServer;

    //subsecvente acces Uit
    public static int uit_idInregistrareModificat;

    //subsecventa acces Grafice
    public static int grafice_tipRaport, grafice_cateZecimaleAfisamLaValoare, grafice_rotesteEticheteleDeJosInGrade;
    public static int grafice_cateCampuriAfiseazaInEtichete;
    public static String grafice_numeCampValoareAfisata = "", grafice_numeCamp1 = "", grafice_numeCamp2 = "";

    //subsecventa acces link rapid
    public static int linkRapid_tipLinkRapidFolosit;
    public static String linkRapid_oraSiMinutulDePeServer = "";

    public static int esteDezvoltare;

    /**
     * Adds six properties, p1 to p6, in this order: user name, user id, company id, current access
     * number, Modul.limbaCurenta and Modul.cfgVersiuneProgram, with numbers written as decimal
     * strings. It changes the object it is given and returns that same object, so the call can be
     * chained.
     */
    public static SoapObject incarcaDateDeSesiuneInMesaj(SoapObject obiectulDeTrimis) {
        obiectulDeTrimis.addProperty("p1", dateDeSesiune.numeUser);
        obiectulDeTrimis.addProperty("p2", Integer.toString(dateDeSesiune.idUser));
        obiectulDeTrimis.addProperty("p3", Integer.toString(dateDeSesiune.idFirma));
        obiectulDeTrimis.addProperty("p4", Integer.toString(dateDeSesiune.nrDeAccesCurent));
        obiectulDeTrimis.addProperty("p5", Integer.toString(Modul.limbaCurenta));
        obiectulDeTrimis.addProperty("p6", Long.toString(Modul.cfgVersiuneProgram));
        return obiectulDeTrimis;
    }

    public static void reseteazaData() {
        // Resets the selected date to the server date, with day and month padded to two digits and
        // year to four. This is the layout that getDay, getMonth and getYear split on the dot.
        dateDeSesiune.dataSelectata = String.format("%02d.%02d.%04d", dateDeSesiune.ziuaPeServer, dateDeSesiune.lunaPeServer, dateDeSesiune.anulPeServer);
    }

    public static void seteazaData(int zi, int luna, int an) {
        dateDeSesiune.dataSelectata = String.format("%02d.%02d.%04d", zi, luna, an);
    }

    /**
     * Appends the three numbers, each padded to two digits, to the current dataSelectata. For
     * example, 9, 5 and 0 add 09:05:00 after a space.
     */
    public static String getFormattedDataSiOra(int ora, int minut, int secunda){//data selectata urmata de ora data in parametri
        return dataSelectata + " " + String.format("%02d:%02d:%02d", ora, minut, secunda);
    }

    public static String dataDePeServer(){
        return String.format("%02d.%02d.%04d", dateDeSesiune.ziuaPeServer, dateDeSesiune.lunaPeServer, dateDeSesiune.anulPeServer);
    }

    /**
     * After seteazaTimpul(9, 5, 0, false) the text is 09:05, so this returns 9 and getTimeMinutes
     * returns 5. An empty or null value returns 0.
     */
    public static int getTimeHours() {
        if (timpulSelectat == null) {
            timpulSelectat = "";
        }
        if (timpulSelectat.length()==0){
            return 0;
        }
        return Integer.valueOf(timpulSelectat.split("\\:")[0]);
    }

    public static int getTimeMinutes() {
        if (timpulSelectat == null) {
            timpulSelectat = "";
        }
        if (timpulSelectat.length()==0){
            return 0;
        }
        return Integer.valueOf(timpulSelectat.split("\\:")[1]);
    }

    /**
     * Reads part 2 of the dd.MM.yyyy text. dataSelectata must first be set by seteazaData or
     * reseteazaData, because an empty value has no third part.
     */
    public static int getYear() {
        return Integer.valueOf(dateDeSesiune.dataSelectata.split("\\.")[2]);
    }

    public static int getMonth() {
        return Integer.valueOf(dateDeSesiune.dataSelectata.split("\\.")[1]);
    }

    public static int getDay() {
        return Integer.valueOf(dateDeSesiune.dataSelectata.split("\\.")[0]);
    }

    /**
     * When the flag is false, the seconds argument is ignored and the text has only two parts.
     * Both getTimeHours and getTimeMinutes accept that form.
     */
    public static void seteazaTimpul(int ore, int minute, int secunde, boolean maiTrebuieSetateSiSecundele) {
        if (maiTrebuieSetateSiSecundele) {
            dateDeSesiune.timpulSelectat = String.format("%02d:%02d:%02d", ore, minute, secunde);
        } else {
            dateDeSesiune.timpulSelectat = String.format("%02d:%02d", ore, minute);
        }
    }

    /**
     * Reads the device clock, not the server date fields, padding hour and minute to two digits
     * each.
     */
    public static String currentTimeInHourAndMinute(){
        Calendar currentTime = Calendar.getInstance();
        int ora = currentTime.get(Calendar.HOUR_OF_DAY);
        int minut = currentTime.get(Calendar.MINUTE);
        return String.format("%02d:%02d", ora,minut);
    }

    /**
     * Turns a month/day/year date followed by a space and a time into day.month.year, leaving the
     * time unchanged. Each part keeps its original digits, so no zero padding is added. The input
     * needs a space and two slashes in the date part for the array indexes to exist.
     */
    public static String seteazaDataSiOraDinEnglezaInRomana(String dataSiOraCuSplit) {
        String[] dataSiOra = dataSiOraCuSplit.split(" ");
        String aux = "";
        String data = dataSiOra[0]; //luna/ziua/an
        String ora = dataSiOra[1];

        aux += data.split("/")[1] + "." + data.split("/")[0] + "." + data.split("/")[2] + " " + ora;

        return aux;
    }

    public static Integer currentHour(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static Integer currentMinute(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }

}
