package com.garlavan.desktop;

import android.appwidget.AppWidgetProvider;

/**
 * The 1x2 widget (steps, calories). MyService pushes its figures to every instance.
 */
public class Desktop1_2 extends AppWidgetProvider {
}
