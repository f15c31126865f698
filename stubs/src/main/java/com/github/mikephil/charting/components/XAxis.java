/* Stand-in for MPAndroidChart's XAxis (the chart library is not served): its settings are kept,
 * the stand-in chart draws no axes. */
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position;
    private boolean drawLabels = true;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
}
