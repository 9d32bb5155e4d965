// Stand-in for MPAndroidChart (not served): own code, only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** A polyline per data set, in the order of its entries, optionally filled and with circles. */
public class LineChart extends Chart<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    @Override
    protected float xSpace() {
        return 0f;
    }

    @Override
    protected float[] yRange(float dataMin, float dataMax) {
        float margin = (dataMax - dataMin) * 0.1f;
        return new float[] { dataMin - margin, dataMax + margin };
    }

    @Override
    protected float distance(float dx, float dy) {
        return (float) Math.hypot(dx, dy);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;

            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = pixelX(e.getX());
                float y = pixelY(e.getY() * mPhaseY);
                if (i == 0) line.moveTo(x, y);
                else line.lineTo(x, y);
            }

            if (set.isDrawFilledEnabled()) drawFill(canvas, set, line);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(line, mPaint);

            if (set.isDrawCirclesEnabled()) drawCircles(canvas, set);
        }
    }

    private void drawFill(Canvas canvas, ILineDataSet set, Path line) {
        float fillValue = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : mYMin;
        float fillY = pixelY(fillValue);

        Path area = new Path(line);
        area.lineTo(pixelX(set.getEntryForIndex(set.getEntryCount() - 1).getX()), fillY);
        area.lineTo(pixelX(set.getEntryForIndex(0).getX()), fillY);
        area.close();

        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int save = canvas.save();
            canvas.clipPath(area);
            drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
            drawable.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            // The fill alpha is fixed at 85 here, which is the library's default, whereas
            // MPAndroidChart reads it from the data set.
            mPaint.setAlpha(85);
            canvas.drawPath(area, mPaint);
            mPaint.setAlpha(255);
        }
    }

    private void drawCircles(Canvas canvas, ILineDataSet set) {
        float radius = dp(set.getCircleRadius());
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = pixelX(e.getX());
            float y = pixelY(e.getY() * mPhaseY);
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, radius, mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius / 2f, mPaint);
            }
        }
    }
}
