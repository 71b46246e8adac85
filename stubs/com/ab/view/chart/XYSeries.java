// Stand-in for AndBase's chart XYSeries (not served by any registry): a list of (x, y) points.
package com.ab.view.chart;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final List<Double> xs = new ArrayList<Double>();
    private final List<Double> ys = new ArrayList<Double>();

    /**
     * This stub drops the title; the chart library's XYSeries keeps it.
     */
    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        xs.add(x);
        ys.add(y);
    }

    public int getItemCount() {
        return xs.size();
    }

    public double getX(int index) {
        return xs.get(index);
    }

    public double getY(int index) {
        return ys.get(index);
    }
}
