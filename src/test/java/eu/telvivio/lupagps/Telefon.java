package eu.telvivio.lupagps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import lupaserver.LupaServer;
import shared.WebServices.WebServices;

/**
 * The phone's part, for the start and the jobs' tests: runs MainActivity in Robolectric against the
 * backend replacement, taps, types, presses back, moves the GPS, lists what the windows show and
 * writes screenshots. It grants the permissions the app asks for, starts the app's own activities,
 * plays the camera app, records the other intents the app sends out, and lets the main looper run in
 * step with the clock so that replies and timers show.
 */
public class Telefon {
    public final LupaServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    /** the intents the app sent out to other apps (share, browser, dial, maps, store) */
    public final List<Intent> intentiTrimise = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> activitatiDeschise = new ArrayList<>();
    private final Locale limbaGazdei = Locale.getDefault();

    public Telefon() {
        // a phone in Romanian (the app's first start takes its language from it), with the host's number formats
        Locale formate = Locale.getDefault(Locale.Category.FORMAT);
        Locale.setDefault(new Locale("ro", "RO"));
        Locale.setDefault(Locale.Category.FORMAT, formate);
        server = LupaServer.start(0);
        WebServices.ipServerCuConturi = "127.0.0.1:" + server.port();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        spatiuLiberMB(20 * 1024);
        // a phone with Google's services (the store link needs them), without the store app
        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new android.content.pm.ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(gms);
        // a browser, for the reports' addresses
        android.content.ComponentName browser = new android.content.ComponentName("com.android.browser", "com.android.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // the manifest's android:enableOnBackInvokedCallback (API 33), which the API 29 aapt does not compile:
        // without it the app's back callback is refused and back never reaches handleBackPress
        try {
            android.content.pm.ApplicationInfo.class.getMethod("setEnableOnBackInvokedCallback", boolean.class)
                    .invoke(app.getApplicationInfo(), true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Telefon porneste() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        asteapta(1500);
        return this;
    }

    /** closes the app and starts it again from the launcher, in the same process, keeping the phone's data */
    public Telefon reporneste() {
        for (ActivityController<? extends Activity> c : activitatiDeschise) c.pause().stop().destroy();
        activitatiDeschise.clear();
        controller.pause().stop().destroy();
        // what the closed app still showed (its dialogs) goes with it
        for (View v : toateFerestrele())
            ((WindowManager) v.getContext().getSystemService(android.content.Context.WINDOW_SERVICE)).removeViewImmediate(v);
        return porneste();
    }

    /** fills the login form and logs in, as the user does */
    public Telefon logare(String cont, String utilizator, String parola) {
        scrie("login_textView_cont", cont);
        scrie("login_textView_user", utilizator);
        scrie("login_textView_pass", parola);
        apasa("login_btn_login");
        asteapta(3000);
        return this;
    }

    public void opreste() {
        Locale.setDefault(limbaGazdei);
        try {
            for (ActivityController<? extends Activity> c : activitatiDeschise) c.pause().stop().destroy();
            if (controller != null) controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
        }
        server.stop();
    }

    // ---------------------------------------------------------------- what the windows show

    /** the root views of every window, bottom first (the activity, then dialogs and popups) */
    public List<View> ferestre() {
        List<View> toate = toateFerestrele();
        toate.removeIf(v -> !v.isShown() || v.getWidth() == 0);
        return toate;
    }

    /** the root views of every window the phone holds, shown or not */
    @SuppressWarnings("unchecked")
    private static List<View> toateFerestrele() {
        try {
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            Object global = wmg.getMethod("getInstance").invoke(null);
            Field f = wmg.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(global));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the texts of the visible views of every window */
    public List<String> ecran() {
        List<String> texte = new ArrayList<>();
        for (View root : ferestre()) aduna(root, texte);
        return texte;
    }

    public String ecranText() {
        return String.join("\n", ecran());
    }

    private void aduna(View v, List<String> texte) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) texte.add(t.toString());
            else if (v instanceof EditText && ((EditText) v).getHint() != null) texte.add("[" + ((EditText) v).getHint() + "]");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) aduna(((ViewGroup) v).getChildAt(i), texte);
    }

    /** a visible view by its id name or its text, the topmost window first */
    public View gaseste(String cheie) {
        List<View> ferestre = ferestre();
        for (int i = ferestre.size() - 1; i >= 0; i--) {
            View v = cauta(ferestre.get(i), cheie, true);
            if (v == null) v = cauta(ferestre.get(i), cheie, false);
            if (v != null) return v;
        }
        return null;
    }

    private View cauta(View v, String cheie, boolean dupaId) {
        if (!v.isShown()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View gasit = cauta(g.getChildAt(i), cheie, dupaId);
                if (gasit != null) return gasit;
            }
        }
        if (dupaId) {
            if (v.getId() != View.NO_ID && v.getId() > 0) {
                try {
                    if (cheie.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
                } catch (RuntimeException ignored) {
                }
            }
        } else if (v instanceof TextView && cheie.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        return null;
    }

    private View trebuie(String cheie) {
        View v = gaseste(cheie);
        if (v == null) throw new AssertionError("nu se vede '" + cheie + "' pe ecran:\n" + ecranText());
        return v;
    }

    // ---------------------------------------------------------------- touches and keys

    public void apasa(String cheie) {
        atinge(trebuie(cheie), false);
    }

    public void apasaLung(String cheie) {
        atinge(trebuie(cheie), true);
    }

    /** a tap in the middle of a view the test holds (e.g. a chart, which has no id or text) */
    public void apasa(View v) {
        atinge(v, false);
    }

    /** turns a wheel (a NumberPicker: hour, minute, the date picker's day/month/year) one step a tap,
     *  tapping below its middle (pasi > 0, forward) or above it (back); its frames are drawn meanwhile,
     *  since the wheel moves only as it is drawn */
    public void rotita(String cheie, int pasi) {
        View v = trebuie(cheie);
        View parinte = (View) v.getParent();
        Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, parinte.getWidth()), Math.max(1, parinte.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < Math.abs(pasi); i++) {
            int[] loc = new int[2];
            v.getLocationInWindow(loc);
            atingeLa(v.getRootView(), loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() * (pasi > 0 ? 5 / 6f : 1 / 6f), false);
            for (int cadru = 0; cadru < 6; cadru++) {
                parinte.draw(c);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
        }
    }

    /** long-press on a map point */
    public void apasaLungPeHarta(double lat, double lon) {
        MapView harta = gasesteHarta(ferestre().get(0));
        if (harta == null) throw new AssertionError("nu se vede nicio harta");
        Point p = harta.getProjection().toPixels(new GeoPoint(lat, lon), null);
        int[] loc = new int[2];
        harta.getLocationInWindow(loc);
        // held until the circle the map draws after a long press has closed (600 ms)
        atingeLa(harta.getRootView(), loc[0] + p.x, loc[1] + p.y, 1500);
    }

    public MapView gasesteHarta(View v) {
        if (v instanceof MapView && v.isShown()) return (MapView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MapView m = gasesteHarta(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        return null;
    }

    /** the titles of the markers on the visible map (every marker layer, bottom layer first) */
    public List<String> markere() {
        List<String> titluri = new ArrayList<>();
        MapView harta = gasesteHarta(ferestre().get(0));
        if (harta == null) return titluri;
        for (org.osmdroid.views.overlay.Overlay o : harta.getOverlays())
            if (o instanceof eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble) {
                eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble<?> strat =
                        (eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble<?>) o;
                for (int i = 0; i < strat.size(); i++) titluri.add(strat.getItem(i).getTitle());
            }
        return titluri;
    }

    /** a tap on the icon of the marker whose title holds this text (the topmost layer first) */
    public void apasaMarker(String text) {
        MapView harta = gasesteHarta(ferestre().get(0));
        if (harta == null) throw new AssertionError("nu se vede nicio harta");
        List<org.osmdroid.views.overlay.Overlay> straturi = new ArrayList<>(harta.getOverlays());
        java.util.Collections.reverse(straturi);
        for (org.osmdroid.views.overlay.Overlay o : straturi)
            if (o instanceof eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble) {
                eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble<?> strat =
                        (eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble<?>) o;
                for (int i = 0; i < strat.size(); i++)
                    if (strat.getItem(i).getTitle() != null && strat.getItem(i).getTitle().contains(text)) {
                        Point p = harta.getProjection().toPixels(strat.getItem(i).getPoint(), null);
                        if (p.x < 0 || p.y < 0 || p.x >= harta.getWidth() || p.y >= harta.getHeight())
                            throw new AssertionError("markerul '" + strat.getItem(i).getTitle() + "' nu este pe ecran: micșorați sau mutați harta");
                        int[] loc = new int[2];
                        harta.getLocationInWindow(loc);
                        // the icon stands on its point (or is centred on it): a few pixels above the point is inside it
                        atingeLa(harta.getRootView(), loc[0] + p.x, loc[1] + p.y - 4, false);
                        return;
                    }
            }
        throw new AssertionError("niciun marker '" + text + "' pe harta: " + markere());
    }

    /** a finger dragged across the visible map from its middle, by (dx, dy) pixels */
    public void tragePeHarta(float dx, float dy) {
        MapView harta = gasesteHarta(ferestre().get(0));
        if (harta == null) throw new AssertionError("nu se vede nicio harta");
        int[] loc = new int[2];
        harta.getLocationInWindow(loc);
        View root = harta.getRootView();
        float x = loc[0] + harta.getWidth() / 2f, y = loc[1] + harta.getHeight() / 2f;
        long jos = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(jos, jos, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int pas = 1; pas <= 10; pas++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(jos, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * pas / 10, y + dy * pas / 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        root.dispatchTouchEvent(MotionEvent.obtain(jos, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        asteapta(300);
    }

    private void atinge(View v, boolean lung) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        atingeLa(v.getRootView(), loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f, lung);
    }

    private void atingeLa(View root, float x, float y, boolean lung) {
        atingeLa(root, x, y, lung ? 900 : 60);
    }

    private void atingeLa(View root, float x, float y, long tinutMs) {
        long jos = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(jos, jos, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tinutMs));
        long sus = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(jos, sus, MotionEvent.ACTION_UP, x, y, 0));
        asteapta(800);
    }

    /** types text into a field (by id name or shown text/hint), replacing what it held */
    public void scrie(String cheie, String text) {
        View v = gaseste(cheie);
        if (v == null) v = dupaIndiciu(cheie);
        if (!(v instanceof EditText)) throw new AssertionError("'" + cheie + "' nu este un camp de text:\n" + ecranText());
        v.requestFocus();
        ((EditText) v).setText(text);
        asteapta(300);
    }

    private View dupaIndiciu(String indiciu) {
        for (View root : ferestre()) {
            View v = cautaIndiciu(root, indiciu);
            if (v != null) return v;
        }
        return null;
    }

    private View cautaIndiciu(View v, String indiciu) {
        if (v instanceof EditText && ((EditText) v).getHint() != null && indiciu.equalsIgnoreCase(((EditText) v).getHint().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View g = cautaIndiciu(((ViewGroup) v).getChildAt(i), indiciu);
                if (g != null) return g;
            }
        return null;
    }

    /** the Back key, to the window on top as the phone sends it */
    public void inapoi() {
        List<View> ferestre = ferestre();
        View sus = ferestre.get(ferestre.size() - 1);
        Activity deasupra = activitatiDeschise.isEmpty() ? null : activitatiDeschise.get(activitatiDeschise.size() - 1).get();
        OnBackInvokedCallback cb = ultimulCallbackInapoi(sus);
        if (cb != null) {
            cb.onBackInvoked();
        } else if (ferestre.size() > 1 && (deasupra == null || sus != deasupra.getWindow().getDecorView())) {
            sus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            sus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (deasupra != null) {
            deasupra.onBackPressed();
        } else {
            activity.onBackPressed();
        }
        asteapta(800);
    }

    /** the callback the phone calls on Back: the top one of the window's dispatcher, or null */
    private static OnBackInvokedCallback ultimulCallbackInapoi(View fereastra) {
        try {
            Object radacina = View.class.getMethod("getViewRootImpl").invoke(fereastra);
            if (radacina == null) return null;
            Object d = radacina.getClass().getMethod("getOnBackInvokedDispatcher").invoke(radacina);
            java.lang.reflect.Method m = d.getClass().getDeclaredMethod("getTopCallback");
            m.setAccessible(true);
            return (OnBackInvokedCallback) m.invoke(d);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** the free space of the phone's storage (of 64 GB) */
    public void spatiuLiberMB(int mb) {
        int blocuriPeMB = 1024 * 1024 / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE;
        // the shared storage, where the public folders (DCIM, Download) are
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile(),
                64 * 1024 * blocuriPeMB, mb * blocuriPeMB, mb * blocuriPeMB);
    }

    /** moves the phone's GPS position */
    public void gps(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        asteapta(500);
    }

    /** writes what every window shows into a PNG (native graphics) */
    public void captura(File fisier) throws Exception {
        View baza = activitatiDeschise.isEmpty() ? activity.getWindow().getDecorView()
                : activitatiDeschise.get(activitatiDeschise.size() - 1).get().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, baza.getWidth()), Math.max(1, baza.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        for (View root : ferestre()) {
            int[] loc = new int[2];
            root.getLocationOnScreen(loc);
            c.save();
            c.translate(loc[0], loc[1]);
            root.draw(c);
            c.restore();
        }
        try (OutputStream out = new FileOutputStream(fisier)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---------------------------------------------------------------- the looper and the other apps

    /** lets the app run for about this long, in step with the clock, answering what it asks of the phone */
    public void asteapta(long ms) {
        long sfarsit = System.currentTimeMillis() + ms;
        long ultim = System.currentTimeMillis();
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            long acum = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(acum - ultim));
            ultim = acum;
            raspundeTelefonului();
        } while (System.currentTimeMillis() < sfarsit || (aplicatiaLucreaza() && System.currentTimeMillis() < sfarsit + 20000));
        ShadowLooper.idleMainLooper();
    }

    /** true while another thread runs the app's code (a request in the background), so that its reply shows */
    private static boolean aplicatiaLucreaza() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) continue;
            boolean aplicatie = false;
            for (StackTraceElement f : e.getValue()) {
                String c = f.getClassName();
                if (c.startsWith("org.junit.")) { aplicatie = false; break; }
                if (c.startsWith("eu.telvivio.") || c.startsWith("shared.") || c.startsWith("PridaVik.")) aplicatie = true;
            }
            if (aplicatie) return true;
        }
        return false;
    }

    private final Set<Object> cereriVazute = new HashSet<>();

    private void raspundeTelefonului() {
        // the permission dialogs: granted
        List<Activity> activitati = new ArrayList<>();
        activitati.add(activity);
        for (ActivityController<? extends Activity> c : activitatiDeschise) activitati.add(c.get());
        for (Activity a : activitati) {
            ShadowActivity.PermissionsRequest cerere = shadowOf(a).getLastRequestedPermission();
            if (cerere != null && cereriVazute.add(cerere)) {
                int[] rezultate = new int[cerere.requestedPermissions.length];
                java.util.Arrays.fill(rezultate, PackageManager.PERMISSION_GRANTED);
                a.onRequestPermissionsResult(cerere.requestCode, cerere.requestedPermissions, rezultate);
            }
        }
        activitatiDeschise.removeIf(c -> {
            if (!c.get().isFinishing()) return false;
            c.pause().stop().destroy();
            return true;
        });
        // the activities and apps the app starts
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())
                    && !intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                    activitatiDeschise.add(Robolectric.buildActivity(cls, intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                aparatFoto(intent);
            } else {
                intentiTrimise.add(intent);
                System.out.println("> intent trimis: " + intent + (intent.getData() != null ? " " + intent.getData() : "")
                        + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
                // what a share (also inside a chooser) sends
                Intent trimis = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                if (trimis != null && Intent.ACTION_SEND.equals(trimis.getAction()) && trimis.getExtras() != null)
                    for (String cheie : new String[]{Intent.EXTRA_EMAIL, Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT}) {
                        Object valoare = trimis.getExtras().get(cheie);
                        if (valoare != null)
                            System.out.println(">   " + cheie + ": " + (valoare instanceof String[] ? String.join(", ", (String[]) valoare) : valoare));
                    }
            }
        }
    }

    /** the camera app: writes the image that the setting lupa.camera.image names to the output the app asked for */
    private void aparatFoto(Intent intent) {
        String imagine = System.getProperty("lupa.camera.image");
        Uri iesire = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (imagine == null || iesire == null) {
            shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
            return;
        }
        try (InputStream in = Files.newInputStream(new File(imagine).toPath());
             OutputStream out = "file".equals(iesire.getScheme()) ? new FileOutputStream(iesire.getPath())
                     : activity.getContentResolver().openOutputStream(iesire)) {
            in.transferTo(out);
        } catch (Exception e) {
            throw new IllegalStateException("aparatul foto nu a putut scrie poza", e);
        }
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
    }
}
