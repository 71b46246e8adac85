/*
 * Drives MainActivity end to end under Robolectric through Host. Each test starts the screen
 * against a real MyService and SQLite database. The tests check shown figures, stored rows, child
 * screens, the compass, exit handling, and the cleanup done when the screen is recreated. The
 * system does not launch child activities here, so open() builds them from the intent that
 * MainActivity recorded.
 */
package com.garlavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.EditTextPreference;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.fang.fangpedometer.R;
import com.garlavan.dao.CalorieDao;
import com.garlavan.dao.SaoZongDao;
import com.garlavan.event.IService;
import com.garlavan.event.MyService;
import com.garlavan.global.AppData;
import com.garlavan.model.CalorieInfo;
import com.garlavan.model.SaoZongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own Host and service.
     */
    private final Host host = new Host();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The intent's class name decides which activity is built, so callers cast the result to what
     * the button is expected to open.
     */
    private Activity open(MainActivity main, int button) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mainScreenOpensWithTargetNoStepsAndChart() {
        MainActivity main = host.startMain();
        // 6000 is the target shown before any setting has been stored.
        assertEquals("目标  6000", text(main, R.id.stepTarget));
        assertEquals("0", text(main, R.id.stepNumber));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.chart01)).getChildCount());
        assertTrue(main.findViewById(R.id.setButton).isShown() && main.findViewById(R.id.moreBtn).isShown());
    }

    @Test
    public void walkingShowsStepsCaloriesAndDistance() throws Exception {
        MainActivity main = host.startMain();
        // With the defaults of 70 cm and 60 kg, 8 steps give 0.0056 km, shown as 0.01, and 0.238
        // kcal, shown as 0.24.
        host.walk(8, 300);
        assertEquals("8", text(main, R.id.stepNumber));
        assertEquals("8", text(main, R.id.frequency));
        assertEquals("0.24", text(main, R.id.calorie));
        assertEquals("0.01", text(main, R.id.distance));
    }

    @Test
    public void recordsAreStoredAndANewStartGoesOnFromThem() throws Exception {
        host.startMain();
        host.walk(3, 300);
        IService service = IService.Stub.asInterface(host.service.onBind(null));
        service.saveData();
        service.saveData2();
        // After the two save calls, the calorie table holds the day with 3 steps and the saozong
        // table holds one row per step.
        CalorieDao calorieDao = new CalorieDao(host.app);
        calorieDao.startReadableDatabase();
        assertEquals(3, calorieDao.queryList(null, null).get(0).getFrequency());
        calorieDao.closeDatabase();
        SaoZongDao saoZongDao = new SaoZongDao(host.app);
        saoZongDao.startReadableDatabase();
        assertEquals(3, saoZongDao.queryList(null, null).size());
        saoZongDao.closeDatabase();

        // A second, separately created service must pick up the stored count once it is told the
        // user id.
        IService next = IService.Stub.asInterface(Robolectric.setupService(MyService.class).onBind(null));
        next.setUser("1");
        assertEquals(3, next.getFrequency());
    }

    @Test
    public void ringOneFlipsToTodaysBriskMinutesAndBack() throws Exception {
        SaoZongDao dao = new SaoZongDao(host.app);
        // All 100 inserts run in one transaction, which closeDatabase commits.
        dao.startWritableDatabase(true);
        String now = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        for (int i = 1; i <= 100; i++) {
            SaoZongInfo step = new SaoZongInfo();
            step.setStep(i);
            // All 100 rows share one timestamp, so StepDataReader counts them in a single minute.
            // ValidStepResult turns 100 steps into 4 kcal at 0.04 a step.
            step.setCreateTime(now);
            dao.insert(step);
        }
        dao.closeDatabase();
        MainActivity main = host.startMain();
        main.findViewById(R.id.progressTextLayout01).performClick();
        // settle gives the background work and the flip time to finish before visibility is
        // checked.
        Host.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout02).getVisibility());
        assertEquals("1/30", text(main, R.id.timeNumber));
        assertEquals("消耗  4卡", text(main, R.id.calorieNumber));
        main.findViewById(R.id.progressTextLayout02).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout01).getVisibility());
    }

    @Test
    public void listShowsOneRowPerStoredDay() {
        CalorieDao dao = new CalorieDao(host.app);
        dao.startWritableDatabase(false);
        CalorieInfo day = new CalorieInfo();
        day.setCreateTime("2026-01-01 10:00:00");
        // A default record has 0 steps and only the given create time.
        dao.insert(day);
        dao.closeDatabase();
        ListActivity list = (ListActivity) open(host.startMain(), R.id.list_button);
        // The adapter also holds a row written while the screen started; the row inserted here
        // comes first.
        assertEquals(2, list.getListAdapter().getCount());
        assertTrue(list.getListAdapter().getItem(0).toString().startsWith("2026-01-01   0步"));
    }

    @Test
    public void settingsRefuseANonNumberAndReachTheServiceAndTheNextStart() {
        MainActivity main = host.startMain();
        SettingsActivity settings = (SettingsActivity) open(main, R.id.setButton);
        EditTextPreference target = (EditTextPreference) settings.findPreference("target");
        EditTextPreference sensitivity = (EditTextPreference) settings.findPreference("sensitivity");
        // The test calls the listener directly, as the dialog would. A refused value is not
        // written, while setText stores each accepted value.
        assertFalse(target.getOnPreferenceChangeListener().onPreferenceChange(target, "6000 steps"));
        assertTrue(target.getOnPreferenceChangeListener().onPreferenceChange(target, "8000"));
        target.setText("8000");
        assertTrue(sensitivity.getOnPreferenceChangeListener().onPreferenceChange(sensitivity, "7.5"));
        sensitivity.setText("7.5");
        settings.finish();
        // Delivers the settings result to MainActivity, as the system does when the settings
        // screen closes.
        shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // finish rebuilt AppData, so the static sensitivity already holds the new value.
        assertEquals(7.5f, AppData.sensitivity, 0);
        // A fresh start reads the stored target again.
        assertEquals("目标  8000", text(host.startMain(), R.id.stepTarget));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        Activity about = open(host.startMain(), R.id.moreBtn);
        // texts gathers every shown text, so the name and the version joined by two spaces must
        // appear.
        assertTrue(Host.texts(about.getWindow().getDecorView()).contains("计步器  1.0"));
    }

    @Test
    public void compassTurnsTowardTheHeadingTheShortWay() {
        MainActivity main = host.startMain();
        heading(350);
        // mDirection is private and read by reflection. Each expected value holds after 200 ms of
        // looper time, so changing how MainActivity steps mDirection, or its timing, moves them.
        assertEquals(0.9f, (float) ReflectionHelpers.getField(main, "mDirection"), 0.01f);
        heading(10);
        assertEquals(359.92f, (float) ReflectionHelpers.getField(main, "mDirection"), 0.01f);
    }

    private void heading(float azimuth) {
        // values[0] of an orientation reading is the azimuth in degrees.
        host.sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(host.orientation)
                .setValues(new float[]{azimuth, 0, 0}).build(), host.orientation);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void backTwiceOrTheLogoExitsAndReleasesTheWakeLock() {
        MainActivity main = host.startMain();
        // The latest wake lock is the one the screen acquired while starting.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast. The second press finishes the screen and
        // must release the lock.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertFalse(wakeLock.isHeld());

        MainActivity next = host.startMain();
        // The title bar's logo is a second exit path and finishes the screen at once.
        next.getTitleBar().getLogoView().performClick();
        assertTrue(next.isFinishing());
    }

    /**
     * Counts live stack frames in run() of any MainActivity nested class, as a measure of running
     * updater threads. A thread with two such frames counts twice.
     */
    private static int updaters() {
        int updaters = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(MainActivity.class.getName() + "$")
                        && frame.getMethodName().equals("run")) {
                    updaters++;
                }
            }
        }
        return updaters;
    }

    @Test
    public void aRecreatedScreenLeavesNoOldLockBindingOrUpdaterAndOutlivesTheService() throws Exception {
        int before = updaters();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // Recreating destroys the first MainActivity and builds a second one. The old one must
        // release its lock, unbind, and stop its updater.
        controller.recreate();
        Host.idle();
        // Gives the old updater thread real time to end before threads are counted.
        Thread.sleep(500);
        assertFalse(wakeLock.isHeld());
        // Exactly one connection means the old binding was removed and the new one added.
        assertEquals(1, shadowOf(host.app).getBoundServiceConnections().size());
        assertEquals(before + 1, updaters());

        // Unbinding does not call onServiceDisconnected here, so the test calls it itself to act
        // out the service going away. The screen must still show its step count afterwards.
        shadowOf(host.app).getBoundServiceConnections().get(0)
                .onServiceDisconnected(new ComponentName(host.app, MyService.class));
        Thread.sleep(300);
        Host.idle();
        assertEquals("0", text(controller.get(), R.id.stepNumber));
    }

    @Test
    public void resumeReachesTheAdStandIns() {
        host.startMain();
        // Starting the screen must leave at least one log entry under each of these two tags.
        assertFalse(ShadowLog.getLogsForTag("cjrmyManager").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("bkerjManage").isEmpty());
    }

    @Test
    public void effectSoundPlays() {
        MainActivity main = host.startMain();
        main.playEffectSound(1, 0);
        // The private field is read by reflection under its name, so renaming soundPool breaks
        // this test.
        SoundPool pool = ReflectionHelpers.getField(main, "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound01));
    }
}
