/*
 * Reads the user settings from the default preferences on each getter call. The exceptions are
 * sensitivity and interval, which are copied into static fields only when an instance is built.
 * The getters with fixed return values hold tuning constants for the step detectors.
 */
package com.garlavan.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings, read from the default SharedPreferences that SettingsActivity writes. Creating one
 * also sets the static sensitivity and interval that CalorieListener reads on every event.
 */
public class AppData {
    /** Smallest swing of the averaged, scaled signal that counts as a step. */
    public static float sensitivity = 4;
    /** Shortest time between two counted steps, in ms. */
    public static int interval = 250;

    private SharedPreferences mSettings;

    /**
     * The stored strings are parsed directly, and SettingsActivity refuses non-numbers. The
     * defaults match the static initial values, so a fresh install keeps 4 and 250.
     */
    public AppData(Context context) {
        mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        sensitivity = Float.parseFloat(mSettings.getString("sensitivity", "4"));
        interval = Integer.parseInt(mSettings.getString("interval", "250"));
    }

    /**
     * Read on each call, so a changed unit takes effect without building a new AppData.
     */
    public boolean isMetric() {
        return mSettings.getBoolean("metric", true);
    }

    /** Step length in cm. */
    public float stepLength() {
        // The settings screen stores this as a string, hence the parse on every call.
        return Float.parseFloat(mSettings.getString("step_length", "70"));
    }

    /** Body weight in kg. */
    public float bodyWeight() {
        return Float.parseFloat(mSettings.getString("body_weight", "60"));
    }

    /** Size of frequency2's sliding window. */
    public int samplingCount() {
        return 30;
    }

    /** Share of the window that frequency2 compares the middle sample with. */
    public float samplingPercent() {
        return 0.5f;
    }

    /** Share of those comparisons the middle sample must win. */
    public float qualifiedPercent() {
        return 0.55f;
    }

    /** Turn of the acceleration vector, in degrees, that frequency1 counts as a step. */
    public int angle() {
        return 30;
    }

    /** Y-axis acceleration, in m/s2, that frequency2's middle sample must pass. */
    public float acceleration() {
        return 11;
    }
}
