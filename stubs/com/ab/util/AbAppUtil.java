// Stand-in for AndBase's AbAppUtil (not served by any registry): checks whether a service runs.
package com.ab.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AbAppUtil {
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}
