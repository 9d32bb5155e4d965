/*
 * A full-width overlay view, built from the lupa_hud layout, with a cancel button, a spinner, a
 * background panel and a message line. Callers attach it with show and detach it with dismiss, and
 * the Visible flag records which of the two was called last. The other methods switch single parts
 * on or off, or change the button's text, listener and background.
 */
package PridaVik.HUD;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

public class LupaHUD extends RelativeLayout {

    /**
     * Records the show/dismiss state only, not the View's own visibility property.
     */
    private boolean Visible = false;

    private Button btn_cancel = null;
    private ProgressBar lupa_hud_spinner;
    private RelativeLayout lupa_hud;
    private TextView txtMesaj;

    public boolean isVisible() {
        return Visible;
    }

    public LupaHUD(Context context, AttributeSet attrs) {
        super(context, attrs);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_hud, this);
        btn_cancel = (Button) this.findViewById(R.id.lupa_hud_cancel_btn);
        lupa_hud_spinner = (ProgressBar) this.findViewById(R.id.lupa_hud_spinner);
        lupa_hud = (RelativeLayout) this.findViewById(R.id.lupa_hud);
        txtMesaj = (TextView)this.findViewById(R.id.txtMesaj);
        // Being clickable, the overlay consumes touches on itself, so they do not fall through to
        // views beneath it.
        this.setClickable(true);
        this.setLayoutParams(layoutParams);

        // The message line stays hidden until afiseazaSiMesajul receives non-empty text.
        this.txtMesaj.setVisibility(INVISIBLE);

    }

    public void show(ViewGroup vg) {
        // Detaching first keeps a repeated show from calling addView on a view that already has a
        // parent, which Android rejects with IllegalStateException.
        if (Visible == true) {
            dismiss();
        }
        if (vg != null)
            vg.addView(this);

        Visible = true;
    }

    public void setButtonVisibility(boolean visibility) {
        if (visibility) {
            btn_cancel.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button also gives up its layout space.
            btn_cancel.setVisibility(GONE);
        }
    }

    public void setProgressBarVisibility(boolean visibility)
    {
        if (visibility) {
            lupa_hud_spinner.setVisibility(VISIBLE);
        } else {
            lupa_hud_spinner.setVisibility(GONE);
        }
    }

    public void setButton(String text, View.OnClickListener listener) {

        // A null text keeps the current label, but the listener is always replaced, so passing a
        // null listener clears the click handler.
        if (text != null)
            btn_cancel.setText(text);

        btn_cancel.setOnClickListener(listener);
    }

    public void dismiss() {
        Visible = false;
        // Checked, so dismiss can be called on an overlay that was never attached.
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }

    }

    public void arataBackground(boolean arata){
        if (arata) {
            lupa_hud.setBackgroundResource(R.drawable.lupa_hud_background_colorat);
        }else {
            lupa_hud.setBackgroundResource(R.drawable.lupa_hud_background);
        }
    }

    public  void afiseazaSiMesajul(String mesaj){
        // An empty message hides the line and leaves its previous text in place.
        if (mesaj.length() == 0){
            txtMesaj.setVisibility(INVISIBLE);
            return;
        }
        txtMesaj.setText (mesaj);
        txtMesaj.setVisibility(VISIBLE);
    }

}
