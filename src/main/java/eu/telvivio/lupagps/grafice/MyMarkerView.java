package eu.telvivio.lupagps.grafice;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import eu.telvivio.lupagps.R;

import shared.dateDeSesiune;

/**
 * Chart marker that shows only the entry's value, with the decimals chosen for the chart's
 * values. The layout keeps its own size.
 */
public class MyMarkerView extends MarkerView {
    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight)
    {
        // Same decimals as the values over the bars: 1 or 2, anything else none.
        int nrZecimale = dateDeSesiune.grafice_cateZecimaleAfisamLaValoare;
        if (nrZecimale != 1 && nrZecimale != 2) nrZecimale = 0;

        tvContent.setText(Utils.formatNumber(e.getY(), nrZecimale, true));

        // Last, so the base call measures the view with the new text before getOffset.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // center the marker horizontally, above the point
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
