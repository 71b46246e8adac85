/*
 * Starts MyService on any broadcast it receives, without checking the intent's action.
 */
package com.garlavan.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CalorieSystemBoot extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent myIntent = new Intent(context, MyService.class);
        context.startService(myIntent);
    }
}
