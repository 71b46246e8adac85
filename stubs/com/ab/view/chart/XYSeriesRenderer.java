// Stand-in for AndBase's chart XYSeriesRenderer (not served by any registry): style of one series; only the colour is drawn.
package com.ab.view.chart;

public class XYSeriesRenderer {
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setFillBelowLine(boolean fill) {}
    public void setFillBelowLineColor(int color) {}
    public void setFillPoints(boolean fill) {}
    public void setPointStyle(PointStyle style) {}
    public void setLineWidth(float width) {}
    public void setChartValuesTextSize(float size) {}
    public void setDisplayChartValues(boolean display) {}
}
