// Stand-in for MPAndroidChart 2.x line chart: a View that keeps its LineData and draws each line over the x labels,
// with the left axis labelled at the lowest and highest value through the axis formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private LineData mData;
    /**
     * The library's own default no-data text is an English sentence; this stub starts from a fixed
     * Chinese text, which only a call to setNoDataText replaces.
     */
    private String mNoDataText = "暂无数据";
    private int mGridBackgroundColor = 0xFFF0F0F0;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /** Drops the data; the chart then shows the no-data text. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /** Never drawn: only the left axis is labelled. */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDrawBorders(boolean enabled) {
        // the stand-in has no such feature: nothing to do
    }

    public void setTouchEnabled(boolean enabled) {
        // the stand-in has no such feature: nothing to do
    }

    public void setDragEnabled(boolean enabled) {
        // the stand-in has no such feature: nothing to do
    }

    public void setScaleEnabled(boolean enabled) {
        // the stand-in has no such feature: nothing to do
    }

    public void setDescription(String desc) {
        // the stand-in has no such feature: nothing to do
    }

    public void setDescriptionColor(int color) {
        // the stand-in has no such feature: nothing to do
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getXVals().isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        List<String> xVals = mData.getXVals();
        List<LineDataSet> dataSets = mData.getDataSets();

        // Value range; values that are not finite are left out of the range and the lines.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            for (Entry e : set.getYVals()) {
                if (isFinite(e.getVal())) {
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (min > max) {
            min = 0;
            max = 0;
        }
        if (mAxisLeft.isStartAtZero()) {
            min = Math.min(min, 0);
            max = Math.max(max, 0);
        }
        if (min == max) {
            min -= 1;
            max += 1;
        }

        float density = getResources().getDisplayMetrics().density;
        float gap = 4 * density;
        float textHeight = mTextPaint.getTextSize();
        String minLabel = mAxisLeft.getFormattedLabel(min);
        String maxLabel = mAxisLeft.getFormattedLabel(max);
        float axisWidth = mAxisLeft.isEnabled()
                ? Math.max(mTextPaint.measureText(minLabel), mTextPaint.measureText(maxLabel)) + gap : 0;

        float left = getPaddingLeft() + gap + axisWidth;
        float right = getWidth() - getPaddingRight() - gap;
        float top = getPaddingTop() + gap + textHeight / 2;
        float bottom = getHeight() - getPaddingBottom() - gap - textHeight - gap;
        if (mLegend.isEnabled()) {
            bottom -= textHeight + gap;
        }
        if (right <= left || bottom <= top) {
            return;
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mGridBackgroundColor);
        canvas.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(density);
        canvas.drawLine(left, top, left, bottom, mPaint);
        canvas.drawLine(left, bottom, right, bottom, mPaint);

        if (mAxisLeft.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(maxLabel, left - gap, top + textHeight / 2, mTextPaint);
            canvas.drawText(minLabel, left - gap, bottom, mTextPaint);
        }

        // X labels, skipping some so that they do not overlap, each kept inside the view.
        int count = xVals.size();
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        float labelWidth = 0;
        for (String label : xVals) {
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(String.valueOf(label)));
        }
        int every = step > 0 ? Math.max(1, (int) Math.ceil((labelWidth + 2 * gap) / step)) : 1;
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float labelY = bottom + gap + textHeight;
        for (int i = 0; i < count; i += every) {
            String label = String.valueOf(xVals.get(i));
            float width = mTextPaint.measureText(label);
            float x = Math.min(Math.max(left + i * step - width / 2, 0), getWidth() - width);
            canvas.drawText(label, x, labelY, mTextPaint);
        }

        mPaint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : dataSets) {
            mPath.reset();
            boolean started = false;
            for (Entry e : set.getYVals()) {
                if (!isFinite(e.getVal())) {
                    started = false;
                    continue;
                }
                float x = left + e.getXIndex() * step;
                float y = bottom - (e.getVal() - min) / (max - min) * (bottom - top);
                if (started) {
                    mPath.lineTo(x, y);
                } else {
                    mPath.moveTo(x, y);
                    started = true;
                }
            }
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(mPath, mPaint);
        }

        if (mLegend.isEnabled()) {
            float x = left;
            float y = labelY + gap + textHeight;
            mPaint.setStyle(Paint.Style.FILL);
            for (LineDataSet set : dataSets) {
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, y - textHeight * 0.8f, x + textHeight * 0.8f, y, mPaint);
                x += textHeight + gap;
                String label = String.valueOf(set.getLabel());
                canvas.drawText(label, x, y, mTextPaint);
                x += mTextPaint.measureText(label) + 3 * gap;
            }
        }
    }

    private static boolean isFinite(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }
}
