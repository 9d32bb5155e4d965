/*
 * Shows a chart marker popup whose first line is the highlighted entry's value, formatted to a
 * fixed number of decimals and followed by a fixed label, and whose second line is one column read
 * from a CSV table. The constructor keeps the table, table index, column name and label, and sizes
 * the popup panel. The chart calls refreshContent on each highlight to rebuild the text from the
 * entry's x position. getOffset then places the popup relative to the touched point.
 */
package eu.telvivio.lupagps.grafice;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import eu.telvivio.lupagps.R;

import shared.CSV.CSV;
import shared.Modul;

public class MyMarkerViewCustomizat extends MarkerView{
    private final TextView tvContent;
    private int nrZecimaleDeAfisat;
    private CSV csvListaCuDateLocala;
    private String numeCampDeAfisat2Local;
    private String explicatieCampTooltip1Locala;
    private RelativeLayout pnlPrincipal;

    private int indexTabelLocal;

    public MyMarkerViewCustomizat(Context context, int layoutResource, int nrZecimale, CSV tabelaInCareSeGasesteCampulTabelLocal
            , String descriereBulinaLocal, String descriereCampDinTabel2Local, int inaltimeInPixeliLocal,
                                  int latimeInPixeliLocal, int indexTabelLocal) {
        super(context, layoutResource);

        tvContent = (TextView) findViewById(R.id.tvContent);
        pnlPrincipal = (RelativeLayout) findViewById(R.id.pnlPrincipal);

        nrZecimaleDeAfisat = nrZecimale;
        csvListaCuDateLocala = tabelaInCareSeGasesteCampulTabelLocal;
        numeCampDeAfisat2Local = descriereCampDinTabel2Local;
        explicatieCampTooltip1Locala = descriereBulinaLocal;
        this.indexTabelLocal = indexTabelLocal;


        // The height is the pixel size of 25 dp multiplied by inaltimeInPixeliLocal, so that
        // argument counts 25-dp steps: 3 gives three times the pixels of 25 dp.
        pnlPrincipal.getLayoutParams().height =  (int) (Modul.DPtoPX(25)*inaltimeInPixeliLocal);

        // The width argument goes through DPtoPX, so it is converted from dp rather than used as a
        // raw pixel count.
        pnlPrincipal.getLayoutParams().width = (int) Modul.DPtoPX(latimeInPixeliLocal);

    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight)
    {
        String tooltipdeAfisat = "";

        // An empty column name skips the table lookup and leaves the second line of the tooltip
        // empty.
        if (numeCampDeAfisat2Local.length() != 0) {
            // The loop looks for the row whose index equals the entry's x. For example, x = 4.0
            // reads row 4, while a fractional x or an x past the last row matches nothing and
            // leaves the text empty.
            for(int i=0; i< csvListaCuDateLocala.getNrLiniiDinTable(indexTabelLocal); i++) {
                if (e.getX() == i){
                    tooltipdeAfisat =  csvListaCuDateLocala.getDataAtTableLineColumn(indexTabelLocal, i, numeCampDeAfisat2Local);
                    break;
                }
            }
        }

        // Candle entries show their high value; every other entry type shows its y value.
        if (e instanceof CandleEntry) {
            tvContent.setText(Utils.formatNumber(((CandleEntry) e).getHigh(), nrZecimaleDeAfisat, true)
                    + " " + explicatieCampTooltip1Locala + Modul.vbCrLf + tooltipdeAfisat);
        } else {
            tvContent.setText(Utils.formatNumber(e.getY(), nrZecimaleDeAfisat, true) + " "
                    + explicatieCampTooltip1Locala + Modul.vbCrLf + tooltipdeAfisat);
        }

        // The base call must run after setText so the marker is measured and laid out around the
        // new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // center the marker horizontally, above the point
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
