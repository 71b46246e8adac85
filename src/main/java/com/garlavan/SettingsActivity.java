/*
 * Checks the numeric settings as they are entered and, when the screen closes, reloads AppData
 * before returning RESULT_OK.
 */
package com.garlavan;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.fang.fangpedometer.R;
import com.garlavan.global.AppData;

/**
 * The settings AppData reads. A value that is not a number is refused and the old one stays; on
 * closing, AppData is reloaded and RESULT_OK tells MainActivity to hand it to the service.
 */
public class SettingsActivity extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener {
    /**
     * Each key must exist in the settings resource, because findPreference's result is used
     * without a null check.
     */
    private static final String[] NUMBER_KEYS = {"target", "sensitivity", "interval",
            "step_length", "body_weight"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        for (String key : NUMBER_KEYS) {
            findPreference(key).setOnPreferenceChangeListener(this);
        }
    }

    /** target and interval take whole numbers, the others any number. */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        try {
            // For example, "8000" passes for target, and "7.5" is refused for target but passes
            // for sensitivity. An empty string or "6000 steps" is refused for every key.
            if (key.equals("target") || key.equals("interval")) {
                Integer.parseInt((String) newValue);
            } else {
                Float.parseFloat((String) newValue);
            }
            return true;
        } catch (NumberFormatException e) {
            // Returning false makes the preference framework keep the stored value unchanged.
            return false;
        }
    }

    @Override
    public void finish() {
        // Built only for its side effect of refreshing AppData's static sensitivity and interval;
        // the instance is then discarded.
        new AppData(this);
        // The result must be set before super.finish() so that MainActivity receives it.
        setResult(RESULT_OK);
        super.finish();
    }
}
