/*
 * A full-screen panel shows a vehicle's Hu-Go details as plain text and removes itself from its
 * parent when tapped. The constructor inflates the layout, looks up the text view and panel, then
 * applies colours for Modul.tipDarkMode. The caller fills in the text through incarcaText.
 */
package eu.telvivio.lupagps.listaMasini;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import shared.Modul;

// Fereastra care afiseaza detaliile Hu-Go ale masinii sub forma de text
public class lupa_detalii_hugo extends RelativeLayout {
    public RelativeLayout pnlMain;
    public TextView textRezumat = null;

        public lupa_detalii_hugo(Context context, AttributeSet attrs){
            super(context, attrs);

            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            li.inflate(R.layout.lupa_lista_masini_hugo_detalii, this);
            // MATCH_PARENT makes the panel cover its parent, so the whole area can catch the
            // closing tap.
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            incarcaUI();
            darkMode();
        }

        private void incarcaUI(){

            textRezumat = (TextView)findViewById(R.id.lupa_detalii_masina_rezumat_text);
            pnlMain = findViewById(R.id.pnlMain);

            // Taps that no child consumes reach this listener and close the panel.
            setClickable(true);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doBack();
                }
            });

        }

        /**
         * This works only after construction, because textRezumat is looked up in incarcaUI.
         */
        public void incarcaText(String textDeAfisat){
            textRezumat.setText(textDeAfisat);
        }

        /**
         * The panel must be attached to a ViewGroup, since getParent() is cast and used directly.
         */
        public void doBack() {
            ((ViewGroup)getParent()).removeView(this);
        }

        public void darkMode(){
            // Mode 0 keeps the layout colours. Mode 1 gives black text on the dark background, and
            // any other value gives blue text on the blue background.
            if(Modul.tipDarkMode == 0) return;

            if(Modul.tipDarkMode == 1){
                textRezumat.setTextColor(Color.BLACK);
                pnlMain.setBackgroundResource(R.drawable.lupa_detalii_masina_hu_go_background_dk);
            }else{
                textRezumat.setTextColor(Modul.culoareAlbastruBlueMode);
                pnlMain.setBackgroundResource(R.drawable.lupa_detalii_masina_hu_go_background_blue);
            }
        }
}
