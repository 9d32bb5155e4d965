/*
 * Static helpers and shared global state, all reached through the main activity held in parinte,
 * which must be assigned before almost any method here runs. incarcaModul is the startup step: it
 * detects phone versus tablet, reads the installed version, builds the Setari store and loads
 * theme colors and images, so setari, tipDispozitiv, careModulLupaEste and the color fields are
 * only meaningful after it. The other methods cover dialogs and a reused toast, one shared HUD
 * overlay with an optional cancel button, bitmap scaling and rotation, text checks and number
 * conversions, and intents for Maps, the store, email, the dialer and the clipboard.
 * incarcaSucPctSiGrupe resolves the three-level filter fields (sucursala, punct de lucru, grupa)
 * from the dateDeSesiune lists. Methods that touch views or dialogs must run on the Android main
 * thread.
 */
package shared;

import PridaVik.HUD.LupaHUD;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import eu.telvivio.lupagps.MainActivity;
import eu.telvivio.lupagps.R;

import java.util.Calendar;
import java.util.List;

import org.osmdroid.util.GeoPoint;

import shared.Settings.Setari;
import shared.Traducere.Traducere;
import shared.WebServices.WebServices;

public class Modul {

    public static final String TAG = "LUPA GPS";

    public static final String separatorColoane = ";";
    public static final String separatorTabele = "#";
    /**
     * Written as a regex character class, so as a pattern it matches one literal '|' instead of
     * acting as alternation.
     */
    public static final String separatorNrColoane = "[|]";

    public static final String exceptieTABLETA = "androidpad";
    public static final String exceptieTELEFON = "androidphone";

    /**
     * Starts as TELEFON; incarcaModul switches it, careModulLupaEste and exceptiePtServerGPS to
     * their tablet values together, so the three stay in step.
     */
    public static int tipDispozitiv = Modul.TELEFON;

    public final static int TELEFON =9;
    public final static int TABLETA =10;

    public final static int CULOARE_ALBASTRA=0;      //0 înseamnă albastru
    public static final int CULOARE_VERDE=1;               //1 înseamnă verde
    public static final int CULOARE_GALBEN=3;               //3 înseamnă galben
    public static final int CULOARE_ROSU=4;               //4 înseamnă roşu

    /**
     * Request codes are distinct (1 to 7), so a result or permission callback can tell which
     * request it answers.
     */
    public static final int REQUEST_STORGE_FOR_EMAIL = 1;
    public static final int REQUEST_FOR_CAMERA = 2;
    public static final int REQUEST_STORGE_FOR_GALERIE = 3;
    public static final int REQUEST_STORGE_FOR_CAMERA = 4;
    public static final int REQUEST_FOR_GPS_UNDE_MA_AFLU = 5;
    public static final int REQUEST_FOR_GPS_SECOND_CAR = 6;
    public static final int REQUEST_STORGE_FOR_MAPS = 7;

    public static String cfgVersiuneProgramText = "";
    public static long cfgVersiuneProgram = 0;

    public static Uri imageUriForCamera = null;

    /**
     * An id of 0 paired with this label is how incarcaSucPctSiGrupe marks a filter level as
     * unrestricted.
     */
    public static String itemToate ="<Toate>";
    public static String numeSucursalaFiltrata ="", numePunctDeLucruFiltrat ="", numeGrupaFiltrata ="";
    public static int idSucursalaFiltrata  = 0, idPunctDeLucruFiltrat  = 0, idGrupaFiltrata  = 0;
    public static int adaugSauNuUnUnu = 0;
    /**
     * Set by incarcaSucPctSiGrupe; false only when the session has one sucursala whose single
     * point and single group were all picked automatically.
     */
    public static boolean amFiltratPeSucPctSauGrupa = false;

    /**
     * Almost every method dereferences this activity, so it must be set before incarcaModul or any
     * dialog, HUD, intent or conversion helper is called.
     */
    public static MainActivity parinte = null;
    public static Setari setari = null;
    public static Boolean testezDeLaBirou = false;
    public static short limbaCurenta=0;
    public static boolean aInchisMesajulCuEtransport = false;

    public static boolean amFacutDelogareManuala = false;
    public static boolean saInitiatTrimitereEmailSauSunatPeTelefon = false;

    public static String exceptiePtServerGPS = exceptieTELEFON;

    public static String IDunicAplicatie = "";

    public static boolean verNoua = false;

    public static LupaHUD HUD =null;

    public static int IntervalRefreshLista=0;
    public static int IntervalBufferRefreshLista=0;

    public static int inaltimeNavigationBar=0;
    public static int inaltimeBaraSusCuCeas=0;

    public static String textCuVariabileleDeSesiune=null;
    /**
     * Holds the platform line separator, which on Android is a lone newline, not a carriage return
     * plus newline.
     */
    public static final String vbCrLf= System.getProperty("line.separator");

    public static boolean saFacutDejaClickPeButonulDeLogout=false;

    public static int tipDarkMode = 0;
    public static int culoareAlbastruBlueMode=0;
    public static int culoareOrangeMode=0;

    /**
     * A single toast reused by showToast and cancelled by hideToast.
     */
    private static Toast toast=null;

    public static int careModulLupaEste = TELEFON;

    /**
     * Starts in the faraID state, whose stored value is -1.
     */
    public static int tipModAdminSauClient = stareModAplicatie.faraID.getValue();

    /**
     * Each state carries a fixed int code from getValue, so callers compare or store ints such as
     * tipModAdminSauClient, not the enum itself.
     */
    public enum stareModAplicatie {
        faraID(-1),
        cuIDdarNeInregistrataCaTres(0),
        admin(1),
        superAdmin(2),
        faraRestrictie(3),
        clientCuID(4);

        private final int value;
        stareModAplicatie(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * States with fixed int codes 0 to 3, read through getValue.
     */
    public enum stareCodUIT{
        stareStart(0),
        stareStop(1),
        stareTransmis(2),
        stareInAsteptare(3);

        private final int value;
        stareCodUIT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    // Util Methods
    public static void incarcaModul() {

        // DeviceUtils is initialised first because the isTablet and isChromeOSOrDesktopEmu checks
        // further down depend on it.
        DeviceUtils.init(parinte);
        DeviceUtils.loadStuffASync();

        PackageManager manager = parinte.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    parinte.getPackageName(), PackageManager.GET_ACTIVITIES);

            // API 28 and later return the full long version code; older levels only have the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= 28) {
                // it requires API Level 28
                cfgVersiuneProgram = info.getLongVersionCode();
            } else {
                cfgVersiuneProgram = info.versionCode;
            }

            cfgVersiuneProgramText = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {

            // On lookup failure the version becomes -1 and the text "Eroare", so later code sees a
            // definite value instead of the initial 0 and empty string.
            cfgVersiuneProgram =-1; //nu se ştie versiunea
            cfgVersiuneProgramText="Eroare";
            e.printStackTrace();
        }

        
        // A desktop or ChromeOS environment is treated like a tablet, switching all three device
        // fields at once.
        if (DeviceUtils.isTablet() || DeviceUtils.isChromeOSOrDesktopEmu()) { // în emulătorul de pe PC device-ul este tratat ca tabletă
            tipDispozitiv = TABLETA;
            careModulLupaEste = TABLETA;
            exceptiePtServerGPS=  exceptieTABLETA;
        }


        // Setari must exist before the language and dark-mode reads on the next lines; the colors
        // are resolved from resources once here and kept in static fields.
        setari = new Setari(parinte.getBaseContext());
        limbaCurenta = setari.getLimba();
        tipDarkMode = setari.getDarkMode();
        culoareAlbastruBlueMode = ContextCompat.getColor(parinte.getBaseContext(), R.color.albastruScris);
        culoareOrangeMode = ContextCompat.getColor(parinte.getBaseContext(), R.color.verdeAlerteMasina);

        // Runs after tipDarkMode and the color fields are set, then images load and the window
        // pixel format is set last.
        parinte.setDarkModeOtherSettingGlobal(true);

        Imagini.loadImages();

        parinte.getWindow().setFormat(PixelFormat.RGBA_8888);
        
    }

    
    /**
     * Hides the soft keyboard using the activity's focused view, falling back to ceView when
     * nothing has focus; if both are null the resulting exception is swallowed, so failure is
     * silent.
     */
    public static void inchideTastatura(Context ce, View ceView) {
        try {

            View focused = parinte.getCurrentFocus();
            
            if (focused==null)
            {
                focused=ceView;
            }

            InputMethodManager imm = (InputMethodManager) ce.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            
        }
        catch (Exception ex)
        {
            // nu mă intereseză dacă a reuşit sau nu
        }
    }
    
    /**
     * Variant with no fallback view: with nothing focused, getCurrentFocus returns null and the
     * exception is ignored, so the keyboard stays as it is.
     */
    public static void inchideTastatura()
    {
        try {
            InputMethodManager imm = (InputMethodManager) parinte.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(parinte.getCurrentFocus().getWindowToken(), 0);
        }
        catch (Exception ex){
        }
    }

    /**
     * Shows a selectable list on the activity; actiune receives the index of the tapped item, and
     * a tap outside does not close it.
     */
    public static void showList(String titleBar, String[] items, DialogInterface.OnClickListener actiune)     {

        AlertDialog.Builder lista = new AlertDialog.Builder(parinte);

        lista.setTitle(titleBar)
                .setItems(items, actiune);

        AlertDialog listaConstruita = lista.create();

        listaConstruita.setCanceledOnTouchOutside(false);

        listaConstruita.show();

    }

    /**
     * One-button message dialog; the button only closes it, and any failure while building or
     * showing it is swallowed.
     */
    public static void showAlertBox(String titlu, String messageText) {

        try {
            AlertDialog alertbox =
                    new AlertDialog.Builder(parinte)
                            .setTitle(titlu)
                            .setMessage(messageText)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    //do nothing
                                }
                            })
                            .create();

            alertbox.setCanceledOnTouchOutside(false);

            alertbox.show();
        }
        catch (Exception ex){
        }
    }

    /**
     * Returns true once the dialog is shown and false if building or showing throws, in which case
     * neither runnable can ever run.
     */
    public static boolean showAlertBoxWith2Chices(
            String messageText,
            String pozitiv,
            String negativ,
            final Runnable rPoz,
            final Runnable rNeg) {

        // One listener serves both buttons, dispatching on which; a null runnable makes that
        // button just close the dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        if (rPoz!=null)
                            rPoz.run();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        if (rNeg!=null)
                            rNeg.run();

                        break;
                }
            }
        };

        try {
            AlertDialog alertCarti = new AlertDialog.Builder(parinte)
                    .setMessage(messageText)
                .setPositiveButton(pozitiv, dialogClickListener)
                .setNegativeButton(negativ, dialogClickListener)
                    .create();

            alertCarti.setCanceledOnTouchOutside(false);

            alertCarti.show();
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * When a toast already exists its text and duration are replaced in place instead of creating
     * a second instance; lungime true gives LENGTH_LONG, false LENGTH_SHORT.
     */
    public static void showToast(String text, boolean lungime)
    {
        try {
            if (toast == null)
                toast = Toast.makeText(parinte.getBaseContext(), text, (lungime==false)?Toast.LENGTH_SHORT:Toast.LENGTH_LONG);
            else {
                toast.setText(text);
                toast.setDuration((lungime == false) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            }

            toast.show();
        }
        catch (Exception ex){
        }
    }

    public static void hideToast(){
        try {
            if (toast!=null)
                toast.cancel();
        }
        catch (Exception ex){
        }
    }

    // Asta e prea general, e bine de specificat de ce exact ai nevoie,
    //să nu fie nimene tentat să scrie ceva ce nu funcţionează
    public static int stringToint(Object valoare) {
            // Throws NullPointerException for null and NumberFormatException for non-numeric text,
            // including blank or space-padded input.
            return Integer.valueOf(valoare.toString());
    }


    /**
     * Null or blank input gives false; otherwise the untrimmed text is parsed and any non-zero
     * number gives true, so "2" is true and "0" false, while " 1" throws NumberFormatException
     * because trim is used only for the blank check.
     */
    public static boolean stringIntToBool(Object valoare) {

        if (valoare == null)
            return false;
        else {

            if (valoare.toString().trim().equals(""))
                return false;
            else {
                return intToBool(Integer.valueOf(valoare.toString()));
            }
        }
    }

    public static String boolToString(boolean valoare) {
        return (valoare)?"1":"0";
    }

    public static boolean intToBool(long valoare) {
        return valoare!=0;
    }

    public static Drawable getDrawable(int id){
        return ContextCompat.getDrawable(parinte, id);
    }

    /**
     * Opens the store only when GMSsauHMS reports Google services; in any other case nothing
     * happens, whatever marketIsInstalled is.
     */
    public static void redirectAndroidMarket(boolean marketIsInstalled) {

        if (GMSsauHMS.witchServicesAvailable(parinte) == GMSsauHMS.GMSsauHMSSupportServices.GOOGLE) {

            startGooglePlay();

        }
    }

    /**
     * Looks for an activity from the Play Store package that handles the market link; if found,
     * the intent is pinned to it and started in a fresh task; otherwise the store's web page is
     * opened in any handler for the https link.
     */
    private static void startGooglePlay() {

        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=eu.telvivio.lupagps"));

        PackageManager manager = parinte.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(marketIntent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ComponentName componentName =
                        new ComponentName(info.activityInfo.applicationInfo.packageName,
                                info.activityInfo.name);
                // if GP installed
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                marketIntent.setComponent(componentName);
                parinte.startActivity(marketIntent);

                return;
            }
        }
        // if GP not installed, or app not published in GP
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=eu.telvivio.lupagps"));
        parinte.startActivity(webIntent);
    }

    /**
     * Scales by 10 to the power i, rounds to the nearest whole number, then scales back;
     * roundOff(3.14159, 2) gives 314.159, rounded to 314, divided by 100, so 3.14.
     */
    public static double roundOff(double sumaInLei, int i) {
        double P = Math.pow(10,i);
        sumaInLei = Math.round(sumaInLei * P);
        double rezultat = sumaInLei / (float)P;
        return rezultat;
    }

    /**
     * Returns the bearing from the first point to the second in degrees, measured from the
     * latitude axis towards longitude on a flat grid rather than a great circle: a move of +1
     * longitude and 0 latitude gives atan2(1, 0), which is 90.
     */
    public static double unghiDintre2Coordonate(GeoPoint pozitiaMeaInitiala, GeoPoint pozitiaCurenta) {

        float longitude1 = (float)pozitiaMeaInitiala.getLongitude();
        float longitude2 = (float)pozitiaCurenta.getLongitude();
        float latitude1 = (float)pozitiaMeaInitiala.getLatitude();
        float latitude2 = (float)pozitiaCurenta.getLatitude();

        double angulResult=0;


        float longitudeDiff = longitude2 - longitude1;
        // atan2 already lies within minus pi to pi, so after conversion the value is within -180
        // to 180 and the % 360 leaves it unchanged.
        double y = (float)Math.atan2(longitudeDiff, latitude2-latitude1);

        angulResult =((y * 180d / Math.PI) % 360);

        return angulResult;
    }

    /**
     * If the shared HUD is already visible it is reconfigured in place; otherwise a new LupaHUD
     * replaces the field, is configured the same way, added to the activity container and brought
     * to front so it sits above the other children.
     */
    public static void arataHUD(Context context, boolean cuButonAnulare, Runnable codeToExecute) {
        if (HUD!=null && HUD.isVisible()) {

            if (cuButonAnulare) {
                // The cancel button text comes from translation id 1010; pressing it runs
                // codeToExecute, then increments WebServices.idAsync, then hides the HUD, in that
                // order.
                HUD.setButton(Traducere.traduTextulCuIDul(1010),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if (codeToExecute != null) {
                                    codeToExecute.run();
                                }

                                WebServices.idAsync++ ;

                                ascundeHUD();

                            }
                        });

                HUD.setButtonVisibility(true);
            } else {
                HUD.setButtonVisibility(false);
            }
            // This overload always shows the colored background; the other overload takes it as a
            // parameter.
            HUD.arataBackground(true);
        }
        else
        {
            HUD = new LupaHUD(context, null);

            if (cuButonAnulare) {
                HUD.setButton(Traducere.traduTextulCuIDul(1010),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if (codeToExecute != null) {
                                    codeToExecute.run();
                                }
                                WebServices.idAsync++ ;
                                ascundeHUD();

                            }
                        });

                HUD.setButtonVisibility(true);
            } else {
                HUD.setButtonVisibility(false);
            }
            HUD.arataBackground(true);

            HUD.show(Modul.parinte.getContainer());

            Modul.parinte.getContainer().bringChildToFront(HUD);
        }
    }

    /**
     * Same flow as the three-argument overload, but also sets the progress bar visibility,
     * background and message on both the reuse and create paths.
     */
    public static void arataHUD(Context context, boolean cuButonAnulare, Runnable codeToExecute, boolean progressBarVisibility, boolean cuFundalColorat, String textPtHUD) {

        if (HUD!=null && HUD.isVisible()) {
            if (cuButonAnulare) {
                HUD.setButton(Traducere.traduTextulCuIDul(1010),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if (codeToExecute != null) {
                                    codeToExecute.run();
                                }
                                WebServices.idAsync++ ;
                                ascundeHUD();
                            }
                        });

                HUD.setButtonVisibility(true);
            } else {
                HUD.setButtonVisibility(false);
            }

            HUD.setProgressBarVisibility(progressBarVisibility);
            HUD.arataBackground(cuFundalColorat);
            HUD.afiseazaSiMesajul(textPtHUD);
        }
        else
        {
            HUD = new LupaHUD(context, null);
            if (cuButonAnulare) {
                HUD.setButton(Traducere.traduTextulCuIDul(1010),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if (codeToExecute != null) {
                                    codeToExecute.run();
                                }
                                WebServices.idAsync++ ;
                                ascundeHUD();
                            }
                        });

                HUD.setButtonVisibility(true);
            } else {
                HUD.setButtonVisibility(false);
            }
            HUD.setProgressBarVisibility(progressBarVisibility);
            HUD.arataBackground(cuFundalColorat);
            HUD.afiseazaSiMesajul(textPtHUD);

            HUD.show(Modul.parinte.getContainer());

            Modul.parinte.getContainer().bringChildToFront(HUD);
        }
    }

    /**
     * Exceptions are swallowed, including the NullPointerException when no HUD was ever created.
     */
    public static void ascundeHUD() {
        try {
            HUD.dismiss();
        }
        catch (Exception ex){}
    }

    /**
     * Crops the bitmap to the drawable's minimum width and height, then applies the matrix; the
     * cast means it only works for BitmapDrawable input.
     */
    @Deprecated
    public static Drawable rotateDrawable(Drawable drawable, float angle) {
        Matrix matrix = new Matrix();
        matrix.setScale(1.5f, 1.5f);
        // With preRotate, points are rotated first and then scaled by 1.5.
        matrix.preRotate(angle);
        Bitmap bMap = Bitmap.createBitmap(((BitmapDrawable) drawable).getBitmap(), 0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight(), matrix, true);
        Drawable rotatedDrawable = new BitmapDrawable(bMap);
        return rotatedDrawable;
    }

    /**
     * Rotates by angle degrees into a transparent bitmap whose sides are rounded up to powers of
     * two (minimum 2), with the rotated image centred in it.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle)
    {
        double w = source.getWidth();
        double h = source.getHeight();

        // The constant is pi/180, converting degrees to radians.
        double alpha = angle * 0.017453292519943295; // grade în radiani

        double sina = Math.sin( alpha );
        double cosa = Math.cos( alpha );

        // Positions of the three non-origin corners of the rotated source rectangle; together with
        // the origin they give the bounding box.
        double ox = w * cosa;
        double px = w * cosa - h * sina;
        double qx =          - h * sina;

        double oy = h * cosa;
        double py = h * cosa + w * sina;
        double qy = w * sina;

        // dx and dy are the negative extents of the box, clamped to at most 0; rx and ry are its
        // width and height. For 100x50 at 90 degrees, dx is -50 and dy 0, so rx is 50 and ry 100.
        int dx = (int) Math.min(0, Math.min(ox, Math.min(px, qx)));
        int dy = (int) Math.min(0, Math.min(oy, Math.min(py, qy)));

        int rx = Math.abs((int) Math.max(ox, Math.max(px, qx))) - dx;
        int ry = Math.abs((int) Math.max(oy, Math.max(py, qy))) - dy;


        int neededDimension = 2;

        // Smallest power of two not below the box side; in the 100x50 example rx 50 becomes 64 and
        // ry 100 becomes 128.
        while (neededDimension < rx) {
            neededDimension *= 2;
        }
        int destW = neededDimension;
        neededDimension = 2;

        while (neededDimension < ry) {
            neededDimension *= 2;
        }
        int destH = neededDimension;
        int ddx = 0;
        // Half the spare width, rounded, centres the image: (64-50)/2+0.5 gives 7, and
        // (128-100)/2+0.5 gives 14.
        if (destW > rx)
        {
            ddx = (int) ((destW - rx) / 2.0f + .5f);
        }
        int ddy = 0;
        if (destH > ry)
        {
            ddy = (int) ((destH - ry) / 2.0f + .5f);
        }
        Bitmap dest = Bitmap.createBitmap(destW, destH, Bitmap.Config.ARGB_8888);
        dest.eraseColor( Color.TRANSPARENT );


        // Each destination pixel is mapped back through the inverse rotation to a source pixel;
        // pixels that fall outside the source are skipped and stay transparent.
        for (int x = 0; x < rx; x++)
        {
            for (int y = 0; y < ry; y++)
            {
                double sfx = x + dx;
                double sfy = y + dy;

                int isFx = (int)(sfx * cosa + sfy * sina);
                int isFy = (int)(sfy * cosa - sfx * sina);

                if (isFx < 0 || isFx >= w || isFy < 0 || isFy >= h)
                {
                    //here you can chose color to fill with
                }
                else
                {
                    int pixColor = source.getPixel(isFx, isFy);
                    dest.setPixel(x + ddx, y + ddy, pixColor);
                }
            }
        }
        return  dest;

    }

    /**
     * Filtering is off, so scaling picks nearest pixels without smoothing.
     */
    public static Bitmap resize(int newWidth, int newHeight, Bitmap e){
        return Bitmap.createScaledBitmap(e, newWidth, newHeight, false);
    }

    public static Drawable resize(int newWidth, int newHeight, BitmapDrawable e, Resources resources) {
        Bitmap myBitmap = Bitmap.createScaledBitmap(e.getBitmap(), newWidth, newHeight, false);
        return new BitmapDrawable(resources, myBitmap);
    }

    /**
     * The matrix product scales by 1.5 times dimensiuneBaza, so a 40 px icon with base 0.5 becomes
     * 30 px.
     */
    public static Drawable resizePuncteDeInteres(BitmapDrawable e, float dimensiuneBaza) {
        Matrix matrix = new Matrix();
        matrix.setScale(1.5f, 1.5f);
        matrix.preScale(dimensiuneBaza, dimensiuneBaza);
        Bitmap bMap = Bitmap.createBitmap(e.getBitmap(), 0, 0, e.getBitmap().getWidth(),
                e.getBitmap().getHeight(), matrix, true);
        Resources resources = parinte.getResources();
        BitmapDrawable bMapDrawable = new BitmapDrawable(resources, bMap);
        // Setting the target density to the bitmap's own keeps the drawable from rescaling again
        // for the screen density.
        bMapDrawable.setTargetDensity(bMap.getDensity());
        return bMapDrawable;
    }

    /**
     * Points are scaled by xSmall and ySmall first, then rotated by iconAngle, then scaled by 1.5,
     * because each pre call applies before the earlier operations.
     */
    public static Drawable resizeAndRotate(float xSmall, float ySmall, float iconAngle, BitmapDrawable e) {
        Matrix matrix = new Matrix();
        matrix.setScale(1.5f, 1.5f);
        matrix.preRotate(iconAngle);
        matrix.preScale(xSmall, ySmall);
        Bitmap bMap = Bitmap.createBitmap(e.getBitmap(), 0, 0, e.getBitmap().getWidth(),
                e.getBitmap().getHeight(), matrix, true);
        Resources resources = parinte.getResources();
        BitmapDrawable bMapDrawable = new BitmapDrawable(resources, bMap);
        bMapDrawable.setTargetDensity(bMap.getDensity());
        return bMapDrawable;
    }

    /**
     * Logarithm of numar in any base baza by change of base: log2(8, 2) is 3.
     */
    public static double log2(double numar, double baza){
        return Math.log(numar)/Math.log(baza);
    }

    /**
     * Adds 0.5 after multiplying by the display density, so an int cast by the caller rounds: 10
     * dp at density 2.0 gives 20.5, which casts to 20.
     */
    public static float DPtoPX(float valoare) {
        float convertedValue = valoare * parinte.getResources().getDisplayMetrics().density + 0.5f;
        return convertedValue;
    }

    public static float PXtoDP(float valoare) {
        // Divides by density and adds 0.5: 21 px at density 2.0 gives 11.0.
        float convertedValue = valoare / parinte.getResources().getDisplayMetrics().density + 0.5f;
        return convertedValue;
    }

    /**
     * Adds or clears the keep-screen-on window flag, which lasts only while this activity window
     * is showing.
     */
    public static void tineEcranulDeschis(boolean da){
        if (da)
            parinte.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            parinte.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Deletes single quotes, double quotes, angle brackets and semicolons from the text; a null
     * argument throws.
     */
    public static String escapeSQL(String num) {
        return num
                .replace("'", "")
                .replace("\"", "")
                .replace("<", "")
                .replace(">", "")
                .replace(";", "");
    }

    /**
     * Returns false as soon as a character is a control code below 32, above 127, or one of '/',
     * '<', '>' and '\'; an empty string returns true and null throws.
     */
    public static Boolean textulEsteNumaiAsciiSiCuEscapeSQL(String textDeVerificat) {

        Boolean ok = true;

        if (textDeVerificat.length() > 0){

            char[] chars = textDeVerificat.toCharArray();

            for (char c : chars) {

                if (c < 32 || c >127
                        || c==47
                        || c==60
                        || c==62
                        || c==92)
                {
                    ok = false;
                    break;
                }
            }
        }

        return ok;
    }

    /**
     * True only when every character is an ASCII letter or digit; an empty string returns true and
     * null throws.
     */
    public static Boolean IsAlphanumericEnglish(String textDeVerificat) {

        Boolean ok = true;

        if (textDeVerificat.length() > 0){
            for (int i = 0; i < textDeVerificat.length(); i++) {
                char c = textDeVerificat.charAt(i);

                if (!((c >= 65 && c <= 90) || (c >= 97 && c <= 122) || (c >= 48 && c <= 57))) {
                    ok = false;
                    break;
                }
            }
        }

        return ok;
    }

    public static double ABS(double sumaInLei) {
        return ((sumaInLei >= 0) ? sumaInLei : (sumaInLei * -1));
    }

    /**
     * Both branch values are evaluated by the caller before this picks one, unlike the ?:
     * operator.
     */
    public static <T> T iif(boolean condition, T ifTrue, T ifFalse) {
        return condition ? ifTrue : ifFalse;
    }

    /**
     * Builds local time from the parts (the month goes straight into Calendar.MONTH, which counts
     * from 0), adds the zone offset so the wall-clock time is counted as UTC, multiplies by 10000
     * ticks per millisecond and adds the .NET tick count of the Unix epoch.
     */
    public static long transformaDataInTickDotNET(int ZiDataCurenta, int LunaDataCurenta, int AnulDataCurenta, int Ora, int Minut, int Secunda) {

        Calendar cal =Calendar.getInstance();


        cal.set(Calendar.DAY_OF_MONTH, ZiDataCurenta);
        cal.set(Calendar.MONTH, LunaDataCurenta);
        cal.set(Calendar.YEAR,  AnulDataCurenta);
        cal.set(Calendar.HOUR_OF_DAY,  Ora);
        cal.set(Calendar.MINUTE,  Minut);
        cal.set(Calendar.SECOND,  Secunda);
        cal.set(Calendar.MILLISECOND,  0);

        return (cal.getTimeInMillis() +  cal.getTimeZone().getOffset(cal.getTimeInMillis())) * 10000L  + 621355968000000000L;
    }

    /**
     * Resolves the sucursala, punct de lucru and grupa filter ids and names level by level; at
     * each level a single choice is picked automatically, while an id of 0 or an unknown id resets
     * that level and the ones below it to itemToate and returns early.
     */
    public static void incarcaSucPctSiGrupe(
            boolean laPornire,
            int idSucFiltru,
            int idPctFiltru,
            int idGrFiltru) {

        // Set to true up front so every early return leaves it true; only the final step can clear
        // it.
        amFiltratPeSucPctSauGrupa = true;

        boolean cu_SucPctGrFiltrate = true;
        boolean oSinguraSucursala = false;

        if (laPornire)
        {
            // At startup the saved ids are read from Setari under a key made of the company
            // account plus the user name; otherwise the arguments are used.
            idSucursalaFiltrata = Modul.setari.getSucursala(configFirma.contFirma + dateDeSesiune.numeUser);
            idPunctDeLucruFiltrat = Modul.setari.getPunctDeLucru(configFirma.contFirma + dateDeSesiune.numeUser);
            idGrupaFiltrata = Modul.setari.getGrupa(configFirma.contFirma + dateDeSesiune.numeUser);
        }
        else
        {
            idSucursalaFiltrata = idSucFiltru;
            idPunctDeLucruFiltrat = idPctFiltru;
            idGrupaFiltrata = idGrFiltru;
        }

        // With exactly one sucursala it is forced regardless of the requested id, and its name is
        // set here.
        if (dateDeSesiune.sucursale.size()==1) {
            idSucursalaFiltrata =dateDeSesiune.sucursale.get(0).ID;
            numeSucursalaFiltrata =dateDeSesiune.sucursale.get(0).Sucursala;
            oSinguraSucursala = true;
        }
        else
        {
            if (idSucursalaFiltrata ==0) {
                idSucursalaFiltrata =0; //Toate
                numeSucursalaFiltrata =Modul.itemToate;

                idPunctDeLucruFiltrat =0;
                numePunctDeLucruFiltrat =Modul.itemToate;

                idGrupaFiltrata =0;
                numeGrupaFiltrata =Modul.itemToate;

                return;
            }
        }


        boolean amGasitSucursala = false;

        // acum să iau numele sucursalei
        for (int x = 0; x < dateDeSesiune.sucursale.size(); x++) {

            if (dateDeSesiune.sucursale.get(x).ID == idSucursalaFiltrata) {
                numeSucursalaFiltrata = dateDeSesiune.sucursale.get(x).Sucursala;
                amGasitSucursala = true;
                break;
            }
        }

        // An id missing from the session list falls back to showing all at every level.
        if (!amGasitSucursala) {
            idSucursalaFiltrata =0; //Toate
            numeSucursalaFiltrata =Modul.itemToate;

            idPunctDeLucruFiltrat =0;
            numePunctDeLucruFiltrat =Modul.itemToate;

            idGrupaFiltrata =0;
            numeGrupaFiltrata =Modul.itemToate;

            return;
        }

        // Counts points belonging to the chosen sucursala so that exactly one can be
        // auto-selected.
        int nrPctSuc = 0;
        if (idSucursalaFiltrata !=0) {
            for (int p = 0; p < dateDeSesiune.puncteDeLucru.size(); p++) {
                if (idSucursalaFiltrata == dateDeSesiune.puncteDeLucru.get(p).IDSuc)
                    nrPctSuc++;
            }
        }

        boolean mamAvutUnPunct = false;
        if (idSucursalaFiltrata !=0 && nrPctSuc == 1) {
            for (int p = 0; p < dateDeSesiune.puncteDeLucru.size(); p++) {
                if (idSucursalaFiltrata == dateDeSesiune.puncteDeLucru.get(p).IDSuc) {
                    idPunctDeLucruFiltrat = dateDeSesiune.puncteDeLucru.get(p).ID;
                    numePunctDeLucruFiltrat = dateDeSesiune.puncteDeLucru.get(p).PunctDeLucru;
                    mamAvutUnPunct = true;
                    break;
                }
            }
        }
        else
        {
            if (idPunctDeLucruFiltrat ==0) {
                idPunctDeLucruFiltrat =0; //Toate
                numePunctDeLucruFiltrat =Modul.itemToate;

                idGrupaFiltrata =0;
                numeGrupaFiltrata = Modul.itemToate;

                return;
            }
        }

        boolean amGasitPunctul = false;

        // acum să iau numele punctului de lucru
        for (int x = 0; x < dateDeSesiune.puncteDeLucru.size(); x++) {

            // The point must match both its id and the chosen sucursala, so a point id from
            // another sucursala is treated as not found.
            if (dateDeSesiune.puncteDeLucru.get(x).ID == idPunctDeLucruFiltrat
                    && dateDeSesiune.puncteDeLucru.get(x).IDSuc==idSucursalaFiltrata) {
                numePunctDeLucruFiltrat = dateDeSesiune.puncteDeLucru.get(x).PunctDeLucru;
                amGasitPunctul = true;
                break;
            }
        }

        if (!amGasitPunctul) {
            idPunctDeLucruFiltrat =0; //Toate
            numePunctDeLucruFiltrat =Modul.itemToate;

            idGrupaFiltrata =0;
            numeGrupaFiltrata = Modul.itemToate;

            return;
        }

        // Counts groups under both the chosen sucursala and point; with exactly one, it is picked
        // automatically.
        int nrGrupePct = 0;
        for (int g = 0; g < dateDeSesiune.grupe.size(); g++) {
            if (Modul.idSucursalaFiltrata == dateDeSesiune.grupe.get(g).IDSuc
                    && Modul.idPunctDeLucruFiltrat== dateDeSesiune.grupe.get(g).IDPct)
                nrGrupePct++;
        }

        boolean mamAvutOGrupa = false;
        if (idPunctDeLucruFiltrat !=0 && nrGrupePct == 1) {
            for (int g = 0; g < dateDeSesiune.grupe.size(); g++) {

                if (idSucursalaFiltrata == dateDeSesiune.grupe.get(g).IDSuc
                        && idPunctDeLucruFiltrat== dateDeSesiune.grupe.get(g).IDPct) {

                    idGrupaFiltrata = dateDeSesiune.grupe.get(g).ID;
                    numeGrupaFiltrata = dateDeSesiune.grupe.get(g).Grupa;
                    mamAvutOGrupa = true;
                    break;
                }
            }
        } else {
            if (idGrupaFiltrata ==0) {
                idGrupaFiltrata =0; //Toate
                numeGrupaFiltrata =Modul.itemToate;

                return;
            }
        }

        boolean amGasitGr = false;

        for (int x = 0; x < dateDeSesiune.grupe.size(); x++) {
            if (dateDeSesiune.grupe.get(x).ID == Modul.idGrupaFiltrata
                    && dateDeSesiune.grupe.get(x).IDSuc==Modul.idSucursalaFiltrata
                    && dateDeSesiune.grupe.get(x).IDPct==Modul.idPunctDeLucruFiltrat) {
                numeGrupaFiltrata = dateDeSesiune.grupe.get(x).Grupa;
                amGasitGr = true;
                break;
            }
        }

        // Repeats the single-group selection, then falls back to all groups when several exist and
        // the requested id was not found above.
        if (idPunctDeLucruFiltrat !=0 && nrGrupePct == 1) {
            for (int g = 0; g < dateDeSesiune.grupe.size(); g++) {

                if (Modul.idSucursalaFiltrata == dateDeSesiune.grupe.get(g).IDSuc
                        && Modul.idPunctDeLucruFiltrat== dateDeSesiune.grupe.get(g).IDPct) {

                    idGrupaFiltrata = dateDeSesiune.grupe.get(g).ID;
                    numeGrupaFiltrata = dateDeSesiune.grupe.get(g).Grupa;
                    mamAvutOGrupa = true;
                    break;
                }
            }
        } else {
            if (amGasitGr==false)
            {
                idGrupaFiltrata =0; //Toate
                numeGrupaFiltrata =Modul.itemToate;

                return;
            }
        }

        // Example: one sucursala with one point and one group, all picked automatically, so the
        // flag ends false; any other outcome leaves it true.
        if (oSinguraSucursala && mamAvutUnPunct && mamAvutOGrupa)
            cu_SucPctGrFiltrate =false;

        amFiltratPeSucPctSauGrupa = cu_SucPctGrFiltrate;
    }

    /**
     * Sends the coordinates as a lat,lon destination to the Google Maps app by explicit component;
     * if that app is missing, a long toast is shown instead.
     */
    public static void rutareLaCoordonata(clsPOI poi) {

        String local = poi.coordonate.getLatitude() +","+ poi.coordonate.getLongitude();
        Intent iletina = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" + local));
        iletina.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        try {
            parinte.startActivity(iletina);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(parinte,
                    "Nu s-a putut deschide pagina pentru rutarea traseului.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as rutareLaCoordonata but passes the coordinates as a query, showing the place instead
     * of asking for directions.
     */
    public static void deschideCuGoogleMaps(clsPOI poi) {
        String local = poi.coordonate.getLatitude() +","+ poi.coordonate.getLongitude();
        Intent iletina = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + local));
        iletina.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        try {
            parinte.startActivity(iletina);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(parinte,
                    "Nu s-a putut deschide pagina pentru rutarea traseului.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends both a plain-text and an HTML body through a chooser started in a new task; any
     * failure shows a long toast.
     */
    public static void sendEmail(String[] adresaEmail, String subject, String textClar, String htmlTextConverted) {

        try {
            Intent Email = new Intent(Intent.ACTION_SEND);
            Email.setData(Uri.parse("mailto:"));
            Email.setType("text/html");
            Email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Email.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            Email.putExtra(Intent.EXTRA_EMAIL, adresaEmail);
            Email.putExtra(Intent.EXTRA_SUBJECT, subject);

            Email.putExtra(android.content.Intent.EXTRA_TEXT, textClar);
            Email.putExtra(Intent.EXTRA_HTML_TEXT, htmlTextConverted);

            parinte.startActivity(Intent.createChooser(Email, "Trimite\u0163i"));
        }
        catch (Exception ex)
        {
            Toast.makeText(parinte,
                    "Nu exista client de email instalat.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in and needs no call permission;
     * failures are ignored.
     */
    public static void makeAcall(String nrTelefon)
    {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nrTelefon));
            parinte.startActivity(callIntent);
        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Replaces the primary clip with the text under a fixed label.
     */
    public static void copyTextToClipboard(String text)
    {
        ClipboardManager clipboard = (ClipboardManager) parinte.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("LUPA GPS (key):", text);
        clipboard.setPrimaryClip(clip);
    }

}
