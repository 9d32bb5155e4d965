package shared.AutoRefresh;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Runs codeToExec on the main looper every `secunde` seconds once started, and shows the seconds
 * left in eticheta (visible while started, GONE when stopped).
 *
 * While codeToExec runs, isStarted() answers false: a tick that calls code which stops a running
 * timer first (the all-cars map's btn_Refresh_click) must not end the auto-refresh. An explicit
 * stop() inside the tick is still obeyed, and Start() always arms the timer again.
 */
public class AutoRefreshTimer {

    private final int secunde;
    private final TextView eticheta;
    private final Runnable codeToExec;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean pornit = false;
    private boolean inTick = false;
    private int secundeRamase;

    private final Runnable pas = new Runnable() {
        @Override
        public void run() {
            if (!pornit) return;
            secundeRamase--;
            if (secundeRamase <= 0) {
                inTick = true;
                try {
                    codeToExec.run();
                } finally {
                    inTick = false;
                }
                // stop() was called from inside the tick.
                if (!pornit) return;
                secundeRamase = secunde;
            }
            afiseaza();
            // Start() may have been called inside the tick and posted already; keep one pending.
            handler.removeCallbacks(pas);
            handler.postDelayed(pas, 1000);
        }
    };

    public AutoRefreshTimer(int secunde, TextView eticheta, Runnable codeToExec) {
        this.secunde = secunde;
        this.eticheta = eticheta;
        this.codeToExec = codeToExec;
    }

    /** Starts (or restarts) the countdown from the full interval. The first tick comes after it. */
    public void Start() {
        pornit = true;
        secundeRamase = secunde;
        afiseaza();
        eticheta.setVisibility(View.VISIBLE);
        handler.removeCallbacks(pas);
        handler.postDelayed(pas, 1000);
    }

    public void stop() {
        pornit = false;
        handler.removeCallbacks(pas);
        eticheta.setVisibility(View.GONE);
    }

    public boolean isStarted() {
        return pornit && !inTick;
    }

    private void afiseaza() {
        eticheta.setText(secundeRamase + " s");
    }
}
