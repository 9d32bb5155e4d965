/*
 * Keeps the app's settings as strings in a private SharedPreferences file, with typed getters and
 * setters that convert the value on each read and write. The constructor seeds defaults on the
 * first run, while the remember-data key is still empty. Branch, work point and group are saved
 * together with the webservice name they came from, and they are read back only for that same
 * name. The car-list detail value is tied to its own webservice name in the same way. Every write
 * is committed at once.
 */
package shared.Settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class Setari {
    private static final String APP_SHARED_PREFS = "Setari";
    public static final String KEY_PREFS_RETINE_DATE = "RD";
    public static final String KEY_PREFS_ULTIMUL_CONT_LOGAT = "UCL";
    public static final String KEY_PREFS_ULTIMUL_USER_LOGAT = "UUL";
    public static final String KEY_PREFS_ULTIMUL_PASS_LOGAT = "UPL";
    public static final String KEY_PREFS_RETINE_LIMBA = "RL";
    public static final String KEY_PREFS_VERSIUNE_HARTA = "VMAP";
    public static final String KEY_PREFS_SUCURSALA = "SUC";
    public static final String KEY_PREFS_PUNCTDELUCRU = "PCT";
    public static final String KEY_PREFS_GRUPA = "GRP";
    public static final String KEY_PREFS_CATRE_POZA = "CP";
    public static final String KEY_PREFS_NUME_WEBSERVICE_PT_SUCURSALE = "WEBSERVICE_PT_SUCURSALE";
    public static final String KEY_PREFS_NUME_WEBSERVICE_PT_FILTRU_LISTA = "WEBSERVICE_PT_LISTA";
    public static final String KEY_PREFS_DETALII_LISTA_MASINI = "DETGRP";

    public static final String KEY_DARK_MODE = "DARK MODE";
    public static final String KEY_ID_UNIC_APLICATIE = "ID_UNIC_APLICATIE";

    /**
     * One editor is reused for all writes, and each setData commits right after putting its value.
     */
    private SharedPreferences _sharedPrefs;
    private SharedPreferences.Editor _prefsEditor;

    public Setari(Context context) {
        this._sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        this._prefsEditor = _sharedPrefs.edit();

        //doar la prima rulare
        if (getData(KEY_PREFS_RETINE_DATE).equals("")) {
            // Reached only while RD is empty. Once setRetineDate stores true or false, this
            // seeding is skipped on later runs.
            setCredentiale("", "", "");  //incepem cu valori goale

            // A device language of ro gives 0; any other language gives 1.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ro"))
                setLimba( (short) 0);  //romana
            else
                setLimba ( (short) 1); //engleza

            setRetineDate(false);  //doar la prima rulare, mai tarziu se va seta din ecranul login
       }
    }

    /**
     * A key that was never written reads as an empty string, which the getters below treat as
     * unset.
     */
    private String getData(String key) { return _sharedPrefs.getString(key, ""); }
    private void setData(String key, String value) {
        _prefsEditor.putString(key, value);
        _prefsEditor.commit();
    }

    public String getPozaCatreCine() { return getData(KEY_PREFS_CATRE_POZA);}
    public void setPozaCatreCine(String catreCine) {
        if (catreCine == null)
            catreCine = "";

        setData(KEY_PREFS_CATRE_POZA, catreCine);
    }

    /**
     * Unset gives 0. A stored value that is not a number throws NumberFormatException, because
     * nothing here catches it.
     */
    public int getVersiuneHarta() {
        if (getData(KEY_PREFS_VERSIUNE_HARTA).equalsIgnoreCase(""))
            return 0;
        else
            return Integer.valueOf(getData(KEY_PREFS_VERSIUNE_HARTA));
    }
    public void setVersiuneHarta(int versiune) { setData(KEY_PREFS_VERSIUNE_HARTA, Integer.toString(versiune)); }

    /**
     * Boolean.valueOf returns true only for the text true, in any letter case; anything else reads
     * as false.
     */
    public boolean getRetineDate() {
        if (getData(KEY_PREFS_RETINE_DATE).equalsIgnoreCase(""))
            return false;
        else
            return Boolean.valueOf(getData(KEY_PREFS_RETINE_DATE));
    }
    public void setRetineDate(boolean retinedate) { setData(KEY_PREFS_RETINE_DATE, Boolean.toString(retinedate)); }

    public short getLimba() {
        if (getData(KEY_PREFS_RETINE_LIMBA).equalsIgnoreCase(""))
            return getDefaultLanguage();
        else
            return Short.valueOf(getData(KEY_PREFS_RETINE_LIMBA));
    }
    public void setLimba(short limba) { setData(KEY_PREFS_RETINE_LIMBA, Short.toString(limba)); }

    public void setCredentiale(String cont, String user, String pass) {
        setData(KEY_PREFS_ULTIMUL_CONT_LOGAT, cont);
        setData(KEY_PREFS_ULTIMUL_USER_LOGAT, user);
        setData(KEY_PREFS_ULTIMUL_PASS_LOGAT, pass);
    }
    public String getCont() { return getData(KEY_PREFS_ULTIMUL_CONT_LOGAT); }
    public String getUser() { return getData(KEY_PREFS_ULTIMUL_USER_LOGAT); }
    public String getPass() { return getData(KEY_PREFS_ULTIMUL_PASS_LOGAT); }

    /**
     * The webservice name saved here is what getSucursala, getPunctDeLucru and getGrupa compare
     * against before they return these numbers.
     */
    public void setSucPctGr(int sucursala, int punctDeLucru, int grupa, String numeWebService) {
        setData(KEY_PREFS_SUCURSALA, String.valueOf(sucursala));
        setData(KEY_PREFS_PUNCTDELUCRU, String.valueOf(punctDeLucru));
        setData(KEY_PREFS_GRUPA, String.valueOf(grupa));
        setData(KEY_PREFS_NUME_WEBSERVICE_PT_SUCURSALE, numeWebService);
    }

    /**
     * Returns the stored value only while the saved list webservice name matches the current one,
     * ignoring case. Otherwise, or when the stored value is empty or not a number, it saves the
     * current name with deCautat and returns deCautat. Example: with saved name A and value 3, a
     * call with 5 and A returns 3. A call with 5 and B saves B and 5 and returns 5, and a later
     * call with 7 and B returns 5.
     */
    public int getDetaliiListaMasini(int deCautat, String numeWebServiceCurent) {
        try {
            //eram in alta lista de masini si o schimbam in una noua care are alta identificare
            if (!getNumeWebServicePtTipLista().equalsIgnoreCase(numeWebServiceCurent)) {
                setData(KEY_PREFS_NUME_WEBSERVICE_PT_FILTRU_LISTA, numeWebServiceCurent);
                setDetaliiListaMasini(deCautat);
                return deCautat;
            }

            if (getData(KEY_PREFS_DETALII_LISTA_MASINI).equals(""))
            {
                setData(KEY_PREFS_NUME_WEBSERVICE_PT_FILTRU_LISTA, numeWebServiceCurent);
                setDetaliiListaMasini(deCautat);
                return deCautat;
            } else {
                return Integer.parseInt(getData(KEY_PREFS_DETALII_LISTA_MASINI));
            }
        } catch (Exception ex)
        {
            setData(KEY_PREFS_NUME_WEBSERVICE_PT_FILTRU_LISTA, numeWebServiceCurent);
            setDetaliiListaMasini(deCautat);
            return deCautat;
        }
    }
    public void setDetaliiListaMasini(int casInchis) { setData(KEY_PREFS_DETALII_LISTA_MASINI, String.valueOf(casInchis)); }

    /**
     * Returns 0 when the saved webservice name differs (ignoring case) or when the value is unset
     * or not a number. Example: with WS1 and 4 saved, a call with ws1 gives 4 and a call with WS2
     * gives 0.
     */
    public int getSucursala(String numeWebServiceCurent) {
        try {
            //eram inregistrati pe acelasi webservice
            if (!getNumeWebServicePtSucursale().equalsIgnoreCase(numeWebServiceCurent)) {
                return 0;
            }

            if (getData(KEY_PREFS_SUCURSALA).equals(""))
                return 0;
            else
                return Integer.parseInt(getData(KEY_PREFS_SUCURSALA));
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Same rule as getSucursala, applied to the stored work point.
     */
    public int getPunctDeLucru(String numeWebServiceCurent) {
        try {
            //eram inregistrati pe acelasi webservice
            if (!getNumeWebServicePtSucursale().equalsIgnoreCase(numeWebServiceCurent)) {
                return 0;
            }

            if (getData(KEY_PREFS_PUNCTDELUCRU).equals(""))
                return 0;
            else
                return Integer.parseInt(getData(KEY_PREFS_PUNCTDELUCRU));
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Same rule as getSucursala, applied to the stored group.
     */
    public int getGrupa(String numeWebServiceCurent) {
        try {
            //eram inregistrati pe acelasi webservice
            if (!getNumeWebServicePtSucursale().equalsIgnoreCase(numeWebServiceCurent)) {
                return 0;
            }

            if (getData(KEY_PREFS_GRUPA).equals(""))
                return 0;
            else
                return Integer.parseInt(getData(KEY_PREFS_GRUPA));
        } catch (Exception ex) {
            return 0;
        }
    }


    /**
     * Any exception while reading becomes an empty string, as does a name that was never saved.
     */
    public String getNumeWebServicePtSucursale() {
        try {
            return getData(KEY_PREFS_NUME_WEBSERVICE_PT_SUCURSALE);
        } catch (Exception ex) {
            return "";
        }
    }

    public String getNumeWebServicePtTipLista() {
        try {
            return getData(KEY_PREFS_NUME_WEBSERVICE_PT_FILTRU_LISTA);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * An unset or non-numeric stored value gives 0.
     */
    public int getDarkMode() {
        try {
            if (getData(KEY_DARK_MODE).equalsIgnoreCase(""))
                return 0;
            else
                return Integer.valueOf(getData(KEY_DARK_MODE));
        } catch (Exception ex) {
            return 0;
        }
    }
    public void setDarkMode(int modAfisare) { setData(KEY_DARK_MODE, Integer.toString(modAfisare)); }

    public String getIDUnicAlAplicatiei() {
        try {
            return getData(KEY_ID_UNIC_APLICATIE);
        } catch (Exception ex) {
            return "";
        }
    }
    public void setIDUnicAlAplicatiei(String IDUnic) {
        setData(KEY_ID_UNIC_APLICATIE, IDUnic);
    }


    /**
     * Fixed at 0, the same code the constructor stores for a Romanian device; used only when no
     * language was saved.
     */
    private short getDefaultLanguage()  {
        return 0;  // romana
    }
}
