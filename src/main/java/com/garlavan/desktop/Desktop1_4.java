/*
 * Binds the play button of every 1x4 widget instance on each update. It then starts MyService so
 * that the service can push current figures to the widgets.
 */
package com.garlavan.desktop;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fang.fangpedometer.R;
import com.garlavan.event.MyService;
import com.garlavan.global.Constant;

/**
 * The 1x4 widget. MyService pushes its figures; the play button asks MyService to start or stop
 * counting.
 */
public class Desktop1_4 extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.desktop1_4);
        // The intent carries only the action, so the broadcast reaches whichever receiver
        // registers for it. With request code 0 and the same action, every update reuses one
        // PendingIntent, and FLAG_IMMUTABLE supplies the mutability flag that recent platform
        // releases demand.
        PendingIntent play = PendingIntent.getBroadcast(context, 0,
                new Intent(Constant.ACTION_DESKTOP_CLICK_PLAY),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.desktop_playbutton, play);
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        context.startService(new Intent(context, MyService.class));
    }
}
