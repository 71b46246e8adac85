/*
 * Plays a scripted session of the app instead of asserting anything. It builds a Host and opens
 * the main screen, then runs each comma-separated name from the actions property in order. Each
 * action drives the main screen, a widget, the sensors or the boot receiver. After each non-empty
 * action it idles and prints the main screen's texts with a screenshot, so the output reads as a
 * transcript. The annotations render with native graphics on a 360 by 740 dp screen, which is what
 * the screenshots show.
 */
package com.garlavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.fang.fangpedometer.R;
import com.garlavan.event.CalorieSystemBoot;
import com.garlavan.desktop.Desktop1_4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

/**
 * The start (not a test): the app in its host, then the user's actions from -Dactions, each
 * printed; screenshots go to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        MainActivity main = host.startMain();
        print("main", main);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        // 0 means no widget yet: the first play creates one, and later plays click that same
        // widget.
        int widget = 0;
        // With the property unset, split yields one empty string, which matches no branch and is
        // skipped by the isEmpty check, so only the initial main screen is printed.
        for (String action : System.getProperty("actions", "").split(",")) {
            if (action.equals("walk")) {
                // The steps property sets the first argument, 20 when unset. The second argument
                // is always 500 here.
                host.walk(Integer.getInteger("steps", 20), 500);
            } else if (action.equals("ring")) {
                main.findViewById(R.id.progressTextLayout01).performClick();
                Host.settle();
            } else if (action.equals("list") || action.equals("settings") || action.equals("about")) {
                int button = action.equals("list") ? R.id.list_button
                        : action.equals("settings") ? R.id.setButton : R.id.moreBtn;
                main.findViewById(button).performClick();
                // Robolectric records the launched intent instead of starting the screen, so the
                // code builds that activity from the intent's class name and runs it through
                // setup().
                Intent intent = shadowOf(main).getNextStartedActivity();
                Activity screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                        intent).setup().get();
                print(action, screen);
                screen.finish();
                // Passing the screen's result code to receiveResult gives main the result it would
                // get on return; the data is null.
                shadowOf(main).receiveResult(intent, shadowOf(screen).getResultCode(), null);
                // The screen was printed already, so the shared idle and print of the main screen
                // are skipped.
                continue;
            } else if (action.equals("turn")) {
                // 100 readings of {90, 0, 0}, each followed by 200 ms of main-looper time, hold
                // the turned reading for 20 simulated seconds.
                for (int i = 0; i < 100; i++) {
                    host.sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                            .setSensor(host.orientation).setValues(new float[]{90, 0, 0}).build(), host.orientation);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                }
            } else if (action.equals("play")) {
                if (widget == 0) {
                    // Cleared so the printed service is the one the widget's creation started, or
                    // null if it started none.
                    shadowOf(host.app).clearStartedServices();
                    widget = widgets.createWidget(Desktop1_4.class, R.layout.desktop1_4);
                    System.out.println("widget added, started: " + shadowOf(host.app).getNextStartedService());
                }
                widgets.getViewFor(widget).findViewById(R.id.desktop_playbutton).performClick();
                Host.idle();
                System.out.println("counting: " + host.counting());
            } else if (action.equals("boot")) {
                shadowOf(host.app).clearStartedServices();
                // The receiver is called directly rather than through a broadcast, so only its own
                // onReceive decides what gets started.
                new CalorieSystemBoot().onReceive(host.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
                System.out.println("started: " + shadowOf(host.app).getNextStartedService());
            } else if (action.equals("restart")) {
                // As when the process ends: the service flushes, and a new one starts
                host.service.onDestroy();
                // The fresh Host and main screen replace the old ones for every later action.
                host = new Host();
                main = host.startMain();
            } else if (action.equals("back")) {
                // The back key goes straight to onKeyDown, and isFinishing then shows whether it
                // closed the screen.
                main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                System.out.println("finishing: " + main.isFinishing());
            }
            // An unknown non-empty name runs no branch but still idles and prints the main screen.
            if (!action.isEmpty()) {
                Host.idle();
                print(action, main);
            }
        }
    }

    private static void print(String name, Activity activity) throws Exception {
        Host.idle();
        // The texts come from the whole window's decor view, and the screenshot carries the same
        // name as the printed line.
        System.out.println("== " + name + ": " + Host.texts(activity.getWindow().getDecorView()));
        Host.screenshot(activity, name);
    }
}
