// Stand-in for MPAndroidChart 2.x: the x axis settings of a chart; the labels are always drawn below the lines.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    // These settings change nothing here: no grid lines are drawn, and labels are always kept inside the view.

    public void setDrawGridLines(boolean enabled) {
        // the stand-in has no such feature: nothing to do
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        // the stand-in has no such feature: nothing to do
    }

    public void setPosition(XAxisPosition position) {
        // the stand-in has no such feature: nothing to do
    }
}
