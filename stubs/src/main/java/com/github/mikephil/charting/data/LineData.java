/* Stand-in for MPAndroidChart's LineData (the chart library is not served): the lines of a chart. */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;
    private boolean drawValues = true;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** The stand-in draws no value labels; it only keeps the setting. */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }
}
