/*
 * Builds a test world that acts as the device and the system. It registers fake sensors, creates
 * one MyService and routes every bindService call to that same instance. It then starts
 * MainActivity and drives the main looper. Tests feed sensor readings through the shadow sensor
 * manager and read the resulting views.
 */
package com.garlavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavan.event.CalorieListener;
import com.garlavan.event.MyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a start, as the device and the system do it: sensors, MyService set up and
 * handed to bindService, MainActivity started; then readings and screenshots.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initializers run in order, so sensors must be set before accelerometer and orientation
     * call sensor().
     */
    public final ShadowSensorManager sensors =
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    public final Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
    public final Sensor orientation = sensor(Sensor.TYPE_ORIENTATION);
    public final MyService service;

    public Host() {
        // as on a device, unbinding does not call onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // setupService runs the service's create step. Its binder is registered so that
        // MainActivity's bindService connects to this exact instance.
        service = Robolectric.setupService(MyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyService.class), service.onBind(null));
    }

    /** The device's sensor of a type, added on the first start; a restart finds the same one. */
    private Sensor sensor(int type) {
        Sensor sensor = ((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
        // getDefaultSensor returns null until a sensor of that type has been added to the shadow
        // manager.
        if (sensor == null) {
            sensor = ShadowSensor.newInstance(type);
            sensors.addSensor(sensor);
        }
        return sensor;
    }

    public MainActivity startMain() {
        // setup runs create, start and resume; the idle then runs whatever those steps posted to
        // the main looper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks and animations finish (2 s of the main looper's clock). */
    public static void settle() throws InterruptedException {
        // Each of the 20 rounds sleeps 50 ms of real time for background threads and advances the
        // looper by 100 ms. In all, about 1 s of real time and 2 s of looper time pass.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** After standing still, brisk steps on the y axis (9.8 +- 4 m/s2), 16 readings a step, msPerStep apart. */
    public void walk(int steps, long msPerStep) throws InterruptedException {
        // The opening pause keeps the first reading at least one step time after any earlier
        // reading.
        Thread.sleep(msPerStep);
        for (int i = 0; i < steps * 16; i++) {
            // sin(i x pi / 8) repeats every 16 readings, so each step is one full wave from 5.8 to
            // 13.8 m/s2. Its peaks pass AppData's acceleration of 11.
            float y = 9.8f + 4 * (float) Math.sin(i * Math.PI / 8);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0, y, 0}).build(), accelerometer);
            // Integer division: at 300 ms a step the gap is 18 ms, so each step takes about 288 ms
            // of real time.
            Thread.sleep(msPerStep / 16);
        }
        // The closing pause and idle let work posted after the last reading run before the caller
        // asserts.
        Thread.sleep(250);
        idle();
    }

    /** Whether MyService's CalorieListener is registered for readings. */
    public boolean counting() {
        for (SensorEventListener listener : sensors.getListeners()) {
            if (listener instanceof CalorieListener) {
                return true;
            }
        }
        return false;
    }

    public static String texts(View view) {
        // TextViews are taken before the visibility check, so a hidden TextView still adds its
        // text; only hidden ViewGroups are skipped.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
