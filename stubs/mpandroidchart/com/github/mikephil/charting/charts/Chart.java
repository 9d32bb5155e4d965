// Stand-in for MPAndroidChart (not served): own code, only the members the app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A chart drawn plainly: no axes, no grid lines, no zoom or drag. The data fills the view (the y
 * range follows the left axis), values are written over the entries, limit lines of the left
 * axis are drawn, and a tap selects the nearest entry: the listener is called and the marker is
 * drawn over it. A tap on the selected entry, or on a chart without data, clears the selection.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;

    private String mNoDataText = "No data to show.";
    /**
     * The description and legend are handed out for the caller to configure, but this stub never
     * draws either, while MPAndroidChart draws both by default.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    private IMarker mMarker;
    private OnChartValueSelectedListener mListener;

    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoom = true;
    private boolean mDrawGridBackground = false;
    private int mMaxVisibleValueCount = 100;
    private float mExtraBottomOffset = 0f;

    /** 0..1, grows during animateY. */
    protected float mPhaseY = 1f;

    private Entry mSelectedEntry;
    private Highlight mHighlight;

    private float mDownX, mDownY;

    /** The area the data is drawn in, and the ranges it shows. */
    protected final RectF mContent = new RectF();
    protected float mXMin, mXMax, mYMin, mYMax;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        mData = data;
        mSelectedEntry = null;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Takes the entries again after they were replaced in a data set. */
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public void clear() {
        mData = null;
        mSelectedEntry = null;
        mHighlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * The right axis is never read here, so its settings change nothing, while MPAndroidChart
     * draws it and computes a y range from it for the data sets that depend on it.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Values are written over the entries only while there are fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    /** Extra space under the data, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /** Raises the data from 0 to its height in the given milliseconds. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseY = 0f;
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float pixelX(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float pixelY(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    /** Space added on each side of the x range, in x units. */
    protected abstract float xSpace();

    /** The y range to show when the left axis sets none. */
    protected abstract float[] yRange(float dataMin, float dataMax);

    protected abstract void drawData(Canvas canvas);

    /** How far a tap is from an entry; bars count only the horizontal distance. */
    protected abstract float distance(float dx, float dy);

    private boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    private void computeArea() {
        float margin = dp(10);
        mContent.set(getPaddingLeft() + margin, getPaddingTop() + margin,
                getWidth() - getPaddingRight() - margin, getHeight() - getPaddingBottom() - margin - dp(mExtraBottomOffset));

        mXMin = mData.getXMin() - xSpace();
        mXMax = mData.getXMax() + xSpace();
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }

        float[] range = yRange(mData.getYMin(), mData.getYMax());
        mAxisLeft.calculate(range[0], range[1]);
        mYMin = mAxisLeft.getAxisMinimum();
        mYMax = mAxisLeft.getAxisMaximum();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!hasData()) {
            mTextPaint.setColor(Color.GRAY);
            mTextPaint.setTextSize(dp(12));
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }

        computeArea();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }

        int save = canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restoreToCount(save);

        drawLimitLines(canvas);
        drawValues(canvas);
        drawSelection(canvas);
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            float y = pixelY(line.getLimit());
            if (y < mContent.top || y > mContent.bottom) continue;

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            mPaint.setPathEffect(line.getDashPathEffect());
            Path path = new Path();
            path.moveTo(mContent.left, y);
            path.lineTo(mContent.right, y);
            canvas.drawPath(path, mPaint);
            mPaint.setPathEffect(null);

            if (line.getLabel() != null && line.getLabel().length() > 0) {
                mTextPaint.setColor(line.getTextColor());
                mTextPaint.setTextSize(dp(line.getTextSize()));
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), mContent.right, y - dp(4), mTextPaint);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    private void drawValues(Canvas canvas) {
        if (mData.getEntryCount() >= mMaxVisibleValueCount) return;

        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            ValueFormatter formatter = set.getValueFormatter();
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                String text = formatter != null ? formatter.getFormattedValue(e.getY()) : String.valueOf(e.getY());
                // Every value is written 4dp above its entry, a negative bar's too, while
                // MPAndroidChart's bar charts write a negative value below the end of its bar.
                canvas.drawText(text, pixelX(e.getX()), pixelY(e.getY() * mPhaseY) - dp(4), mTextPaint);
            }
        }
    }

    private void drawSelection(Canvas canvas) {
        if (mSelectedEntry == null) return;

        float x = pixelX(mSelectedEntry.getX());
        float y = pixelY(mSelectedEntry.getY() * mPhaseY);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1));
        // The selection is shown as a grey 1dp vertical line for every chart type, whereas
        // MPAndroidChart's bar charts shade the selected bar in the data set's highlight colour
        // instead.
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);

        if (mMarker != null) {
            mMarker.refreshContent(mSelectedEntry, mHighlight);
            mMarker.draw(canvas, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) return super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                    selectNearest(event.getX(), event.getY());
                }
                return true;
        }
        return true;
    }

    /** Selects the entry nearest to the tapped pixel and tells the listener. */
    private void selectNearest(float px, float py) {
        Entry best = null;
        int bestSet = -1;

        if (hasData()) {
            computeArea();
            float bestDistance = Float.MAX_VALUE;
            List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                IDataSet<? extends Entry> set = sets.get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float d = distance(pixelX(e.getX()) - px, pixelY(e.getY()) - py);
                    if (d < bestDistance) {
                        bestDistance = d;
                        best = e;
                        bestSet = s;
                    }
                }
            }
        }

        if (best == null || best == mSelectedEntry) {
            mSelectedEntry = null;
            mHighlight = null;
            invalidate();
            if (mListener != null) mListener.onNothingSelected();
            return;
        }

        mSelectedEntry = best;
        mHighlight = new Highlight(best.getX(), bestSet);
        invalidate();
        if (mListener != null) mListener.onValueSelected(best, mHighlight);
    }
}
