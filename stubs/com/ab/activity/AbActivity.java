// Stand-in for AndBase's AbActivity (not served by any registry): activity with a title bar and toast helpers.
package com.ab.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;

public class AbActivity extends Activity {
    protected Application abApplication;
    protected LayoutInflater mInflater;
    private AbTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        abApplication = getApplication();
        mInflater = LayoutInflater.from(this);
        mTitleBar = new AbTitleBar(this);
    }

    /** Shows the layout below the title bar, filling the rest of the screen. */
    public void setAbContentView(int layoutResId) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mTitleBar.getParent() != null) {
            ((ViewGroup) mTitleBar.getParent()).removeView(mTitleBar);
        }
        root.addView(mTitleBar);
        root.addView(mInflater.inflate(layoutResId, root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    public AbTitleBar getTitleBar() {
        return mTitleBar;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastInThread(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(text);
            }
        });
    }
}
