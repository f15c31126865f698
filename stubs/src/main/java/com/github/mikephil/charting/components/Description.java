/* Stand-in for MPAndroidChart's Description (the chart library is not served): a chart's caption,
 * kept but not drawn. */
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
