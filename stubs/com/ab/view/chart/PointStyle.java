// Stand-in for AndBase's chart PointStyle (not served by any registry): shapes of data points.
package com.ab.view.chart;

public enum PointStyle {
    /**
     * The chart library's PointStyle has more shapes; this stub has only CIRCLE.
     */
    CIRCLE
}
