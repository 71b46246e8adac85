// Stand-in for AndBase's AbTitleBar (not served by any registry): logo, title and right-hand views in one row.
package com.ab.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbTitleBar extends LinearLayout {
    private final ImageView logoView;
    private final TextView titleView;
    private final LinearLayout rightLayout;

    public AbTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int height = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        logoView = new ImageView(context);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setLogo(int drawableResId) {
        logoView.setImageResource(drawableResId);
    }

    public void setTitleBarBackground(int drawableResId) {
        setBackgroundResource(drawableResId);
    }

    /** Margins in pixels around the title text. */
    public void setTitleTextMargin(int left, int top, int right, int bottom) {
        ((LayoutParams) titleView.getLayoutParams()).setMargins(left, top, right, bottom);
        titleView.requestLayout();
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public void clearRightView() {
        rightLayout.removeAllViews();
    }

    public void addRightView(View view) {
        rightLayout.addView(view);
    }
}
