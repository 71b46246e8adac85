// Stand-in for AndBase's AbCompassView (not served by any registry): draws a compass dial turned by a direction.
package com.ab.view.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class AbCompassView extends View {
    private Drawable compass;
    private float direction;

    public AbCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompassDrawable(Drawable drawable) {
        compass = drawable;
        invalidate();
    }

    /** Clockwise rotation of the dial in degrees. */
    public void setDirection(float degrees) {
        if (degrees != direction) {
            direction = degrees;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (compass == null) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int half = Math.min(w, h) / 2;
        int cx = getPaddingLeft() + w / 2;
        int cy = getPaddingTop() + h / 2;
        compass.setBounds(cx - half, cy - half, cx + half, cy + half);
        canvas.save();
        canvas.rotate(direction, cx, cy);
        compass.draw(canvas);
        canvas.restore();
    }
}
