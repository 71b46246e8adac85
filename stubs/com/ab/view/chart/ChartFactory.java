// Stand-in for AndBase's ChartFactory (not served by any registry): a plain area chart view.
package com.ab.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class ChartFactory {
    /** Each series is filled from the Y-axis minimum up to its points; smoothness is ignored (straight segments). */
    public static View getAreaChartView(Context context, final XYMultipleSeriesDataset dataset,
            final XYMultipleSeriesRenderer renderer, float smoothness) {
        return new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                if (renderer.isApplyBackgroundColor()) {
                    canvas.drawColor(renderer.getBackgroundColor());
                }
                double x0 = renderer.getXAxisMin(), dx = renderer.getXAxisMax() - x0;
                double y0 = renderer.getYAxisMin(), dy = renderer.getYAxisMax() - y0;
                float left = getPaddingLeft(), top = getPaddingTop();
                float w = getWidth() - left - getPaddingRight();
                float h = getHeight() - top - getPaddingBottom();
                if (dx <= 0 || dy <= 0 || w <= 0 || h <= 0) {
                    return;
                }
                int n = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
                for (int s = 0; s < n; s++) {
                    XYSeries series = dataset.getSeriesAt(s);
                    int count = series.getItemCount();
                    if (count == 0) {
                        continue;
                    }
                    Path path = new Path();
                    path.moveTo(left + (float) ((series.getX(0) - x0) / dx * w), top + h);
                    for (int i = 0; i < count; i++) {
                        path.lineTo(left + (float) ((series.getX(i) - x0) / dx * w),
                                top + h - (float) ((series.getY(i) - y0) / dy * h));
                    }
                    path.lineTo(left + (float) ((series.getX(count - 1) - x0) / dx * w), top + h);
                    path.close();
                    paint.setColor(renderer.getSeriesRendererAt(s).getColor());
                    canvas.drawPath(path, paint);
                }
            }
        };
    }
}
