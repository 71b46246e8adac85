/*
 * Drives the step-counting service three ways: through its AIDL interface, through a home-screen
 * widget whose play button toggles counting, and through the boot broadcast. Each test reads the
 * outcome from the service's getters, the static AppData fields, host.counting(), or the service
 * start Robolectric records for the application.
 */
package com.garlavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.fang.fangpedometer.R;
import com.garlavan.desktop.Desktop1_4;
import com.garlavan.event.IService;
import com.garlavan.event.MyService;
import com.garlavan.global.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets a fresh Host and a
     * proxy to its own service.
     */
    private final Host host = new Host();
    /**
     * asInterface wraps the binder that onBind(null) returns, so no bindService call or connection
     * callback is involved.
     */
    private final IService service = IService.Stub.asInterface(host.service.onBind(null));

    @Test
    public void serviceApiCountsResetsAndStops() throws Exception {
        service.setUser("1");
        service.startCalorie();
        // a second main screen connects
        service.setUser("1");
        service.startCalorie();
        host.walk(2, 300);
        // Walking two steps gives exactly 2 even though start was called twice, so the repeated
        // start must not make steps count double.
        assertEquals(2, service.getFrequency());
        // This fits the 29.74 calories per 1000 steps in CalorieListenerTest: 2 steps give 0.0595,
        // which appears as 0.06. A delta of 0 needs that rounded value exactly.
        assertEquals(0.06, service.getCalorie(), 0);
        service.resetCalorie();
        assertEquals(0, service.getFrequency());
        assertEquals(0, service.getDistance(), 0);
        service.resetData(2.5f, 100);
        // resetData(2.5f, 100) lands in static fields that are shared by everything in the
        // process.
        assertEquals(2.5f, AppData.sensitivity, 0);
        assertEquals(100, AppData.interval);
        service.stopCalorie();
        assertFalse(host.counting());
        service.startCalorie();
        // Counting is started again first, so the last assertion checks onDestroy rather than the
        // earlier stop.
        host.service.onDestroy();
        assertFalse(host.counting());
    }

    @Test
    public void widgetStartsTheServiceAndItsPlayButtonStartsThenStopsCounting() throws Exception {
        service.setUser("1");
        // Counting starts switched off, so the first click has to turn it on.
        service.stopCalorie();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        // Robolectric's createWidget runs the provider's update, and the assertion below shows
        // that this alone starts MyService.
        int id = widgets.createWidget(Desktop1_4.class, R.layout.desktop1_4);
        assertEquals(MyService.class.getName(),
                shadowOf(host.app).getNextStartedService().getComponent().getClassName());
        View play = widgets.getViewFor(id).findViewById(R.id.desktop_playbutton);
        play.performClick();
        Host.idle();
        assertTrue(host.counting());
        play.performClick();
        Host.idle();
        assertFalse(host.counting());
    }

    @Test
    public void bootStartsTheService() {
        // Clearing first means only a service started by the boot broadcast can satisfy the
        // assertion.
        shadowOf(host.app).clearStartedServices();
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        assertEquals(MyService.class.getName(),
                shadowOf(host.app).getNextStartedService().getComponent().getClassName());
    }
}
