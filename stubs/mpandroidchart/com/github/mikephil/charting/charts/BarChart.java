// Stand-in for MPAndroidChart (not served): own code, only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bars from 0 to each value, one colour per bar taken in turn from the data set. */
public class BarChart extends Chart<BarData> {

    /** Width of a bar, in x units. */
    private static final float BAR_WIDTH = 0.8f;

    private boolean mDrawBarShadow = false;
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    /** A grey bar the full height of the chart behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
        invalidate();
    }

    /** Widens the x range so the first and last bars are shown whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    @Override
    protected float xSpace() {
        return mFitBars ? BAR_WIDTH / 2f : 0f;
    }

    @Override
    protected float[] yRange(float dataMin, float dataMax) {
        float min = Math.min(0f, dataMin);
        float max = Math.max(0f, dataMax);
        // room above the highest bar for its value
        return new float[] { min, max + (max - min) * 0.1f };
    }

    @Override
    protected float distance(float dx, float dy) {
        return Math.abs(dx);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float zero = pixelY(Math.max(mYMin, Math.min(0f, mYMax)));
        mPaint.setStyle(Paint.Style.FILL);

        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = pixelX(e.getX() - BAR_WIDTH / 2f);
                float right = pixelX(e.getX() + BAR_WIDTH / 2f);

                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }

                float top = pixelY(e.getY() * mPhaseY);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), mPaint);
            }
        }
    }
}
