// Stand-in for MPAndroidChart 2.x: the points of one line with its label, colour and width.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    private final List<Entry> mYVals;
    private final String mLabel;
    private int mColor = Color.BLUE;
    private float mLineWidth = 1f;

    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        // the stand-in has no such feature: nothing to do
    }

    public void setDrawValues(boolean enabled) {
        // the stand-in has no such feature: nothing to do
    }

    public void setFillColor(int color) {
        // the stand-in has no such feature: nothing to do
    }

    public void setDrawFilled(boolean filled) {
        // the stand-in has no such feature: nothing to do
    }
}
