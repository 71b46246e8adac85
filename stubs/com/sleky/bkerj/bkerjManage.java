// Stand-in for the bkerj notification ad SDK (not served by any registry): logs what it would show, opens no connection.
package com.sleky.bkerj;

import android.content.Context;
import android.util.Log;

public class bkerjManage {
    private static final String TAG = "bkerjManage";
    private final String appId;
    private final String channel;
    private int layoutId;

    private bkerjManage(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public static bkerjManage getbkerjInstance(Context context, String appId, String channel) {
        return new bkerjManage(appId, channel);
    }

    /** The notification layout and the ids of its icon, title, time and content views. */
    public void setResId(int layoutId, int iconId, int titleId, int timeId, int contentId) {
        this.layoutId = layoutId;
    }

    public void getbkerjMessage(Context context, boolean show) {
        Log.i(TAG, "would fetch a status-bar ad into layout 0x" + Integer.toHexString(layoutId)
                + " (app " + appId + ", channel " + channel + ", show " + show + ")");
    }
}
