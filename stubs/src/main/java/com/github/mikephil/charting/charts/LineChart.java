/* Stand-in for MPAndroidChart's LineChart (the chart library is not served): a View that keeps its
 * data and settings and draws each data set as one line scaled to the view, or the no-data text. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private Description description = new Description();
    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK;
    /* the smallest and largest y span shown at once */
    private float minVisibleYRange = 0f;
    private float maxVisibleYRange = Float.MAX_VALUE;
    /**
     * These touch flags are only stored. This stub handles no touch, so the chart never pans or
     * zooms, unlike MPAndroidChart, which acts on these gestures.
     */
    private boolean touchEnabled = true;
    private boolean doubleTapToZoomEnabled = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    /**
     * The axis argument is ignored here, and the range only bounds the single y scaling in onDraw.
     */
    public void setVisibleYRange(float minYRange, float maxYRange, YAxis.AxisDependency axis) {
        minVisibleYRange = minYRange;
        maxVisibleYRange = maxYRange;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Only the lines, their circles and the no-data text are drawn. MPAndroidChart also draws
     * axes, labels, grid lines, the legend and the description, which this stub leaves out.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        float xSpan = Math.max(maxX - minX, 1f);
        float ySpan = Math.max(Math.min(Math.max(maxY - minY, minVisibleYRange), maxVisibleYRange), 1f);
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry entry : set.getEntries()) {
                float x = (entry.getX() - minX) / xSpan * getWidth();
                float y = getHeight() - (entry.getY() - minY) / ySpan * getHeight();
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    canvas.drawCircle(x, y, set.getLineWidth() * 2, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, paint);
        }
    }
}
