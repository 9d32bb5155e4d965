package eu.telvivio.lupagps.Map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.osmdroid.util.GeoPoint;

/**
 * Cercul animat de la apasarea lunga pe harta. LupaMap il adauga peste harta, centrat pe punctul
 * apasat (setCoords). Cercul se inchide in DURATA_MS; daca nu a fost anulat pana atunci (deget
 * ridicat sau mutat prea departe), se apeleaza delegate.cercCompleted(punctPeharta). Dupa aceea
 * cercul ramane ca ancora a meniului, pana cand LupaMap il goleste (removeAllViews) la inchiderea
 * meniului; golit, cercul se scoate singur de pe harta.
 */
public class LupaMapCercHarta extends RelativeLayout {

    public LupaMapCercInterface delegate;
    public GeoPoint punctPeharta;

    private static final long DURATA_MS = 600;
    private static final float DIAMETRU_DP = 64;
    private static final float GROSIME_DP = 5;
    private static final float DISTANTA_MAXIMA_DP = 16;

    private final float densitate;
    private final int diametru;
    private int x, y;
    private long inceput;
    private boolean completat = false;
    private boolean anulat = false;
    private final Inel inel;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable laFinal = new Runnable() {
        @Override
        public void run() {
            completeaza();
        }
    };

    private final Runnable scoateDePeHarta = new Runnable() {
        @Override
        public void run() {
            if (getParent() instanceof ViewGroup)
                ((ViewGroup) getParent()).removeView(LupaMapCercHarta.this);
        }
    };

    public LupaMapCercHarta(Context context) {
        super(context);
        densitate = context.getResources().getDisplayMetrics().density;
        diametru = (int) (DIAMETRU_DP * densitate);

        // The size is set here so that addView(cerc) in LupaMap keeps it.
        setLayoutParams(new RelativeLayout.LayoutParams(diametru, diametru));

        inel = new Inel(context);
        addView(inel, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Centreaza cercul pe punctul apasat (coordonate in harta) si porneste animatia.
     */
    public void setCoords(int x, int y) {
        this.x = x;
        this.y = y;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(diametru, diametru);
        lp.leftMargin = x - diametru / 2;
        lp.topMargin = y - diametru / 2;
        setLayoutParams(lp);

        inceput = SystemClock.uptimeMillis();
        handler.removeCallbacks(laFinal);
        handler.postDelayed(laFinal, DURATA_MS);
        inel.invalidate();
    }

    /**
     * Opreste animatia si scoate cercul de pe harta. Odata completat, cercul este ancora meniului
     * deschis, asa ca nu mai este scos de aici.
     */
    public void cancel() {
        if (completat)
            return;

        anulat = true;
        handler.removeCallbacks(laFinal);
        scoateDePeHarta.run();
    }

    /**
     * True cand degetul s-a indepartat de centrul cercului mai mult de DISTANTA_MAXIMA_DP.
     */
    public boolean tooFarAway(Point p) {
        return Math.hypot(p.x - x, p.y - y) > DISTANTA_MAXIMA_DP * densitate;
    }

    private void completeaza() {
        if (anulat || completat)
            return;

        completat = true;
        inel.invalidate();

        if (delegate != null)
            delegate.cercCompleted(punctPeharta);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // LupaMap empties the circle when the menu anchored on it closes.
        if (completat)
            handler.post(scoateDePeHarta);
    }

    /** Inelul care se deseneaza treptat, de la ora 12 in sensul acelor de ceasornic. */
    private class Inel extends View {

        private final Paint pensula = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF cutie = new RectF();

        Inel(Context context) {
            super(context);
            pensula.setStyle(Paint.Style.STROKE);
            pensula.setStrokeWidth(GROSIME_DP * densitate);
            pensula.setColor(Color.argb(220, 255, 127, 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float progres = completat ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - inceput) / (float) DURATA_MS);
            float jumatateGrosime = pensula.getStrokeWidth() / 2;
            cutie.set(jumatateGrosime, jumatateGrosime, getWidth() - jumatateGrosime, getHeight() - jumatateGrosime);
            canvas.drawArc(cutie, -90, 360 * progres, false, pensula);

            if (!completat && !anulat)
                postInvalidateOnAnimation();
        }
    }
}
