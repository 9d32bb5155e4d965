/*
 * Hosts every screen of the app inside one RelativeLayout, mainContainer. The screen-switching
 * methods clear that container, build a new view, keep it in curentView and add it at index 0.
 * Filters, pickers and some report, chart and UIT views are instead added on top of the current
 * screen as extra children. Screens that need server data show the HUD, fetch on a new Thread
 * through WebFunctions, then post the view swap and the HUD hide to the main looper in that order.
 * Back presses, resume and pause, orientation changes and the GPS permission result depend on the
 * type of curentView or of the container's children. Shared state lives in static holders such as
 * Modul, dateDeSesiune, dateHarta and configFirma; Modul.parinte points back to this activity, and
 * logoutProcedure resets the session fields before the login screen is shown again.
 */
package eu.telvivio.lupagps;

import PridaVik.LupaDatePicker.lupaDatePicker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import eu.telvivio.lupagps.Adaugare_Modificare.Clienti.lupa_add_edit_clienti;
import eu.telvivio.lupagps.Adaugare_Modificare.POI.lupa_add_edit_poi;
import eu.telvivio.lupagps.CAN.lupa_can_view.LupaDetaliiMasiniCuIntoarcereLaCAN;
import eu.telvivio.lupagps.CAN.lupa_can_view.clsPraguriNoteSoferi_CanBus;
import eu.telvivio.lupagps.CAN.lupa_can_view.lupa_can_view;
import eu.telvivio.lupagps.CAN.lupa_lista_masini_CAN.lupa_lista_masini_CAN;
import eu.telvivio.lupagps.CautareClient.lupa_cauta_client;
import eu.telvivio.lupagps.Map.traseu.ManagerTraseu;
import eu.telvivio.lupagps.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupagps.UIT.add_modif_UIT;
import eu.telvivio.lupagps.UIT.lista_coduri_UIT;
import eu.telvivio.lupagps.banner.lupa_banner;
import eu.telvivio.lupagps.camera.lupa_camera_view;
import eu.telvivio.lupagps.dateTimePicker.lupaSpinnerPicker;
import eu.telvivio.lupagps.dateTimePicker.lupa_select_ora_nou;
import eu.telvivio.lupagps.derulareTraseu.lupa_derulare_traseu;
import eu.telvivio.lupagps.despreNoi.lupa_despre_noi;
import eu.telvivio.lupagps.detaliiMasina.cautaPozitie.lupa_select_ora;
import eu.telvivio.lupagps.detaliiMasina.lupa_detalii_masina;
import eu.telvivio.lupagps.detaliiMasina.lupa_second_car_list.lupa_second_car_list;
import eu.telvivio.lupagps.filtruGrupe.filtruGrupe;
import eu.telvivio.lupagps.grafice.lupa_grafice;
import eu.telvivio.lupagps.hartaGPS.lupa_harta_GPS;
import eu.telvivio.lupagps.hartaToateMasinile.lupa_harta_toate_masinile;
import eu.telvivio.lupagps.linkRapid.lupaTrimiteLinkRapid;
import eu.telvivio.lupagps.listaMasini.lupa_detalii_hugo;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;
import eu.telvivio.lupagps.login.lupa_login_view;
import eu.telvivio.lupagps.mesajLogin.lupa_mesaj_login;
import eu.telvivio.lupagps.rapoarte.lupa_rapoarte;
import eu.telvivio.lupagps.schimbareParola.lupa_schimbare_parola;

import java.io.IOException;
import java.io.InputStream;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Camera.Camera;
import shared.DeviceUtils;
import shared.Imagini;
import shared.Modul;
import shared.ModulCuCompatibilitati;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WraperCSVTraseuCuOpriri;
import shared.configFirma;
import shared.dateDeSesiune;
import shared.dateHarta;
import shared.dateLista;

public class MainActivity extends Activity
{
    /**
     * The screen hosted at index 0 of mainContainer. It is null only during the short span while a
     * screen is being swapped. handleBackPress, onResume, onPause, onConfigurationChanged,
     * setDarkMode and onActivityResult all branch on its runtime type, so a new screen type needs
     * a branch in those methods to react to these events.
     */
    public View curentView = null;    //pagina care este afisata pe ecran

    public lupa_banner banner = null;   //banner-ul de sus
    /**
     * Spacer views that setStatusBarContainerHeight resizes from the inset heights stored in
     * Modul. The top one gets half the status bar height and the bottom one gets the navigation
     * bar height.
     */
    public RelativeLayout bannerPentruSpatiuSus = null;
    public RelativeLayout statusBarPentruSpatiuJos = null;

    /**
     * Re-entrancy guard for handleBackPress. It is set on entry and cleared on every exit path, so
     * a back event arriving while another is still being handled is ignored. doLogoutOnBackPressed
     * also clears it.
     */
    private boolean suntDejaInRutinaOnBack = false;

    /**
     * System.nanoTime stamps that doLogoutOnBackPressed uses to detect a double back press. A
     * firstBackClick of 0 means no first press is pending, and logoutProcedure sets both back to
     * 0.
     */
    long firstBackClick = 0, secondBackClick = 0;

    boolean mCrashing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //daca activitatea nu e radacina task-ului si a fost pornita din launcher, o inchidem
        if (!isTaskRoot())
        {
            Intent intent = getIntent();
            String action = intent.getAction();
            // When the launcher starts the activity again while a task already holds an instance,
            // this copy is not the task root. Finishing it here leaves the running instance in
            // front instead of stacking a second one with its own login screen.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(action))
            {
                finish();
                return;
            }
        }

        // Edge-to-edge drawing: the window no longer fits the system bars by itself, so the insets
        // listener below has to measure them and size the spacer views.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_main);

        // Installs a VM policy built with no detections enabled, which replaces whatever VM policy
        // was active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        //in urmatoarele randuri se face conectarea cu activitatea MainActivity
        Modul.parinte = this;
        // Modul.parinte must be set before incarcaModul runs and before any screen is built. The
        // rest of the code, including this class, reaches the activity and its banner through that
        // static field.
        Modul.incarcaModul();

        // On ChromeOS or a desktop emulator the content view is padded by hand. From API 30 the
        // listener pads it by the system bars plus the display cutout and returns CONSUMED, so its
        // children see no further insets. Below API 30, fitsSystemWindows lets the platform apply
        // the padding.
        if (DeviceUtils.isChromeOSOrDesktopEmu()) {
            View content = findViewById(android.R.id.content);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //  ✅ API 30+ (Android 11+)
                // Edge-to-edge: padding pentru system bars + display cutout
                WindowCompat.setDecorFitsSystemWindows(getWindow(), false); // edge-to-edge
                ViewCompat.setOnApplyWindowInsetsListener(
                        content,
                        (v, insets) -> {
                            Insets padding = insets.getInsets(
                                    WindowInsetsCompat.Type.systemBars() |
                                            WindowInsetsCompat.Type.displayCutout()
                            );
                            v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                            return WindowInsetsCompat.CONSUMED;
                        }
                );
            } else {
                //  ✅ sub API 30
                // Old behavior: let system handle fitting
                if (content instanceof ViewGroup) {
                    ((ViewGroup) content).setFitsSystemWindows(true);
                }
            }
        }

        // The banner has to be looked up before setLoginView runs at the end of onCreate, because
        // logoutProcedure dereferences Modul.parinte.banner.
        banner = (lupa_banner) findViewById(R.id.banner);
        bannerPentruSpatiuSus = (RelativeLayout) findViewById(R.id.bannerPentruSpatiuSus);

        statusBarPentruSpatiuJos = (RelativeLayout) findViewById(R.id.statusBarPentruSpatiuJos);

        // The decor view listener stores the top inset of a visible status bar and the bottom
        // inset of a visible navigation bar in Modul, using 0 when a bar is hidden. It then
        // resizes the spacer views and returns the insets unconsumed, so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                if (windowInsets.isVisible(WindowInsetsCompat.Type.statusBars())) {
                    // Status bar is visible
                    Modul.inaltimeBaraSusCuCeas = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;

                } else {
                    // Status bar is not visible;
                    Modul.inaltimeBaraSusCuCeas = 0;
                }

                if (windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars())) {
                    // Navigation bar is visible
                    Modul.inaltimeNavigationBar = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;

                } else {
                    // Navigation bar is not visible;
                    Modul.inaltimeNavigationBar = 0;
                }

                setStatusBarContainerHeight();

                return windowInsets;
            }
        });

        // From API 33 back gestures arrive through this callback, while onBackPressed forwards
        // only on older versions. Each back event therefore reaches handleBackPress once.
        if (Build.VERSION.SDK_INT >= 33) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    new OnBackInvokedCallback() {
                        @Override
                        public void onBackInvoked() {
                            handleBackPress();
                        }
                    }
            );
        }

        // The portrait lock is decided before the first screen is created.
        detectAndRotate();

        //apelez procedura pentru setarea ecranului de login
        setLoginView();
    }

    /**
     * Applies the heights recorded by the insets listener. The top spacer gets half the status bar
     * height, so a 96 px status bar gives 48 px, while the bottom spacer gets the full navigation
     * bar height. A spacer with no layout params is left unchanged.
     */
    private void setStatusBarContainerHeight()
    {
        if(bannerPentruSpatiuSus!=null)
        {
            if(Modul.inaltimeBaraSusCuCeas>=0)
            {
                ViewGroup.LayoutParams params = bannerPentruSpatiuSus.getLayoutParams();
                if(params!=null)
                {
                    params.height = Modul.inaltimeBaraSusCuCeas / 2;
                    bannerPentruSpatiuSus.setLayoutParams(params);
                }

            }
        }

        if(statusBarPentruSpatiuJos!=null)
        {
            if(Modul.inaltimeNavigationBar>=0)
            {
                ViewGroup.LayoutParams params = statusBarPentruSpatiuJos.getLayoutParams();
                if(params!=null)
                {
                    params.height = Modul.inaltimeNavigationBar;
                    statusBarPentruSpatiuJos.setLayoutParams(params);
                }

            }
        }
    }

    @Override
    public void onLowMemory()
    {
        // Only a hint to the VM; nothing else is released here.
        System.gc();
    }

    /**
     * Measures the window in inches (pixels divided by dots per inch) and locks the activity to
     * portrait when the short side is under 7 cm. Example: 1080 px wide at 420 dpi in portrait is
     * 2.57 in, and times 2.54 that is 6.53 cm, so portrait is requested. A side of 1600 px at 240
     * dpi is 6.67 in, about 16.9 cm, so nothing changes.
     */
    private void detectAndRotate()
    {
        // Get the screen size in inches
        WindowManager windowManager = (WindowManager) Modul.parinte.getSystemService(Context.WINDOW_SERVICE);

        final double width, height;

        // API 30 and up measure the current window bounds, while older versions read the real
        // display metrics through ModulCuCompatibilitati. Both paths divide int pixels by float
        // dpi, so the result keeps its fraction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            width = bounds.width() / displayMetrics.xdpi;
            height = bounds.height() / displayMetrics.ydpi;

        } else {
            DisplayMetrics realMetrics = new DisplayMetrics();
            ModulCuCompatibilitati.getRealMetricsCompat(windowManager.getDefaultDisplay(), realMetrics);

            width = realMetrics.widthPixels / realMetrics.xdpi;
            height = realMetrics.heightPixels / realMetrics.ydpi;
        }

        // Check the orientation of the device
        int orientation = getResources().getConfiguration().orientation;

        // In portrait the width is the short side; in landscape, or if the orientation is undefined, use the height
        double ecranLat = orientation == Configuration.ORIENTATION_PORTRAIT ? width : height;

        // If the screen is less than 7 cm, rotate to portrait
        if (ecranLat * 2.54 < 7) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * In landscape the window height is the short side. If it is under 7 cm (height in inches
     * times 2.54), portrait is requested again; for example, 720 px at 320 dpi is 2.25 in, about
     * 5.7 cm. Afterwards, a current screen that implements orientationChangedInterface redraws for
     * the orientation now found in the resources, whatever the orientation is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            //aici cred ca se calculeaza cam ce inseamna fereastra in cm
            WindowManager windowManager = (WindowManager) Modul.parinte.getSystemService(Context.WINDOW_SERVICE);

            final float width, height;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
                Rect bounds = windowMetrics.getBounds();

                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                width = bounds.width() / displayMetrics.xdpi;
                height = bounds.height() / displayMetrics.ydpi;

            } else
            {
                DisplayMetrics realMetrics = new DisplayMetrics();
                ModulCuCompatibilitati.getRealMetricsCompat(windowManager.getDefaultDisplay(), realMetrics);

                width = realMetrics.widthPixels / realMetrics.xdpi;
                height = realMetrics.heightPixels / realMetrics.ydpi;
            }

            //daca inaltimea in landscape e mai mica de 7 cm, atunci ne intoarcem in portret
            if (height * 2.54 < 7)
            {
                MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        //toate view-urile din aplicatie care implementeaza orientationChangedInterface se deseneaza cu noua orientare
        if (MainActivity.this.curentView instanceof orientationChangedInterface)
            ((orientationChangedInterface) MainActivity.this.curentView).orientationChanged(getResources().getConfiguration().orientation);
    }

    //procedura asta o apeleaza singura functia care se declanseaza cand dai back-ul
    public void doLogoutOnBackPressed()
    {
        // Two-press logout. A first press, with the Modul flag false and no pending stamp, records
        // the time, shows a toast and sets Modul.saFacutDejaClickPeButonulDeLogout. A later press
        // measures the elapsed time in whole seconds, and integer division truncates. So 2.9 s
        // gives 2 and logs out through iesireDinCont, while 3.1 s gives 3, which starts a new
        // window from now and shows the toast again. If the Modul flag is false but firstBackClick
        // is not 0, the press does nothing.
        if (Modul.saFacutDejaClickPeButonulDeLogout == false)
        {
            if (firstBackClick == 0)
            {
                firstBackClick = System.nanoTime();
                secondBackClick = 0;
                suntDejaInRutinaOnBack = false;
                Modul.saFacutDejaClickPeButonulDeLogout = true;
                Modul.showToast(Traducere.traduTextulCuIDul(2065),false);
            }
        }
        else
        {
            secondBackClick = System.nanoTime();
            if((secondBackClick - firstBackClick) / 1000000000 > 2)
            {
                firstBackClick = System.nanoTime();
                Modul.showToast(Traducere.traduTextulCuIDul(2065),false);
                suntDejaInRutinaOnBack = false;
            }
            else
                iesireDinCont();
        }
    }

    /**
     * super is never called here, so the default finish never happens. handleBackPress decides
     * everything, including finishing on the login screen.
     */
    @Override
    public void onBackPressed()
    {
        if (Build.VERSION.SDK_INT < 33)
        {
            handleBackPress();
        }
    }

    /**
     * Closes the topmost thing that back should close, in a fixed order. First come the pickers,
     * the group filter or the UIT editor lying on mainContainer. After that, depending on the type
     * of curentView, come overlays tied to that screen or the screen's own doBack. Every early
     * return clears the re-entrancy flag first; otherwise all later back presses would be ignored.
     */
    public void handleBackPress()
    {
        //evitam reintrarea in rutina de back
        if (suntDejaInRutinaOnBack == true)
            return;

        suntDejaInRutinaOnBack = true;

        //inchidem ferestrele deschise deasupra ecranului curent
        for (int i = getContainer().getChildCount() - 1; i >= 0; i--)
        {
            if (getContainer().getChildAt(i) instanceof lupaSpinnerPicker)
            {
                ((lupaSpinnerPicker) getContainer().getChildAt(i)).dismiss();
                suntDejaInRutinaOnBack = false;
                return;
            }

            if (getContainer().getChildAt(i) instanceof lupa_select_ora_nou)
            {
                ((lupa_select_ora_nou) getContainer().getChildAt(i)).dismiss();
                suntDejaInRutinaOnBack = false;
                return;
            }

            if (getContainer().getChildAt(i) instanceof filtruGrupe)
            {
                ((filtruGrupe) getContainer().getChildAt(i)).dismiss();
                suntDejaInRutinaOnBack = false;
                return;
            }

            if (getContainer().getChildAt(i) instanceof add_modif_UIT)
            {
                ((add_modif_UIT) getContainer().getChildAt(i)).doBack();
                suntDejaInRutinaOnBack = false;
                return;
            }
        }

        //procesam ferestrele din spatele calendarelor si din containerul de ferestre incluse in ecranele listate mai jos

        //listaMasini
        if (MainActivity.this.curentView instanceof lupa_lista_masini)
        {
            //ferestrele deschise deasupra ferestrei de lista masini
            lupa_lista_masini curentListaMasini = (lupa_lista_masini) MainActivity.this.curentView;
            // A lupa_detalii_hugo panel lives inside the list view itself, not in mainContainer,
            // so it is looked up among the list's own children.
            for (int i = curentListaMasini.getChildCount() - 1; i >= 0; i--)
            {
                if (curentListaMasini.getChildAt(i) instanceof lupa_detalii_hugo)
                {
                    ((lupa_detalii_hugo) curentListaMasini.getChildAt(i)).doBack();
                    suntDejaInRutinaOnBack = false;
                    return;
                }
            }

            // In UIT codes mode a back press returns to the plain car list. When
            // configFirma.tipUserB2B is 12, back on this screen goes to the two-press logout, as
            // it does on the normal list.
            if (curentListaMasini.suntLaCoduriUIT == true && configFirma.tipUserB2B != 12)
            {
                Modul.parinte.setListaMasiniView(false,true);
            }
            else
            {
                //procedura asta o apeleaza singura functia care se declanseaza cand dai back-ul
                doLogoutOnBackPressed();
            }

        }
        else if (MainActivity.this.curentView instanceof lupa_login_view) //login
        {
            //pentru ecranul de login inchidem aplicatia
            finish();
        }
        else if (MainActivity.this.curentView instanceof lista_coduri_UIT)
        {
            //daca fereastra lista_coduri_UIT e deschisa din locul 1 facem logout, altfel ne intoarcem
            if (((lista_coduri_UIT) MainActivity.this.curentView).deUndeSaDeschisFereastra == 1)
                doLogoutOnBackPressed();
            else
                ((lista_coduri_UIT) MainActivity.this.curentView).doBack();
        }
        else if (MainActivity.this.curentView instanceof LupaDetaliiMasiniCuIntoarcereLaCAN)
        {
            ((LupaDetaliiMasiniCuIntoarcereLaCAN) MainActivity.this.curentView).doBack();

        }
        else if (MainActivity.this.curentView instanceof lupa_detalii_masina)
        {//detaliiMasina
            // On the car details screen, date pickers inside the screen are closed first, then the
            // first matching overlay in mainContainer from the top down. Only when none is found
            // does the screen's own doBack run. The date-picker scan sits inside the container
            // loop, so it runs only while mainContainer has at least one child, which holds
            // whenever this screen is current.
            lupa_detalii_masina curentDetaliiMasina = (lupa_detalii_masina) MainActivity.this.curentView;

            for (int i = getContainer().getChildCount() - 1; i >= 0; i--)
            {
                for (int k = curentDetaliiMasina.getChildCount() - 1; k >= 0; k--)
                    if (curentDetaliiMasina.getChildAt(k) instanceof lupaDatePicker)
                    {
                        ((lupaDatePicker) curentDetaliiMasina.getChildAt(k)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                if (getContainer().getChildAt(i) instanceof lupa_rapoarte)
                {
                    ((lupa_rapoarte) getContainer().getChildAt(i)).doBack();
                    suntDejaInRutinaOnBack = false;
                    return;
                }
                else if (getContainer().getChildAt(i) instanceof lupa_grafice)
                {
                    lupa_grafice curentGrafic = (lupa_grafice) getContainer().getChildAt(i);
                    // A chart whose map panel is visible is dismissed; otherwise its doBack is
                    // called.
                    if (curentGrafic.pnlMap.getVisibility() == View.VISIBLE)
                        curentGrafic.dismiss();
                    else
                        curentGrafic.doBack();

                    suntDejaInRutinaOnBack = false;
                    return;
                }
                else if (getContainer().getChildAt(i) instanceof lupaTrimiteLinkRapid)
                {
                    ((lupaTrimiteLinkRapid) getContainer().getChildAt(i)).dismiss();
                    suntDejaInRutinaOnBack = false;
                    return;
                }
                else if (getContainer().getChildAt(i) instanceof lupa_select_ora)
                {
                    ((lupa_select_ora) getContainer().getChildAt(i)).dismiss();
                    suntDejaInRutinaOnBack = false;
                    return;
                }
                else if (getContainer().getChildAt(i) instanceof lupa_cauta_client)
                {
                    ((lupa_cauta_client) getContainer().getChildAt(i)).dismiss();
                    suntDejaInRutinaOnBack = false;
                    return;
                }
                else if (getContainer().getChildAt(i) instanceof lupa_second_car_list)
                {
                    ((lupa_second_car_list) getContainer().getChildAt(i)).dismiss();
                    suntDejaInRutinaOnBack = false;
                    return;
                }
                else if (getContainer().getChildAt(i) instanceof lupa_add_edit_clienti)
                {
                    ((lupa_add_edit_clienti) getContainer().getChildAt(i)).dismiss();
                    suntDejaInRutinaOnBack = false;
                    return;
                }
                else if (getContainer().getChildAt(i) instanceof lupa_add_edit_poi)
                {
                    ((lupa_add_edit_poi) getContainer().getChildAt(i)).dismiss();
                    suntDejaInRutinaOnBack = false;
                    return;
                }
                else if (getContainer().getChildAt(i) instanceof lista_coduri_UIT)
                {
                    ((lista_coduri_UIT) getContainer().getChildAt(i)).doBack();
                    suntDejaInRutinaOnBack = false;
                    return;
                }
            }

                (( lupa_detalii_masina ) MainActivity.this.curentView).doBack();
        }
        else if (MainActivity.this.curentView instanceof lupa_harta_toate_masinile)
        {//harta toate masinile
            ((lupa_harta_toate_masinile) MainActivity.this.curentView).doBack();
        }
        else if (MainActivity.this.curentView instanceof lupa_harta_GPS)
        {//harta GPS
            ((lupa_harta_GPS) MainActivity.this.curentView).doBack();
        }
        else if (MainActivity.this.curentView instanceof lupa_lista_masini_CAN)
        {//lista masini can
            ((lupa_lista_masini_CAN) MainActivity.this.curentView).doBack();
        }
        else if (MainActivity.this.curentView instanceof lupa_can_view)
        {//vizualizare can
            ((lupa_can_view) MainActivity.this.curentView).doBack();
        }
        else if (MainActivity.this.curentView instanceof lupa_derulare_traseu)
        {//derulare traseu
            ((lupa_derulare_traseu) MainActivity.this.curentView).doBack();
        }
        else if (MainActivity.this.curentView instanceof lupa_camera_view)
        {//camera
            ((lupa_camera_view) MainActivity.this.curentView).doBack();
        }
        else if (MainActivity.this.curentView instanceof lupa_schimbare_parola)
        {//schimbare parola
            ((lupa_schimbare_parola) MainActivity.this.curentView).doBack();
        }
        else if (MainActivity.this.curentView instanceof lupa_rapoarte)
        {//rapoarte
            ((lupa_rapoarte) MainActivity.this.curentView).doBack();
        }
        else if (MainActivity.this.curentView instanceof lupa_grafice)
        {//grafice
            ((lupa_grafice) MainActivity.this.curentView).doBack();
        }

        // Reached after a screen-level action (doBack, finish or logout). The flag is cleared so
        // the next back press is handled.
        System.gc();
        suntDejaInRutinaOnBack = false;
    }

    /**
     * Looks the container up on every call instead of caching it. It is the same view that the
     * screen-switching methods fill.
     */
    public RelativeLayout getContainer()
    {
        return (RelativeLayout) findViewById(R.id.mainContainer);
    }

    ///////// Loginul pe aplicatie
    public void setLoginView()
    {
        // Session state is reset before the login view exists, so nothing from the previous
        // account reaches it.
        logoutProcedure();

        RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        // curentView is cleared before the children are removed and set again only once the new
        // screen is built. Every screen switch in this class follows this pattern.
        curentView = null;
        mainContainer.removeAllViews();
        // getLayoutParams returns null for a view that has none, so this relies on lupa_login_view
        // setting its own params. They are forced to MATCH_PARENT so the login screen fills the
        // container.
        final lupa_login_view loginView = new lupa_login_view(this.getBaseContext(), null);
        ViewGroup.LayoutParams paramsL = loginView.getLayoutParams();
        paramsL.height = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsL.width = ViewGroup.LayoutParams.MATCH_PARENT;
        loginView.setLayoutParams(paramsL);

        MainActivity.this.curentView = loginView;
        mainContainer.addView(MainActivity.this.curentView, 0);
    }

    /**
     * Setează view-ul cu lista de mașini
     *
     * @param suntDeLaCoduriUIT true dacă se vine de la coduri UIT
     * @param esteResetareaDataLaCoduriUIT true dacă se resetează data la coduri UIT
     */
    public void setListaMasiniView(boolean suntDeLaCoduriUIT,boolean esteResetareaDataLaCoduriUIT)
    {
        // Logs which variant is opened, then restores the banner buttons and the transparent
        // banner background that other screens hide or color.
        if (suntDeLaCoduriUIT == false)
            WebFunctions.scrieInLogPeServer("Deschidere fereastra - lista masini");
        else
            WebFunctions.scrieInLogPeServer("Deschidere fereastra - lista masini cu coduri UIT");

        //Afisez butonale de iesire si de refresh in banner
        Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(true, true);

        //Fac ca fundalul meniului sa revina transparent
        Modul.parinte.banner.seteazaBackroundColorat(false);

        // Refresh timings depend on the list detail mode and on the device class. Detail mode 1 or
        // 2 gives 12 and 10 on phones and 36 and 18 on tablets; any other mode gives 30 and 14, or
        // 50 and 36. The first number goes to IntervalRefreshLista and the second to
        // IntervalBufferRefreshLista.
        if (Modul.parinte.banner.detaliiListaMasini == 1 || Modul.parinte.banner.detaliiListaMasini == 2) {
            if (!DeviceUtils.isTablet())
            {
                Modul.IntervalRefreshLista = 12;
                Modul.IntervalBufferRefreshLista = 10;
            }
            else
            {
                Modul.IntervalRefreshLista = 36;
                Modul.IntervalBufferRefreshLista = 18;
            }
        }
        else {
            if (!DeviceUtils.isTablet())
            {
                Modul.IntervalRefreshLista = 30;
                Modul.IntervalBufferRefreshLista = 14;
            }
            else
            {
                Modul.IntervalRefreshLista = 50;
                Modul.IntervalBufferRefreshLista = 36;
            }
        }

        // Unblocks the login view, if it is still the current screen, before it is replaced by
        // either branch below.
        if (MainActivity.this.curentView instanceof lupa_login_view)
        {
            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
        }

        //daca avem numai camere modificam afisarea
        if(dateHarta.masini.getNrLiniiDinTable(0)==0 && configFirma.accPoze && !configFirma.accUndeMaAflu)
            setCameraView();
        else
        {
            // Camera-only accounts (no rows in table 0 of dateHarta.masini, photo access on,
            // location access off) were sent to the camera screen above. Everyone else gets the
            // car list, which also becomes dateLista.listaMasiniEvents.
            RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
            MainActivity.this.curentView = null;
            mainContainer.removeAllViews();
            lupa_lista_masini listaMasini = new lupa_lista_masini(MainActivity.this.getBaseContext(), null, suntDeLaCoduriUIT, esteResetareaDataLaCoduriUIT);
            MainActivity.this.curentView = listaMasini;
            mainContainer.addView(MainActivity.this.curentView, 0);
            dateLista.listaMasiniEvents = listaMasini;

            //mesajele de la login se afiseaza o singura data pe sesiune
            if (!dateDeSesiune.amAfisatMesajele) {
                // The flag is set before the dialogs are posted, so a second call in the same
                // session shows none of them; logoutProcedure sets it back to false for the next
                // login. The three posts run 400, 600 and 800 ms after this point, so the block,
                // maintenance and client messages open in that order. Each one is shown only when
                // its condition holds.
                dateDeSesiune.amAfisatMesajele = true;
                // Handler pentru prima fereastra
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        // If the activity can no longer show windows, show throws. The catch logs
                        // a fixed text rather than the caught exception, and the other two dialogs
                        // still run.
                        try
                        {
                            if(configFirma.esteSuspect == true)
                            {
                                new lupa_mesaj_login(MainActivity.this,1).show();
                            }

                        }
                        catch (Exception e)
                        {
                            WebFunctions.scrieInLogPeServer("ATENTIE: fereastra cu mesajul de blocaj nu a putut deschisa. S-a generat mesajul: android.view.WindowManager$BadTokenException: Unable to add window. Is your activity running?");
                        }
                    }
                }, 400);

                // Handler pentru a doua fereastra
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        try
                        {
                            if(configFirma.mesajMentenanta!=null)
                                if(configFirma.mesajMentenanta.length()>0)
                                    new lupa_mesaj_login(MainActivity.this,2).show();
                        }
                        catch (Exception e)
                        {
                            WebFunctions.scrieInLogPeServer("ATENTIE: fereastra cu mesajul de mentenanta nu a putut deschisa. S-a generat mesajul: android.view.WindowManager$BadTokenException: Unable to add window. Is your activity running?");
                        }

                    }
                }, 600);

                // Handler pentru a treia fereastra
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        try
                        {
                            if(configFirma.mesajPersonalizatClient!=null)
                                if(configFirma.mesajPersonalizatClient.length()>0)
                                    new lupa_mesaj_login(MainActivity.this,3).show();
                        }
                        catch (Exception e)
                        {
                            WebFunctions.scrieInLogPeServer("ATENTIE: fereastra cu mesajul personalizat pe client nu a putut deschisa. S-a generat mesajul: android.view.WindowManager$BadTokenException: Unable to add window. Is your activity running?");
                        }
                    }
                }, 800);
            }
        }
    }

    //deschide fereastra cu detaliile masinii pe harta
    public void setDetaliiMasina(final int idMasina)
    {
        // Below API 29 the map needs storage permission. When it is missing,
        // checkIfWeHavePermissionForStorage has already started the request, through a
        // confirmation dialog for REQUEST_STORGE_FOR_MAPS, and this call stops. The user has to
        // open the screen again after granting.
        if(Build.VERSION.SDK_INT < 29 && !Modul.parinte.checkIfWeHavePermissionForStorage(Modul.REQUEST_STORGE_FOR_MAPS))
        {
            WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la storage pentru a folosi harta (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra Vizualizara Masina pe Harta.");
            return;
        }

        // Read on the calling thread before the worker starts. The plate number is looked up by
        // the car's row index in table 0.
        final String nrInmatriculare = dateHarta.masini.getDataAtTableLineColumn(0, dateLista.indexulmasiniiDupaID(idMasina), "nrInmatriculare");

        Modul.arataHUD(Modul.parinte, false, null);

        // The server call blocks, so it runs on a worker thread and its results are posted back to
        // the main looper. The HUD-hide post is queued after the screen post, so the new screen is
        // in place before the HUD disappears. If the server call fails, only the HUD is hidden and
        // the current screen stays.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                //01 - preluam detaliile traseului si ultima pozitie de la server
                final  clsDetaliiTraseu  dt = new clsDetaliiTraseu();

                if (WebFunctions.aflaDetaliiTraseuSiUltimaPozitieAMasinii(idMasina, dateDeSesiune.dataSelectata, dt)) {

                    //02 - daca nu avem pozitie
                    if (dt.ultimaLatitudine == 0 && dt.ultimaLongitudine == 0) {
                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(736));
                            }
                        });
                    }
                    else
                    {


                        //03 - avem datele normale
                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, false);    //reanagajez parte din banner

                                RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
                                MainActivity.this.curentView = null;
                                mainContainer.removeAllViews();
                                lupa_detalii_masina curentDetaliiMasina = new lupa_detalii_masina(MainActivity.this.getBaseContext(), null, idMasina, nrInmatriculare, dt);
                                MainActivity.this.curentView = curentDetaliiMasina;
                                mainContainer.addView(MainActivity.this.curentView, 0);
                            }
                        });
                    }
                }

                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run()
                    {
                        Modul.ascundeHUD();
                    }
                });
            }

        }).start();
    }

    //deschide fereastra de derulare a traseului
    public void setDerulareTraseu(final int idMasina,final clsDetaliiTraseu dt)
    {
        // Uses the same worker pattern as setDetaliiMasina, for route playback. The playback
        // screen opens only when dt has a position and the cleaned route from csvW.Traseu keeps
        // more than 2 points. With 2 or fewer points, an alert is shown and the car details screen
        // is opened instead.
        Modul.arataHUD(Modul.parinte, false, null);

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                final WraperCSVTraseuCuOpriri csvW = new WraperCSVTraseuCuOpriri();

                if (WebFunctions.aflaTraseuCuOpriri(true,idMasina, csvW))
                {

                    if (dt.ultimaLatitudine == 0 && dt.ultimaLongitudine == 0)
                    {
                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(736));
                            }
                        });
                    }
                    else
                    {
                        // curataTraseu runs on the point list converted from the CSV route. A
                        // result of size 0, 1 or 2 counts as too short to play.
                        if (lupa_derulare_traseu.curataTraseu(ManagerTraseu.convertCSVtoListaPuncteTraseu(csvW.Traseu)).size() <= 2)
                        {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(1070));
                                    Modul.parinte.setDetaliiMasina(idMasina);
                                }
                            });

                        }
                        else
                        {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
                                    MainActivity.this.curentView = null;
                                    mainContainer.removeAllViews();
                                    lupa_derulare_traseu derulareTraseu = new lupa_derulare_traseu(MainActivity.this.getBaseContext(), idMasina, dt, csvW);
                                    MainActivity.this.curentView = derulareTraseu;
                                    mainContainer.addView(MainActivity.this.curentView, 0);
                                }
                            });
                        }
                    }
                }

                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.ascundeHUD();
                    }
                });

            }

        }).start();
    }

    ////////// Afisarea hartii cu toate masinile
    public void setHartaToateMasinile(CSV listaMasini)
    {
        // Synchronous switch: the car list passed in goes straight to the map screen, with no
        // server call and no HUD.
        Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, false);    //reanagajez parte din banner

        RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        MainActivity.this.curentView = null;
        mainContainer.removeAllViews();
        final lupa_harta_toate_masinile hartaToateMasinile = new lupa_harta_toate_masinile(MainActivity.this.getBaseContext(), null, listaMasini);
        MainActivity.this.curentView = hartaToateMasinile;
        mainContainer.addView(MainActivity.this.curentView, 0);
    }

    ////////// Afisarea hartii unde sunt
    public void setHartaGPS()
    {
        // The same storage gate as setDetaliiMasina: below API 29 the map is not opened until
        // storage permission is granted.
        if(Build.VERSION.SDK_INT < 29 && !Modul.parinte.checkIfWeHavePermissionForStorage(Modul.REQUEST_STORGE_FOR_MAPS))
        {
            WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la storage pentru a folosi harta (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra Unde Sunt.");
            return;
        }

        Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, false);    //reanagajez parte din banner

        RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        MainActivity.this.curentView = null;
        mainContainer.removeAllViews();
        final lupa_harta_GPS hartaGPS = new lupa_harta_GPS(MainActivity.this.getBaseContext());
        MainActivity.this.curentView = hartaGPS;
        mainContainer.addView(MainActivity.this.curentView, 0);
    }

    /**
     * Resets the selected date, then fetches the CAN car list on a worker thread. On success the
     * list screen replaces the current one; on failure the current screen stays. The last post
     * hides the HUD in both cases.
     */
    public void setlistaMasiniCAN()
    {
        Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, false);    //reanagajez parte din banner

        //33 - resetez data selectata
        dateDeSesiune.reseteazaData();

        //34 - Afisez HUD-ul de incarcare
        Modul.arataHUD(Modul.parinte, false, null);

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                //35 - Preiau masinile cu CAN de pe server
                final CSVWrapper csvW = new CSVWrapper();
                if (WebFunctions.aflaListaMasiniCAN(csvW))
                {

                    //36 - Afisez lista propriuzisa de masini
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
                            MainActivity.this.curentView = null;
                            mainContainer.removeAllViews();
                            final lupa_lista_masini_CAN listaMasiniCAN = new lupa_lista_masini_CAN(MainActivity.this.getBaseContext(), csvW.csv);
                            MainActivity.this.curentView = listaMasiniCAN;

                            // getContainer returns the same mainContainer that was looked up a few
                            // lines above.
                            getContainer().addView(MainActivity.this.curentView, 0);
                        }
                    });
                }

                //37 - Ascund HUD-ul
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.ascundeHUD();
                    }
                });
            }

        }).start();
    }

    /**
     * One server call fills detalii, info and praguri, which are passed with the plate number and
     * id to lupa_can_view. When the call fails, nothing changes on screen apart from the HUD being
     * hidden.
     */
    public void setCanView(final int idMasina, final String nrInmat)
    {
        //35 - Afisez HUD-ul de incarcare
        Modul.arataHUD(Modul.parinte, false, null);

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                //36 - Preiau detaliile CAN de pe server
                final CSVWrapper detalii = new CSVWrapper();
                final CSVWrapper info = new CSVWrapper();
                final clsPraguriNoteSoferi_CanBus praguri = new clsPraguriNoteSoferi_CanBus();

                if (WebFunctions.aflaDetaliiCAN(idMasina, detalii, info, praguri)) {

                    //37 - Afisez fereastra CAN
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
                            MainActivity.this.curentView = null;
                            mainContainer.removeAllViews();
                            final lupa_can_view canView = new lupa_can_view(MainActivity.this.getBaseContext(), detalii.csv, info.csv, praguri,nrInmat,idMasina);
                            MainActivity.this.curentView = canView;
                            getContainer().addView(MainActivity.this.curentView, 0);
                        }
                    });
                }

                //38 - Ascund HUD-ul
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.ascundeHUD();
                    }
                });
            }

        }).start();
    }

    /**
     * Runs synchronously with data the caller already has. dt is handed on as is, and
     * handleBackPress routes back presses on this screen to its own doBack.
     */
    public void setDetaliiMasinaCuIntoarcereLaCan(int idMasina,String nrInmatriculare,clsDetaliiTraseu dt)
    {
        RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        MainActivity.this.curentView = null;
        mainContainer.removeAllViews();
        final LupaDetaliiMasiniCuIntoarcereLaCAN detalii = new LupaDetaliiMasiniCuIntoarcereLaCAN(this.getBaseContext(), null, idMasina, nrInmatriculare, dt);
        MainActivity.this.curentView = detalii;
        mainContainer.addView(MainActivity.this.curentView, 0);
    }

    /**
     * Also reached from setListaMasiniView for camera-only accounts, in which case it replaces the
     * login screen.
     */
    public void setCameraView()
    {
        Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, false);    //reanagajez parte din banner

        RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        MainActivity.this.curentView = null;
        mainContainer.removeAllViews();
        final lupa_camera_view cameraView = new lupa_camera_view(MainActivity.this.getBaseContext());
        MainActivity.this.curentView = cameraView;
        mainContainer.addView(MainActivity.this.curentView, 0);
    }

    public void setPassView()
    {
        Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, false);    //reanagajez parte din banner

        RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        MainActivity.this.curentView = null;
        mainContainer.removeAllViews();
        final lupa_schimbare_parola schimbareParola = new lupa_schimbare_parola(MainActivity.this.getBaseContext());
        MainActivity.this.curentView = schimbareParola;
        mainContainer.addView(MainActivity.this.curentView, 0);

        WebFunctions.scrieInLogPeServer("Deschidere fereastra Schimbare Parola");
    }

    /**
     * Unlike the screen-switching methods, this one does not replace curentView. The filter is
     * added on top of the current screen as the last child, which is where handleBackPress looks
     * for it to dismiss it. Both runnables passed to it bring the banner exit and refresh buttons
     * back.
     */
    public void setFiltruGrupeView()
    {
        Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, false);    //reanagajez parte din banner

        final RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);

        ////////
        final Runnable arataBanner = new Runnable() {
            public void run()
            { Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(true,true); }
        };

        final Runnable refreshDenumiri = new Runnable() {
            public void run()
            { Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(true,true); }
        };

        //fereastra de filtru se deschide deasupra ecranului curent
        filtruGrupe filtru = new filtruGrupe(MainActivity.this.getBaseContext(), null,arataBanner,refreshDenumiri);
        mainContainer.addView(filtru);

        WebFunctions.scrieInLogPeServer("Deschidere fereastra Filtru Sucursale/Puncte de lucru/Grupe");
    }

    /**
     * undeSunt selects the placement. With 1 the reports list becomes the main screen; any other
     * value adds it as an overlay on top of the current screen, and handleBackPress closes that
     * overlay while the car details screen is current. On success the HUD is hidden inside the
     * same post after the view is added; on failure a separate post hides it.
     */
    public void setRapoarteView(final int undeSunt,final int idMasiniSelectata)
    {
        Modul.arataHUD(Modul.parinte, false, null,true,true,"");

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                //----
                final CSVWrapper csvListe = new CSVWrapper();
                if (WebFunctions.aflaListaCuRapoarte(csvListe,undeSunt,idMasiniSelectata))
                {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run()
                        {
                            Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false,false);

                            dateDeSesiune.textSelectat = "";

                            // Handed to lupa_rapoarte; when run, it sets the banner background
                            // back to colored.
                            Runnable reseteazaBanner = new Runnable()
                            {
                                public void run()
                                {Modul.parinte.banner.seteazaBackroundColorat(true);}
                            };

                            // Only undeSunt 1 replaces curentView. With other values the current
                            // screen stays under the overlay, so lifecycle and orientation calls
                            // still go to that screen.
                            if(undeSunt == 1)
                            {
                                RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
                                MainActivity.this.curentView = null;
                                mainContainer.removeAllViews();
                                lupa_rapoarte rapoarte = new lupa_rapoarte(Modul.parinte.getBaseContext(), null,null,reseteazaBanner,null,csvListe.csv,"NumeRaport",undeSunt,idMasiniSelectata);
                                MainActivity.this.curentView = rapoarte;
                                mainContainer.addView(MainActivity.this.curentView, 0);

                            }
                            else
                            {
                                lupa_rapoarte rapoarte = new lupa_rapoarte(Modul.parinte.getBaseContext(), null,null,reseteazaBanner,null,csvListe.csv,"NumeRaport",undeSunt,idMasiniSelectata);
                                Modul.parinte.getContainer().addView(rapoarte);
                            }

                            Modul.ascundeHUD();
                        }
                    });
                }
                else
                {
                    //12 - Inchid HUD-ul chiar daca e NOK
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.ascundeHUD();
                        }
                    });
                }
            }

        }).start();
    }

    /**
     * Follows the same flow and placement rule as setRapoarteView, for charts, but leaves the
     * banner buttons as they are.
     */
    public void setGraficeView(final int undeSunt,final int idMasiniSelectata)
    {
        Modul.arataHUD(Modul.parinte, false, null,true,true,"");

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                final CSVWrapper csvListe = new CSVWrapper();
                if (WebFunctions.aflaListaCuGrafice(csvListe,undeSunt,idMasiniSelectata))
                {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run()
                        {
                            dateDeSesiune.textSelectat = "";

                            Runnable reseteazaBanner = new Runnable()
                            {
                                public void run()
                                {Modul.parinte.banner.seteazaBackroundColorat(true);}
                            };

                            if(undeSunt == 1)
                            {
                                RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
                                MainActivity.this.curentView = null;
                                mainContainer.removeAllViews();
                                lupa_grafice grafice = new lupa_grafice(Modul.parinte.getBaseContext(), null,null,reseteazaBanner,csvListe.csv,"NumeRaport",undeSunt,idMasiniSelectata);
                                MainActivity.this.curentView = grafice;
                                mainContainer.addView(MainActivity.this.curentView, 0);
                            }
                            else
                            {
                                lupa_grafice grafice = new lupa_grafice(Modul.parinte.getBaseContext(), null,null,reseteazaBanner,csvListe.csv,"NumeRaport",undeSunt,idMasiniSelectata);
                                Modul.parinte.getContainer().addView(grafice);
                            }

                            Modul.ascundeHUD();
                        }
                    });
                }
                else
                {
                    //12 - Inchid HUD-ul chiar daca e NOK
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.ascundeHUD();
                        }
                    });
                }
            }

        }).start();
    }

    /**
     * deLaDataPicker picks the arataHUD call with both extra flags true. The plate number is read
     * before the worker starts. With deUndeSaDeschisFereastra 2 the UIT list is an overlay: one
     * already in mainContainer is refreshed in place, and a new one is added only if none exists.
     * Any other value replaces the current screen, and with 1 handleBackPress later treats back on
     * that screen as logout.
     */
    public void setlistaCoduriUIT(final int idMasina, final int deUndeSaDeschisFereastra,final boolean deLaDataPicker,final boolean esteActualizareDupaAddModifyStergere,final boolean doarCodurileUITFinalizate)
    {
        if(deLaDataPicker==false)
            Modul.arataHUD(Modul.parinte, false, null,false,false,"");
        else
            Modul.arataHUD(Modul.parinte, false, null,true,true,"");

        final String nrInmatriculare = dateHarta.masini.getDataAtTableLineColumn(0,dateLista.indexulmasiniiDupaID(idMasina),  "nrInmatriculare");

        new Thread(new Runnable() {
            @Override
            public void run()
            {
                final CSVWrapper csvW = new CSVWrapper();

                if (WebFunctions.aflaListaCuCoduiUITPeMasina(csvW, idMasina, nrInmatriculare,esteActualizareDupaAddModifyStergere,doarCodurileUITFinalizate))
                {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run()
                        {
                            if(deUndeSaDeschisFereastra == 2)
                            {
                                lista_coduri_UIT codUIT = null;
                                boolean amGasitCodurileInTreeViewAnteriorDeschis = false;

                                // Searched from the top child down; only the first
                                // lista_coduri_UIT found is refreshed.
                                for (int i = getContainer().getChildCount() - 1; i >= 0; i--) {
                                    if (getContainer().getChildAt(i) instanceof lista_coduri_UIT) {
                                        amGasitCodurileInTreeViewAnteriorDeschis = true;

                                        codUIT = (lista_coduri_UIT) getContainer().getChildAt(i);
                                        // Refresh order: new data, then reselecting the edited
                                        // record by dateDeSesiune.uit_idInregistrareModificat,
                                        // then the flag, then actualizeazaAlteDetalii. Both
                                        // creation paths below use the same order.
                                        codUIT.refreshData(csvW.csv);
                                        codUIT.selecteazaInregistrareaModificata(dateDeSesiune.uit_idInregistrareModificat);
                                        // doarCodurileUITFinalizate is stored unchanged in
                                        // suntLaCodurileNefinalizate on all three paths.
                                        codUIT.suntLaCodurileNefinalizate = doarCodurileUITFinalizate;
                                        codUIT.actualizeazaAlteDetalii();
                                        break;
                                    }
                                }

                                if(amGasitCodurileInTreeViewAnteriorDeschis == false)
                                {
                                    codUIT = new lista_coduri_UIT(MainActivity.this.getBaseContext(), csvW.csv, deUndeSaDeschisFereastra, idMasina, nrInmatriculare);
                                    codUIT.selecteazaInregistrareaModificata(dateDeSesiune.uit_idInregistrareModificat);
                                    codUIT.suntLaCodurileNefinalizate = doarCodurileUITFinalizate;
                                    codUIT.actualizeazaAlteDetalii();
                                    Modul.parinte.getContainer().addView(codUIT);

                                }
                            }
                            else
                            {
                                RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
                                MainActivity.this.curentView = null;
                                mainContainer.removeAllViews();
                                final lista_coduri_UIT codUIT = new lista_coduri_UIT(MainActivity.this.getBaseContext(), csvW.csv, deUndeSaDeschisFereastra, idMasina, nrInmatriculare);
                                codUIT.selecteazaInregistrareaModificata(dateDeSesiune.uit_idInregistrareModificat);
                                codUIT.suntLaCodurileNefinalizate = doarCodurileUITFinalizate;
                                codUIT.actualizeazaAlteDetalii();
                                MainActivity.this.curentView = codUIT;
                                mainContainer.addView(MainActivity.this.curentView, 0);
                            }

                            Modul.ascundeHUD();
                        }
                    });
                }
                else
                {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run()
                        {
                            // On failure, a login view that is still current is unblocked and its
                            // status label is cleared, so a login that ends here can be tried
                            // again.
                            if(MainActivity.this.curentView instanceof lupa_login_view)
                            {
                                ((lupa_login_view) MainActivity.this.curentView).blocheazaUI(false);
                                ((lupa_login_view) MainActivity.this.curentView).lbl_stare.setText("");
                            }
                            Modul.ascundeHUD();
                        }
                    });
                }
            }

        }).start();
    }

    /**
     * Uses three separate try blocks, so a failure in one step does not skip the others. The
     * current screen is told it is in the foreground, and the about dialog is dismissed unless
     * Modul.saInitiatTrimitereEmailSauSunatPeTelefon is set. banner.qa, if set, is dismissed and
     * cleared.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        try {
            if (MainActivity.this.curentView instanceof LifeCycleInterface)
                ((LifeCycleInterface) MainActivity.this.curentView).onForeground();
        } catch (Exception err) {
        }

        try {
            if (despreNoi != null && !Modul.saInitiatTrimitereEmailSauSunatPeTelefon)
                despreNoi.dismiss();
        }
        catch (Exception err) { }

        try
        {
            //daca era deschis si trebuie de inchis...
            if (Modul.parinte.banner.qa != null) {
                Modul.parinte.banner.qa.dismiss();
                Modul.parinte.banner.qa = null;
            }
        }
        catch (Exception err)
        {

        }
    }

    /**
     * Mirrors onResume for the current screen, but an exception thrown by onBackground is not
     * caught here.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (MainActivity.this.curentView instanceof LifeCycleInterface)
            ((LifeCycleInterface) MainActivity.this.curentView).onBackground();
    }

    /**
     * Returns the usable window size in pixels. From API 30 the system bar and cutout insets are
     * subtracted whether or not the bars are showing: bounds of 1080x2400 with an 80 px top inset
     * and a 48 px bottom inset give 1080x2272. Older versions return the display metrics as they
     * are. Any Throwable yields (0, 0), which callers must be ready for.
     */
    public static Point getCurrentWindowSize(Context context)
    {
        try
        {
            if (android.os.Build.VERSION.SDK_INT >= 30)
            {
                WindowMetrics windowMetrics =
                        context.getSystemService(WindowManager.class).getCurrentWindowMetrics();

                android.graphics.Insets insets = windowMetrics.getWindowInsets()
                        .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() |
                                WindowInsets.Type.displayCutout());

                Rect bounds = windowMetrics.getBounds();
                int windowWidth = bounds.width() - insets.left - insets.right;
                int windowHeight = bounds.height() - insets.top - insets.bottom;
                return new Point(windowWidth, windowHeight);
            }
            else
            {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        catch (Throwable t)
        {
            return new Point(0, 0);
        }
    }

    /**
     * Obtine bitmap-ul din URI
     * @param uri URI-ul imaginii
     * @return Bitmap-ul
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        // A null URI is turned into an IOException so callers handle it with the other read
        // failures. The API level then picks ImageDecoder (28 and up) or BitmapFactory.
        if (uri == null) {
            throw new IOException("URI is null");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28+: Folosește ImageDecoder
            return getBitmapFromUriModern(uri);
        } else {
            // API sub 28: Folosește BitmapFactory (metoda clasică)
            return getBitmapFromUriLegacy(uri);
        }
    }

    /**
     * Metoda modernă folosind ImageDecoder (API 28+)
     */
    private Bitmap getBitmapFromUriModern(Uri uri) throws IOException {
        // Decodes at full resolution; no scaling is applied on this path.
        return ImageDecoder.decodeBitmap(
                ImageDecoder.createSource(getContentResolver(), uri)
        );
    }

    /**
     * Metoda clasică folosind BitmapFactory (API < 28)
     */
    @Deprecated
    private Bitmap getBitmapFromUriLegacy(Uri uri) throws IOException {
        // Delegates to the stream reader, which also decodes at full size.
        return getBitmapFromInputStream(uri);
    }

    /**
     * Extrage bitmap din InputStream
     */
    private Bitmap getBitmapFromInputStream(Uri uri) throws IOException {
        // try-with-resources closes the stream on every path. openInputStream may return null,
        // which is turned into an IOException, and decodeStream returns null for data it cannot
        // decode.
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                throw new IOException("Cannot open input stream for URI: " + uri);
            }

            return BitmapFactory.decodeStream(inputStream);
        }
    }

    /**
     * Obtine bitmap-ul din URI cu optiuni de scalare pentru imagini mari
     * @param uri URI-ul imaginii
     * @param maxWidth Latimea maxima dorita
     * @param maxHeight Inaltimea maxima dorita
     * @return Bitmap scalat
     */
    private Bitmap getBitmapFromUriWithOptions(Uri uri, int maxWidth, int maxHeight)
            throws IOException {
        // The scaled variant that onActivityResult calls with limits of 1920x1080. Both branches
        // shrink only by the power of two from calculateInSampleSize, so the result is not
        // guaranteed to fit within the limits.
        if (uri == null) {
            throw new IOException("URI is null");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getBitmapFromUriModernWithOptions(uri, maxWidth, maxHeight);
        } else {
            return getBitmapFromUriLegacyWithOptions(uri, maxWidth, maxHeight);
        }
    }

    /**
     * Versiunea modernă cu scalare folosind ImageDecoder
     */
    private Bitmap getBitmapFromUriModernWithOptions(Uri uri, int maxWidth, int maxHeight)
            throws IOException {

        ImageDecoder.Source source = ImageDecoder.createSource(getContentResolver(), uri);
        // The header listener runs once the image size is known and before any pixels are decoded,
        // so the sample size chosen from info applies to this decode. A sample size of 1 leaves
        // the decoder untouched.
        return ImageDecoder.decodeBitmap(source, new ImageDecoder.OnHeaderDecodedListener() {
            @Override
            public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info,
                                        ImageDecoder.Source source) {
                int width = info.getSize().getWidth();
                int height = info.getSize().getHeight();

                // Calculeaza scalarea necesara
                int sampleSize = calculateInSampleSize(width, height, maxWidth, maxHeight);

                if (sampleSize > 1) {
                    decoder.setTargetSampleSize(sampleSize);
                }
            }
        });
    }

    /**
     * Versiunea clasică cu scalare
     */
    @Deprecated
    private Bitmap getBitmapFromUriLegacyWithOptions(Uri uri, int maxWidth, int maxHeight)
            throws IOException {

        // Reads the URI in two passes. The first, with inJustDecodeBounds, fills only outWidth and
        // outHeight and returns no bitmap. That stream is then used up, so the second pass opens a
        // new one to decode with the computed inSampleSize.
        ContentResolver resolver = getContentResolver();

        // Decodează doar dimensiunile pentru a calcula scalarea
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try (InputStream inputStream = resolver.openInputStream(uri)) {
            if (inputStream == null) {
                throw new IOException("Cannot open input stream for URI: " + uri);
            }
            BitmapFactory.decodeStream(inputStream, null, options);
        }


        // Calculează scalarea necesară
        options.inSampleSize = calculateInSampleSize(
                options.outWidth, options.outHeight, maxWidth, maxHeight);

        // Decodează imaginea cu scalarea calculată
        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, giving up alpha and some
        // color depth. A 1920x1080 image drops from about 8.3 MB to about 4.1 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565; // Economisește memorie
        options.inDither = true;

        try (InputStream inputStream = resolver.openInputStream(uri)) {
            if (inputStream == null) {
                throw new IOException("Cannot open input stream for URI: " + uri);
            }

            return BitmapFactory.decodeStream(inputStream, null, options);
        }

    }

    /**
     * Calculează factorul de scalare pentru a nu depăși dimensiunile dorite
     */
    private int calculateInSampleSize(int originalWidth, int originalHeight,
                                      int requestedWidth, int requestedHeight) {
        // Returns the largest power of two that keeps both halved sides at or above the request.
        // Example: 4000x3000 against 1920x1080 halves to 2000x1500. Since 1500/1 >= 1080 and
        // 2000/1 >= 1920, the size becomes 2; then 1500/2 = 750 < 1080 stops the loop, giving 2
        // and a 2000x1500 result. An image within both limits gets 1. One that is over on only one
        // side can also get 1: 8000x1000 stays full size because 500 < 1080.
        int inSampleSize = 1;

        if (originalHeight > requestedHeight || originalWidth > requestedWidth) {
            final int halfHeight = originalHeight / 2;
            final int halfWidth = originalWidth / 2;

            // Folosește calculul eficient pentru sample size
            while ((halfHeight / inSampleSize) >= requestedHeight &&
                    (halfWidth / inSampleSize) >= requestedWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Only the camera request code is handled, and only while the camera screen is current. Up to
     * API 32 the camera view reads the photo itself. From 33 the photo is decoded here from
     * Modul.imageUriForCamera, scaled toward 1920x1080, and handed over as a Bitmap. A result
     * other than RESULT_OK calls gotCancelFromCamera.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        //rezultatul de la camera
        if (requestCode == Camera.ACTION_TAKE_PHOTO_B)
        {
            // OutOfMemoryError is an Error, not an Exception, so it needs a catch of its own, and
            // IOException has to be caught before Exception. Every handler hides the HUD, then
            // shows an alert.
            try
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    if ((MainActivity.this.curentView instanceof lupa_camera_view)) {
                        if (Build.VERSION.SDK_INT <= 32) {
                            ((lupa_camera_view) MainActivity.this.curentView).gotImageFromCamera();
                        } else {
                            // Folosește URI-ul stocat global pentru a prelua bitmap-ul
                            Bitmap bitmap = getBitmapFromUriWithOptions(Modul.imageUriForCamera, 1920, 1080);
                            ((lupa_camera_view) MainActivity.this.curentView).gotImageFromCamera(bitmap);
                        }
                    }
                }
                else
                    if ((MainActivity.this.curentView instanceof lupa_camera_view)) {
                    ((lupa_camera_view) MainActivity.this.curentView).gotCancelFromCamera();
                }
            }
            catch (OutOfMemoryError e) {
                // Gestionează situația când imaginea este prea mare pentru a fi procesată
                Modul.ascundeHUD();
                Modul.showAlertBox("LUPA GPS", "Imaginea este prea mare pentru a fi procesat\u0103. V\u0103 rug\u0103m s\u0103 \u00eencerca\u021bi cu o imagine mai mic\u0103 sau s\u0103 reduce\u021bi rezolu\u021bia camerei.");
                System.gc(); // Încearcă să eliberezi memoria
            }
            catch (IOException e) {
                Modul.ascundeHUD();
                Modul.showAlertBox("LUPA GPS", "Imaginea nu a putut fi citit\u0103. V\u0103 rug\u0103m s\u0103 verifica\u021bi dac\u0103 fi\u0219ierul exist\u0103 \u0219i aplica\u021bia are permisiunile necesare.");
            }
            catch (Exception e) {
                Modul.ascundeHUD();
                Modul.showAlertBox("LUPA GPS", "Poza nu a putut fi preluat\u0103. V\u0103 rug\u0103m s\u0103 verifica\u021bi dac\u0103 aplica\u021bia are acces la storage, iar apoi re\u00eencerca\u021bi.");
            }
        }
    }

    //reporneste aplicatia
    public void restartActivity()
    {
        // getLaunchIntentForPackage can return null; the call on it then throws, and the catch
        // leaves the activity running. Otherwise the launch intent starts with
        // FLAG_ACTIVITY_CLEAR_TOP and this instance finishes.
        try
        {
            Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
            finish();
        }
        catch (Exception err) { }
    }

    /**
     * Wraps the current default uncaught-exception handler. The new handler first reports the
     * crash through handleUncaughtException. Its finally block then passes the exception to the
     * previous handler even if reporting throws, so the previous crash handling still runs.
     * Nothing is installed until this method is called.
     */
    public void trateazaErorileNeprevazute()
    {
        // Setup handler for uncaught exceptions.
        final Thread.UncaughtExceptionHandler defHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    handleUncaughtException(thread, e);
                }
                finally {
                    defHandler.uncaughtException(thread, e);
                }
            }
        });
    }

    /**
     * Prints the stack trace, then sends the report built by extractLogToFileV2 to the server log
     * with the extra argument 1.
     */
    public void handleUncaughtException (Thread thread, Throwable e)
    {
        e.printStackTrace(); // not all Android versions will print the stack trace automatically

        WebFunctions.scrieInLogPeServer(extractLogToFileV2(e),1);
    }

    /**
     * Builds a crash report as a single string whose lines are separated by the marker ##vbcrLf##
     * rather than newline characters. It holds a header, the SDK level, the device name, the app
     * version code, the exception text and one entry per stack frame. The model is prefixed by the
     * manufacturer unless it already starts with it, so manufacturer M and model X1 give M X1.
     * When the package info cannot be read, the version shows as (null).
     */
    private String extractLogToFileV2(Throwable ex)
    {
        StackTraceElement[] stackTraceArray = null;

        PackageManager pm = this.getPackageManager();
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e1) {}

        stackTraceArray = ex.getStackTrace();
        String modelInfo = Build.MODEL;

        if(modelInfo.startsWith(Build.MANUFACTURER) == false)
            modelInfo = Build.MANUFACTURER + " " + modelInfo;

        StringBuffer report = new StringBuffer();

        report.append("EROARE FATALA##vbcrLf##"); //separator pt linii noi
        report.append("Android version: " +  Build.VERSION.SDK_INT + "##vbcrLf##");
        report.append("Device: " + modelInfo + "##vbcrLf##");

        long version = 0;

        if(packageInfo!=null)
        {
            // getLongVersionCode exists from API 28; below that, the int versionCode field is
            // used.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                version = packageInfo.getLongVersionCode();
            else
                version = packageInfo.versionCode;
        }

        report.append("App version: " + (packageInfo == null ? "(null)" : version) + "##vbcrLf##");

        report.append(ex.toString()+"##vbcrLf##");

        for (int i = 0; i < stackTraceArray.length; i++)
        {
            report.append(stackTraceArray[i].toString());
            report.append("##vbcrLf##");
        }

        return report.toString();
    }

    //cerem dreptul sa folosim camera
    public boolean checkIfWeHavePermissionForCamera(int codPermisiune)
    {
        // From API 23, a missing CAMERA grant marks the topmost add_modif_UIT overlay with
        // suntCuCameraDeschisa, starts the system request with codPermisiune and returns false.
        // The answer arrives later in onRequestPermissionsResult. Below API 23, or if anything
        // throws, the method returns true.
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //in caz ca nu avem acces la camera, ce facem... ne intoarcem in ecranul de adaugat doar cu ce am scris pana acum
                    for (int i = getContainer().getChildCount() - 1; i >= 0; i--) {
                        if (getContainer().getChildAt(i) instanceof add_modif_UIT) {
                            ((add_modif_UIT) getContainer().getChildAt(i)).suntCuCameraDeschisa = true;
                            break;
                        }
                    }

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, codPermisiune);
                    return false;
                }
            }
        }
        catch (Exception e) {}

        return true;
    }

    //cerem dreptul sa folosim storage-ul
    public boolean checkIfWeHavePermissionForStorage(int codPermisiune)
    {


        // Covers three API bands: 23 to 32 need both READ_ and WRITE_EXTERNAL_STORAGE, 33 and up
        // go to checkIfWeHavePermissionForStorageAPI33siMaiMare, and below 23 the result is true.
        // For REQUEST_STORGE_FOR_MAPS a two-choice dialog comes first; only its first choice makes
        // the system request, while the second only logs. The method returns false while the grant
        // is pending and also on an exception, whereas the camera and GPS checks return true on an
        // exception.
        try {
            //spre info:  storage e nevoie sa fie acceptat atat ca sa putem salva poze de la camera, cat sa putem adauga si din camera, galerie sau cloud
            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 32)
            {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    //in caz ca nu avem acces la storage, ce facem... ne intoarcem in ecranul de adaugat doar cu ce am scris pana acum
                    for (int i = getContainer().getChildCount() - 1; i >= 0; i--) {
                        if (getContainer().getChildAt(i) instanceof add_modif_UIT) {
                            ((add_modif_UIT) getContainer().getChildAt(i)).suntCuCameraDeschisa = true;
                            break;
                        }
                    }

                    if (codPermisiune == Modul.REQUEST_STORGE_FOR_MAPS) {
                        shared.Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(2058), Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082), new Runnable() {//Traduceri
                            public void run() {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, codPermisiune);
                            }
                        }, new Runnable() {
                            public void run() {
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din afisarea masinii pe harta, functia checkIfWeHavePermissionForStorage()");
                            }
                        });
                    } else
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, codPermisiune);

                    return false;
                }
            }
            else
            if(Build.VERSION.SDK_INT>=33)
            {
                return checkIfWeHavePermissionForStorageAPI33siMaiMare(codPermisiune);
            }
        }
        catch (Exception err)
        {
            WebFunctions.scrieInLogPeServer("EROARE: in functia checkIfWeHavePermissionForStorage(): "+err.toString());
            return false;
        }

        return true;
    }

    /**
     * Follows the storage check's flow for API 33 and up, asking for READ_MEDIA_IMAGES only.
     * Called on a lower API, it returns true without checking anything.
     */
    public boolean checkIfWeHavePermissionForStorageAPI33siMaiMare(int codPermisiune)
    {
        try {
            if (Build.VERSION.SDK_INT >= 33)
            {
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                {

                    //in caz ca nu avem acces la storage, ce facem... ne intoarcem in ecranul de adaugat doar cu ce am scris pana acum
                    for (int i = getContainer().getChildCount() - 1; i >= 0; i--) {
                        if (getContainer().getChildAt(i) instanceof add_modif_UIT) {
                            ((add_modif_UIT) getContainer().getChildAt(i)).suntCuCameraDeschisa = true;
                            break;
                        }
                    }

                    if (codPermisiune == Modul.REQUEST_STORGE_FOR_MAPS) {
                        shared.Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(2058), Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082), new Runnable() {//Traduceri
                            public void run() {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, codPermisiune);
                            }
                        }, new Runnable() {
                            public void run() {
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din afisarea masinii pe harta, functia checkIfWeHavePermissionForStorageAPI33siMaiMare()");
                            }
                        });
                    } else
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, codPermisiune);

                    return false;
                }
            }
        }
        catch (Exception err)
        {
            WebFunctions.scrieInLogPeServer("EROARE: in functia checkIfWeHavePermissionForStorageAPI33siMaiMare(): "+err.toString());
            return false;
        }

        return true;
    }

    //cerem dreptul sa folosim GPS-ul
    public boolean checkIfWeHavePermissionForGPS(int codPermisiune)
    {
        // From API 23, when ACCESS_FINE_LOCATION is not granted, this starts the request and
        // returns false. What happens next for each request code is handled in
        // onRequestPermissionsResult.
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, codPermisiune);
                    return false;
                }
            }
        }
        catch (Exception e) {}

        return true;
    }

    /**
     * Only grantResults[0] is read, so for the storage requests that ask for two permissions only
     * the first one decides. An empty result array makes that read throw, and the outer catch ends
     * the method silently. The case labels require Modul's request codes to be distinct
     * compile-time constants.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        try
        {
            switch (requestCode)
            {
                case Modul.REQUEST_STORGE_FOR_EMAIL:
                case Modul.REQUEST_FOR_CAMERA:
                case Modul.REQUEST_STORGE_FOR_GALERIE:
                case Modul.REQUEST_STORGE_FOR_CAMERA:
                case Modul.REQUEST_STORGE_FOR_MAPS:
                    // A denial shows a toast and logs which feature asked. A grant does nothing
                    // more here, so the feature has to be started again.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    {
                        //daca nu-i da acces, ii atragem atentia
                        switch(requestCode)
                        {
                            case Modul.REQUEST_STORGE_FOR_EMAIL:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la storage pentru salvarea pozei. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Spa\u0163iul de stocare' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din trimitere poza prin email, functia onRequestPermissionsResult()");
                                break;

                            case Modul.REQUEST_FOR_CAMERA:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la camera. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Camera' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la CAMERA, functia onRequestPermissionsResult()");
                                break;

                            case Modul.REQUEST_STORGE_FOR_GALERIE:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la storage. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Spa\u0163iul de stocare' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din deschiderea GALERIEI, functia onRequestPermissionsResult()");
                                break;

                            case Modul.REQUEST_STORGE_FOR_CAMERA:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la storage. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Spa\u0163iul de stocare' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din deschiderea CAMEREI, functia onRequestPermissionsResult()");
                                break;

                            case Modul.REQUEST_STORGE_FOR_MAPS:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la storage. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Spa\u0163iul de stocare' din set\u0103rile telefonului pentru ca harta sa functioneze.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din afisarea masinii pe harta, functia onRequestPermissionsResult()");
                                break;

                        }

                        return;
                    }


                    break;
                case Modul.REQUEST_FOR_GPS_UNDE_MA_AFLU:

                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    {
                        Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la GPS. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'GPS' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // After a grant, the GPS map opens only if a car list is among mainContainer's
                    // children.
                    for (int i = Modul.parinte.getContainer().getChildCount() - 1; i >= 0; i--)
                    {
                        if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_lista_masini)
                        {
                            Modul.parinte.setHartaGPS();
                            break;
                        }
                    }

                    break;

                case Modul.REQUEST_FOR_GPS_SECOND_CAR:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    {
                        Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la GPS. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'GPS' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // For the second-car request, a grant only shows a toast asking for the select
                    // button to be pressed again.
                    Toast.makeText(Modul.parinte, "V\u0103 rug\u0103m s\u0103 mai ap\u0103sa\u0163i o dat\u0103 butonul de mai jos <Selecteaz\u0103> pentru afi\u015farea pe hart\u0103", Toast.LENGTH_LONG).show();

                    break;

                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
        catch (Exception e)
        {}
    }

    /**
     * Kept so onResume can dismiss the about dialog; null until setDespreAplicatieView runs.
     */
    public lupa_despre_noi despreNoi;

    public void setDespreAplicatieView()
    {
        WebFunctions.scrieInLogPeServer("Deschidere fereastra Despre Aplicatie");

        try
        {
            // A new dialog is built on each call and replaces the reference. Exceptions while
            // building or showing it are swallowed.
            despreNoi = new lupa_despre_noi(Modul.parinte);
            despreNoi.show();
        }
        catch (Exception ss){}
    }

    public void iesireDinCont()
    {
    	// Marks the logout as manual in Modul, then resets the session. setLoginView runs
    	// logoutProcedure again before swapping in the login screen.
    	Modul.amFacutDelogareManuala = true;

        logoutProcedure();
        setLoginView();
    }

    /**
     * Procedura de logout centralizata: reseteaza datele sesiunii curente
     */
    public void logoutProcedure()
    {
        //1. resetarea semnalizarilor locale
        Modul.hideToast();

        // Requires Modul.parinte.banner to exist, because the search bar flag is cleared on it
        // below. The back-press stamps go to 0, which doLogoutOnBackPressed reads as no first
        // press pending.
        firstBackClick = 0; // folosite la back
        secondBackClick = 0;

        //2. ascund search bar-ul
        Modul.parinte.banner.arataSearchBar = false;

        //3. configuratiile hartilor
        if (dateHarta.configuratiiSurseImaginiHarta != null)
            dateHarta.configuratiiSurseImaginiHarta.clear();
        if (dateHarta.keyHartiInOrdine != null)
            dateHarta.keyHartiInOrdine.clear();
        dateHarta.ipHarti = null;

        //4. listele cu sucursale
        if (dateDeSesiune.sucursale != null)
            dateDeSesiune.sucursale.clear();

        dateHarta.tipHartaSelectataDinMeniu = 0;
        dateHarta.tipHartaUtilizata = 0;

        // Map zone ids, map type selections and the list's first index, scroll position and last
        // selected car id all return to 0.
        dateHarta.IDZonaRomaniaPtAuto=0;
        dateHarta.IDZonaEuropaPtAuto=0;

        // 9. variabilele pentru lista masini
        lupa_lista_masini.primulindexDinlista = 0;
        lupa_lista_masini.ultimaPozitieXaListei = 0;
        lupa_lista_masini.ultimulIDdeMasinaSelectat = 0;

        // 10. RESETAREA VARIABILELOR IMPORTANTE
		dateDeSesiune.amAfisatMesajele = false;
        // With amAfisatMesajele back to false, setListaMasiniView shows the login messages again
        // after the next login. amFiltratPeSucPctSauGrupa, by contrast, is reset to true.
        Modul.amFiltratPeSucPctSauGrupa = true;
		
        Modul.saInitiatTrimitereEmailSauSunatPeTelefon = false;

    	// Contul
    	configFirma.contFirma = "";
    	// Account identifiers are cleared last: ids and counters go to 0, and the company account,
    	// names and server suffix become empty strings.
    	dateDeSesiune.idUser = 0;
    	dateDeSesiune.idFirma = 0;
    	dateDeSesiune.nrDeAccesCurent = 0;
        dateDeSesiune.sufixServer = "";	
        dateDeSesiune.numeUser = "";
    }

    /**
     * Takes effect only while the car list or the UIT list is the current screen. The mode is
     * stored and images are reloaded. When scrieInLog is true the choice is logged: 0 standard, 1
     * dark, any other value blue. The mode is then saved through Modul.setari, the banner is made
     * transparent and the car list is told to redraw. On any other screen the mode is not changed
     * and, when scrieInLog is true, an error line is logged.
     */
    public void setDarkMode(boolean scrieInLog, int paramTipDarkMode) {
        if (curentView instanceof lupa_lista_masini || curentView instanceof lista_coduri_UIT)
        {
            Modul.tipDarkMode = paramTipDarkMode;
            Imagini.loadImages();

            if (Modul.tipDarkMode == 0)
            {
                if (scrieInLog)
                    WebFunctions.scrieInLogPeServer("SET STANDARD MODE = ON");
            }
            else if (Modul.tipDarkMode == 1)
            {
                if (scrieInLog)
                    WebFunctions.scrieInLogPeServer("SET DARK MODE = ON");
            }
            else
            {
                if (scrieInLog)
                    WebFunctions.scrieInLogPeServer("SET BLUE MODE = ON");
            }

            // Called with false, so no insets controller is fetched and the status bar icons are
            // not changed from here.
            setDarkModeOtherSettingGlobal(false);

            Modul.setari.setDarkMode(Modul.tipDarkMode);

            //Fac ca fundalul meniului sa revina transparent
            Modul.parinte.banner.seteazaBackroundColorat(false);

            if (MainActivity.this.curentView instanceof lupa_lista_masini)
                ((lupa_lista_masini) Modul.parinte.curentView).darkMode();
        }
        else if (scrieInLog)
        {
            // Logged only when scrieInLog is true. The mode is not changed.
            WebFunctions.scrieInLogPeServer("EROARE SET DARK MODE: ce ciudat, nu am gasit forma lupa_lista_masini sau lista_coduri_UIT deschisa... (in functia setDarkMode())");
        }
    }

    /**
     * The insets controller is fetched only when mainActivity is true. Mode 0 then asks for light
     * status bars, meaning dark icons for a light background, and every other mode asks for light
     * icons. With false, both branches find the controller null and nothing changes.
     */
    public void setDarkModeOtherSettingGlobal(boolean mainActivity) {
        WindowInsetsControllerCompat windowInsetsController = null;
        if (mainActivity)
            windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        if (Modul.tipDarkMode == 0) {
            if (windowInsetsController != null)
                windowInsetsController.setAppearanceLightStatusBars(true);
        }
        else
        {
            if (windowInsetsController != null)
                windowInsetsController.setAppearanceLightStatusBars(false);
        }
    }
}
