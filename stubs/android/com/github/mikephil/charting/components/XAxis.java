// Stand-in for MPAndroidChart 2.x: the x axis settings of a chart; the labels are always drawn below the lines.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    // Stored only: no grid lines are drawn, and labels are always kept inside the view.
    private boolean mDrawGridLines = true;
    private boolean mAvoidFirstLastClipping;
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
