// Stand-in for AndBase's chart CategorySeries (not served by any registry): values turned into an XYSeries.
package com.ab.view.chart;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final String title;
    private final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
        this.title = title;
    }

    // The point colour and explain text are accepted but not drawn by this stand-in's chart.
    public void add(double value, int color, String explain) {
        values.add(value);
    }

    /** x = 1..n, y = the values in the order added. */
    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries(title);
        for (int i = 0; i < values.size(); i++) {
            series.add(i + 1, values.get(i));
        }
        return series;
    }
}
