/* Stand-in for MPAndroidChart's YAxis (the chart library is not served): its settings are kept,
 * the stand-in chart draws no axes. */
package com.github.mikephil.charting.components;

public class YAxis {

    public enum AxisDependency { LEFT }

    private float spaceTop = 10f;
    private boolean enabled = true;
    private boolean drawLabels = true;

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
}
