// Stand-in for AndBase's chart XYMultipleSeriesRenderer (not served by any registry): chart style; only axis ranges and background are drawn.
package com.ab.view.chart;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private double xMin;
    /**
     * Unset ranges stay 0 to 1 in this stub, while the chart library fits axes left unset to the
     * data.
     */
    private double xMax = 1;
    private double yMin;
    private double yMax = 1;
    private boolean applyBackgroundColor;
    private int backgroundColor;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public void setXAxisMin(double min) { xMin = min; }
    public void setXAxisMax(double max) { xMax = max; }
    public void setYAxisMin(double min) { yMin = min; }
    public void setYAxisMax(double max) { yMax = max; }
    public double getXAxisMin() { return xMin; }
    public double getXAxisMax() { return xMax; }
    public double getYAxisMin() { return yMin; }
    public double getYAxisMax() { return yMax; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }

    // Accepted but not drawn by this stand-in.
    public void setPointSize(float size) {}
    public void setAxisTitleTextSize(float size) {}
    public void setChartTitleTextSize(float size) {}
    public void setLabelsTextSize(float size) {}
    public void setLegendTextSize(float size) {}
    public void setChartTitle(String title) {}
    public void setXTitle(String title) {}
    public void setYTitle(String title) {}
    public void setAxesColor(int color) {}
    public void setXLabelsColor(int color) {}
    public void setYLabelsColor(int scale, int color) {}
    public void setLabelsColor(int color) {}
    public void setTextTypeface(String familyName, int style) {}
    public void setXLabels(int count) {}
    public void setYLabels(int count) {}
    public void setXLabelsAlign(Paint.Align align) {}
    public void setYLabelsAlign(Paint.Align align) {}
    public void setPanEnabled(boolean x, boolean y) {}
    public void setZoomEnabled(boolean enabled) {}
    public void setZoomButtonsVisible(boolean visible) {}
    public void setZoomRate(float rate) {}
    public void setBarSpacing(float spacing) {}
    public void setScaleLineEnabled(boolean enabled) {}
    public void setScaleRectHeight(int height) {}
    public void setScaleRectWidth(int width) {}
    public void setScaleRectColor(int color) {}
    public void setScaleLineColor(int color) {}
    public void setScaleCircleRadius(int radius) {}
    public void setExplainTextSize1(float size) {}
    public void setExplainTextSize2(float size) {}
    public void setShowGrid(boolean show) {}
    public void setDisplayValue0(boolean display) {}
    public void setMarginsColor(int color) {}
}
