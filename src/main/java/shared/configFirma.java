/*
 * Static holder for company-level program settings and permission flags, read without creating an
 * instance. Nothing here assigns the non-constant fields, so each starts at its Java default of
 * false, 0 or null until it is set.
 */
package shared;

public class configFirma {
    //toate privind programul, ce poate sa faca utilizatoru in program
    public static boolean demo, santiere, santiereSauPerimerte, rutareG, linkRapid, faraProcentConsum;
    public static boolean perimetrare, consum, afMesajEtransport, achizClienti, achizPOI, achizUIT, noteSoferi;
    public static boolean accNET, accPoze, accUndeMaAflu, readOnly, schimbaPass;
    public static int memorieMinima, timpRalanti, tipUserB2B, cateMasiniPoateVizualizaOdataPeHarta, trateazaErorileNeprevazute;
    public static String accesModule, mesajPersonalizatClient;
    public static boolean esteSuspect;
    public static int nrZileRamaseSuspect, firmaGenerataDeAM, primeleCateMasiniPtStare, razaMetri, arataHUGO;
    public static String textHUGO, textEtransport, numeFirma, contFirma, dataSuspect, parolaActuala;
    public static String emailDispecerat, emailFacturare, emailVanzari, telefonDispecerat, telefonFacturare, telefonVanzari, programlucru, mesajMentenanta;
    public static int versiuneHarti;
    public static boolean trs;
    /**
     * Edition code constants with the values 0, 1, 2 and 5. The numbering skips 3 and 4, so
     * compare tipEdLupa against the named constants rather than testing a numeric range.
     */
    public static final int ED_LUPA_EditieNecunoscuta = 0;
    public static final int ED_LUPA_EditieProCAN = 1;
    public static final int ED_LUPA_EditieGratuita = 2;
    public static final int ED_LUPA_EditieBasic = 5;
    public static int tipEdLupa;
}
