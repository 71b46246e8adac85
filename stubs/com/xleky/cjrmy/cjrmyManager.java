// Stand-in for the cjrmy interstitial ad SDK (not served by any registry): logs what it would show, opens no connection.
package com.xleky.cjrmy;

import android.content.Context;
import android.util.Log;

public class cjrmyManager {
    private static final String TAG = "cjrmyManager";
    private final String appId;
    private final String channel;
    private final int type;

    private cjrmyManager(String appId, String channel, int type) {
        this.appId = appId;
        this.channel = channel;
        this.type = type;
    }

    public static cjrmyManager getcjrmyInstance(Context context, String appId, String channel, int type) {
        return new cjrmyManager(appId, channel, type);
    }

    public void showcjrmy(Context context) {
        Log.i(TAG, "would show an interstitial ad (app " + appId + ", channel " + channel + ", type " + type + ")");
    }
}
