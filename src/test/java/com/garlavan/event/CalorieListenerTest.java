/*
 * Feeds hand-made sensor readings to CalorieListener's three detectors and checks the step count
 * they leave in the shared CalorieInfo. It then checks how CalorieInfo turns a step count into
 * distance, calories and pace in metric and imperial units.
 */
package com.garlavan.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.Sensor;
import android.preference.PreferenceManager;

import com.garlavan.global.AppData;
import com.garlavan.model.CalorieInfo;
import com.garlavan.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detectors' rules and the figures a step count gives. */
@RunWith(RobolectricTestRunner.class)
public class CalorieListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CalorieInfo info = new CalorieInfo(app, new UserInfo());
    /**
     * The listener writes its steps into info, which the tests read back.
     */
    private final CalorieListener listener = new CalorieListener(app, info);

    /** Four cycles on the y axis around gravity, as frequency3 gets them. */
    private int swing(float amplitude) {
        // sin(i·π/8) repeats every 16 samples, so 64 samples make four cycles. The count returned
        // is cumulative across calls on this listener.
        for (int i = 0; i < 64; i++) {
            float y = 9.8f + amplitude * (float) Math.sin(i * Math.PI / 8);
            listener.frequency3(new float[]{0, y, 0}, Sensor.TYPE_ACCELEROMETER);
        }
        return info.getFrequency();
    }

    @Test
    public void frequency3CountsSwingsAboveTheSensitivity() {
        // AppData.interval is static, so each test sets the value it relies on; 0 lets swings
        // count one right after another.
        AppData.interval = 0;
        assertEquals(0, swing(1));
        // Amplitude 1 adds no steps and amplitude 4 adds one per cycle, so the running total goes
        // from 0 to 4.
        assertEquals(4, swing(4));
    }

    @Test
    public void frequency3CountsNoStepInsideTheInterval() {
        AppData.interval = 60000;
        // A 60000 interval outlasts the whole burst, and the test expects not even one step.
        assertEquals(0, swing(4));
    }

    @Test
    public void frequency1CountsATurnOfTheAngle() {
        AppData.interval = 0;
        listener.frequency1(new float[]{0, 9.8f, 0});
        listener.frequency1(new float[]{0, 9.8f, 1});
        assertEquals(0, info.getFrequency());
        // {0, 9.8, 1} tilts about 6° from the y axis and does not count; {0, 5, 5} lies 45° away
        // and counts one.
        listener.frequency1(new float[]{0, 5, 5});
        assertEquals(1, info.getFrequency());
    }

    @Test
    public void frequency2CountsOnePeakOnce() {
        for (int i = 0; i < 61; i++) {
            // The readings are flat at 9.8 except for one sample of 12 at index 30, and that
            // single peak counts once, not once for each later sample.
            listener.frequency2(new float[]{0, i == 30 ? 12 : 9.8f, 0});
        }
        assertEquals(1, info.getFrequency());
    }

    @Test
    public void stepsGiveDistanceInKmOrMilesCaloriesAndPace() throws Exception {
        info.setFrequency(1000);
        // 1000 steps give 0.7 km and 29.74 calories for a default UserInfo.
        assertEquals(0.7, info.getDistance(), 0);
        assertEquals(29.74, info.getCalorie(), 0);
        Thread.sleep(500);
        // commit writes synchronously, so the AppData built next reads metric as false.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("metric", false).commit();
        info.setAppData(new AppData(app));
        info.setFrequency(1000);
        // 0.7 km shows as 0.43 miles (0.7 / 1.609 = 0.435), while the calories stay the same
        // whatever the units.
        assertEquals(0.43, info.getDistance(), 0);
        assertEquals(29.74, info.getCalorie(), 0);
        assertTrue(info.getPace() > 60 && info.getPace() <= 120);
        info.reset();
        assertEquals(0, info.getCalorie(), 0);
    }
}
