/*
 * Builds a full-size overlay view that shows one vehicle's trip summary as a single multi-line
 * text and removes itself from its parent when tapped. After construction, callers pass a
 * clsDetaliiTraseu and a registration number to genereazaRezumat. It builds the text line by line
 * from translated labels and the trip's fields, writes "..." where data is missing, and adds
 * optional lines according to configFirma switches. Background and text colours follow
 * Modul.tipDarkMode.
 */
package eu.telvivio.lupagps.detaliiMasina;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupagps.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.configFirma;

public class lupa_detalii_masina_rezumat extends RelativeLayout
{
    public RelativeLayout pnlMain;
    public TextView textRezumat = null;
    public lupa_detalii_masina_rezumat(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_detalii_masina_rezumat, this);

        // Replaces the layout params from XML with MATCH_PARENT in both directions, so the overlay
        // covers its parent.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        incarcaUI();

        darkMode();
    }

    private void incarcaUI()
    {
        textRezumat = findViewById(R.id.lupa_detalii_masina_rezumat_text);
        pnlMain = findViewById(R.id.pnlMain);
        setClickable(true);
        // A tap anywhere removes the overlay from its parent, and the cast assumes that parent is
        // a ViewGroup.
        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((ViewGroup) getParent()).removeView(lupa_detalii_masina_rezumat.this);
            }
        });
    }

    public void genereazaRezumat(clsDetaliiTraseu traseu, String nrInmatriculare)
    {
        String rezumat = "";
        // Start and end times become "..." only when there are no driven hours and the distance is
        // zero. Otherwise both stored times are printed as they are.
        if (traseu.nrOreConduseTotal.equalsIgnoreCase("") && traseu.nrKmTotali == 0)
        {
            rezumat += Traducere.traduTextulCuIDul(49) + "...\n";
            rezumat += Traducere.traduTextulCuIDul(50) + "...\n";
        }
        else
        {
            rezumat += Traducere.traduTextulCuIDul(49) + traseu.inceputLaOra + "\n";
            rezumat += Traducere.traduTextulCuIDul(50) + traseu.sfarsitLaOra + "\n";
        }
        rezumat += Traducere.traduTextulCuIDul(51);
        if (traseu.nrOreConduseTotal.equalsIgnoreCase(""))
            rezumat += "...\n";
        else
            rezumat += traseu.nrOreConduseTotal + "\n";
        rezumat += Traducere.traduTextulCuIDul(365);
        if (traseu.nrKmTotali == 0)
            rezumat += "...";
        else
            rezumat += String.format("%.1f", traseu.nrKmTotali) + " km";
        if (traseu.kmCorectatiAzi > 0)
            rezumat += " (" + String.valueOf(traseu.kmCorectatiAzi) + " km " + Traducere.traduTextulCuIDul(216) + ")";
        rezumat += "\n";

        // The magnet-based distance line appears only when the flag equals 1 and driven hours are
        // present.
        if(traseu.afiseazaKmCuMagnetul == 1 && !traseu.nrOreConduseTotal.equalsIgnoreCase(""))
        {
            rezumat += Traducere.traduTextulCuIDul(2035);
            rezumat += String.format("%.1f", traseu.nrKmTotaliCuMagnetul) + " km";
            rezumat += "\n";
        }

        if (configFirma.consum)
        {
            // Zero consumption with zero distance prints "...", and zero consumption with a
            // distance prints the zero value. A nonzero value is followed, right after the unit,
            // by consumLaSuta in parentheses: "l/h" for machinery and "%" otherwise. The
            // faraProcentConsum switch leaves that part out.
            if (traseu.consum == 0 && traseu.nrKmTotali == 0)
                rezumat += Traducere.traduTextulCuIDul(700) + "...\n";
            else if (traseu.consum == 0)
                rezumat += Traducere.traduTextulCuIDul(700) + String.valueOf(traseu.consum) + " " + Traducere.traduTextulCuIDul(497) + "\n";
            else if (configFirma.faraProcentConsum == false)
            {
                rezumat += Traducere.traduTextulCuIDul(700) + String.valueOf(traseu.consum) + " " + Traducere.traduTextulCuIDul(497);
                if (traseu.eUtilaj)
                    rezumat += "(" + String.valueOf(traseu.consumLaSuta) + " l/h)\n";
                else
                    rezumat += "(" + String.valueOf(traseu.consumLaSuta) + " %)\n";
            }
            else
                rezumat += Traducere.traduTextulCuIDul(700) + String.valueOf(traseu.consum) + " " + Traducere.traduTextulCuIDul(497) + "\n";

        }
        if (traseu.vitMaxima == 0)
            rezumat += Traducere.traduTextulCuIDul(695) + "...\n";
        else
            rezumat += Traducere.traduTextulCuIDul(695) + String.valueOf(traseu.vitMaxima) + " km/h\n";

        if (configFirma.perimetrare)
        {
            rezumat += Traducere.traduTextulCuIDul(687);
            if (traseu.aIesitDinZonaDeLucru)
                rezumat += Traducere.traduTextulCuIDul(59) + "\n";
            else
                rezumat += Traducere.traduTextulCuIDul(504) + "\n";
        }
        rezumat += Traducere.traduTextulCuIDul(689) + traseu.sucursala + "\n";
        rezumat += Traducere.traduTextulCuIDul(690) + traseu.punctDeLucru + "\n";
        rezumat += Traducere.traduTextulCuIDul(691) + traseu.grupa + "\n";

        // se afiseaza doar primele doua cuvinte din nume
        if (traseu.numeSofer.split(" ").length > 2)
            rezumat += Traducere.traduTextulCuIDul(692) + traseu.numeSofer.split(" ")[0] + " " + traseu.numeSofer.split(" ")[1] + "\n";
        else
            rezumat += Traducere.traduTextulCuIDul(692) + traseu.numeSofer + "\n";

        if (traseu.marca.split(" ").length > 2)
            rezumat += Traducere.traduTextulCuIDul(693) + traseu.marca.split(" ")[0] + " " + traseu.marca.split(" ")[1] + "\n";
        else
            rezumat += Traducere.traduTextulCuIDul(693) + traseu.marca + "\n";
        rezumat += Traducere.traduTextulCuIDul(694) + nrInmatriculare;

        textRezumat.setText(rezumat);
    }

    /**
     * Mode 1 sets the dark background and black text, and any other nonzero value sets the blue
     * background. It runs after incarcaUI, because it uses pnlMain and textRezumat.
     */
    private void darkMode()
    {
        // 0 = dark mode inactiv, 1 = dark mode dk
        if (Modul.tipDarkMode == 0)
            return;
        else if (Modul.tipDarkMode == 1)
        {
            pnlMain.setBackgroundResource(R.drawable.lupa_detalii_masina_rezumat_background_dk);
            textRezumat.setTextColor(Color.BLACK);
        }
        else
        {
            pnlMain.setBackgroundResource(R.drawable.lupa_forma_modala_background_blue);
        }
    }
}
