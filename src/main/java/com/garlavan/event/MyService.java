/*
 * Hosts the step counter for bound clients and home-screen widgets. setUserInfo loads or creates
 * today's CalorieInfo row, attaches callbacks and builds a CalorieListener; startStep and stopStep
 * register it on the accelerometer and remove it. Each frequency change refreshes both widgets and
 * buffers records in two lists, which are written in batches, by the saveData calls and in
 * onDestroy. The binder getters read the static mCalorieInfo set by setUserInfo, and a widget
 * play-button broadcast toggles counting.
 */
package com.garlavan.event;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.RemoteViews;

import com.ab.util.AbDateUtil;
import com.fang.fangpedometer.R;
import com.garlavan.dao.CalorieDao;
import com.garlavan.dao.SaoZongDao;
import com.garlavan.desktop.Desktop1_2;
import com.garlavan.desktop.Desktop1_4;
import com.garlavan.global.AppData;
import com.garlavan.global.Constant;
import com.garlavan.model.CalorieInfo;
import com.garlavan.model.SaoZongInfo;
import com.garlavan.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MyService extends Service {
    private static final String TAG = "MyService";
    private CalorieDao mCalorieDao = null;
    private SaoZongDao mSaoZongDao = null;
    // 定义AppWidget组件的的管理类
    private AppWidgetManager appWidgetManager = null;
    private AppData mAppData = null;
    /**
     * Holds CalorieInfo entries added on each frequency change; updateList writes them once more
     * than 50 are held, or when saveCacheData runs.
     */
    private List<CalorieInfo> cacheList = null;
    /**
     * Holds step-count records with timestamps; they are inserted once more than 10 are held, or
     * when saveCacheData2 runs.
     */
    private List<SaoZongInfo> cacheList2 = null;
    /**
     * Is 1 when no flush is running and 0 during one; the batch writes in onFrequencyChange and
     * saveCacheData skip when it is not 1.
     */
    private int semaphore = 1;
    /**
     * Static and public; setUserInfo replaces it, and the binder getters and updateDesktops read
     * it.
     */
    public static CalorieInfo mCalorieInfo;
    private CalorieListener mCalorieListener;
    private SensorManager mSensorMgr;
    /**
     * True between startStep and stopStep; the widget button reads it to decide which way to
     * toggle.
     */
    private static boolean mIsPlayCalorieListener = false;

    private final IService.Stub mBinder = new IService.Stub() {
        public void setUser(String uId) throws RemoteException{
            setUserInfo(uId);
        }
        public void stopCalorie() throws RemoteException {
            stopStep();
        }
        public void startCalorie() throws RemoteException {
            startStep();
        }
        public int getFrequency() throws RemoteException {
            return mCalorieInfo.getFrequency();
        }

        public double getCalorie() throws RemoteException {
            return mCalorieInfo.getCalorie();
        }

        public double getDistance() throws RemoteException {
            return mCalorieInfo.getDistance();
        }

        public void resetCalorie() throws RemoteException {
            mCalorieInfo.reset();
        }

        // Writes static AppData fields that frequency3 reads on every event, so a running listener
        // picks up the new sensitivity and interval without being rebuilt.
        public void resetData(float sensitivity, int interval) throws RemoteException {
            AppData.sensitivity = sensitivity;
            AppData.interval = interval;
        }

        public void saveData() throws RemoteException {
            saveCacheData();
        }

        public void saveData2() throws RemoteException {
            saveCacheData2();
        }
    };

    /**
     * DESKTOP_CLICK_PLAY按钮广播
     */
    private BroadcastReceiver mButtonBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Constant.ACTION_DESKTOP_CLICK_PLAY))
            {
                // 获取AppWidget对应的视图
                RemoteViews remoteViews = new RemoteViews(
                        context.getPackageName(), R.layout.desktop1_4);

                // 按钮的预处理响应
                if (mIsPlayCalorieListener) {
                    stopStep();
                    remoteViews.setImageViewResource(R.id.desktop_playbutton, R.drawable.button_play);
                    Log.i("\u05f4\u032c\ufffd\u0131\ufffd","\u0363\u05b9");
                }else {
                    startStep();
                    remoteViews.setImageViewResource(R.id.desktop_playbutton, R.drawable.button_stop);
                    Log.i("\u05f4\u032c\ufffd\u0131\ufffd","\ufffd\ufffd\u02bc");
                }

                // 获取发送这个按钮Intent的那个AppWidget组件
                ComponentName componentName = new ComponentName(context, Desktop1_4.class);
                // 更新按钮状态
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            }
        }
    };

    /**
     * Nothing is counted yet: setUserInfo must build a listener and startStep must register it.
     * initSetting must run before setUserInfo, which hands mAppData to CalorieInfo.
     */
    @Override
    public void onCreate() {
        Log.d(TAG, "----MyService onCreate----");

        mSensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        broadcastReceiverButton();

        mCalorieDao = new CalorieDao(this);
        mSaoZongDao = new SaoZongDao(this);
        cacheList = new ArrayList<CalorieInfo>();
        cacheList2 = new ArrayList<SaoZongInfo>();
        appWidgetManager = AppWidgetManager.getInstance(this);
        // 获取设置
        initSetting();
        super.onCreate();
    }
    //获取系统设置
    public void initSetting(){
        mAppData = new AppData(MyService.this);
    }

    /**
     * Registered at runtime so the receiver lives with the service; onDestroy unregisters it.
     */
    private void broadcastReceiverButton() {
        IntentFilter i = new IntentFilter();
        i.addAction(Constant.ACTION_DESKTOP_CLICK_PLAY);
        registerReceiver(mButtonBroadcastReceiver, i);
    }
    /**
     * Matches rows whose create_time falls on today's date, ignoring the time, and reuses the
     * first one. Otherwise it inserts a new row and reads it back. In both branches a fresh
     * UserInfo and mAppData are attached to the row that is used.
     */
    public void setUserInfo(String uId){
        String today=AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        String todayYMD=AbDateUtil.getCurrentDate("yyyy-MM-dd");
        mCalorieDao.startReadableDatabase();
        List<CalorieInfo> mCalorieInfoList =mCalorieDao.queryList(" strftime('%Y-%m-%d',create_time) = ? ", new String[]{ todayYMD });
        mCalorieDao.closeDatabase();
        if(mCalorieInfoList!=null&&mCalorieInfoList.size()>0){
            mCalorieInfo=mCalorieInfoList.get(0);
            UserInfo userInfo=new UserInfo();
            userInfo.setuId(uId);
            mCalorieInfo.setUserInfo(userInfo);
            mCalorieInfo.setAppData(mAppData);
        }else{
            UserInfo u=new UserInfo();
            u.setuId(uId);
            mCalorieInfo=new CalorieInfo(this,u);
            mCalorieInfo.setCreateTime(today);
            mCalorieDao.startWritableDatabase(false);
            // Removes any row for today before the insert, so the read-back below returns only the
            // new row.
            mCalorieDao.delete(" strftime('%Y-%m-%d',create_time) = ? ",new String[]{ todayYMD });
            mCalorieDao.insert(mCalorieInfo);

            // Reads the row back so mCalorieInfo is the stored one; if nothing comes back, the
            // unsaved object built above stays in use.
            List<CalorieInfo> mCalorieInfoListNew =mCalorieDao.queryList(" strftime('%Y-%m-%d',create_time) = ? ", new String[]{ todayYMD });
            mCalorieDao.closeDatabase();
            if(mCalorieInfoListNew!=null&&mCalorieInfoListNew.size()>0){
                mCalorieInfo=mCalorieInfoListNew.get(0);
                UserInfo userInfo=new UserInfo();
                userInfo.setuId(uId);
                mCalorieInfo.setUserInfo(userInfo);
                mCalorieInfo.setAppData(mAppData);
            }
        }
        mCalorieInfo.setOnCalorieEventListener(new OnCalorieEventListener() {
            @Override
            public void onFrequencyChange(CalorieInfo calorieInfo) {
                updateDesktops();
                // The 51st entry triggers a batch update, and the list is cleared after the write.
                cacheList.add(calorieInfo);
                if(cacheList.size() > 50){
                    mCalorieDao.startWritableDatabase(false);
                    mCalorieDao.updateList(cacheList);
                    mCalorieDao.closeDatabase();
                    cacheList.clear();
                }

                SaoZongInfo s=new SaoZongInfo();
                // Records the running total from the static field, with a timestamp, for the
                // step-history table.
                s.setStep(MyService.mCalorieInfo.getFrequency());
                s.setCreateTime(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                cacheList2.add(s);
                // A batch is written at 11 entries, unless another flush holds the semaphore.
                if (cacheList2.size() > 10 && semaphore == 1) {
                    semaphore -= 1;
                    mSaoZongDao.startWritableDatabase(false);
                    mSaoZongDao.insertList(cacheList2);
                    mSaoZongDao.closeDatabase();
                    cacheList2.clear();
                    semaphore += 1;
                }
            }
            @Override
            public void onCalorieChange(CalorieInfo calorieInfo) {
                updateDesktops();
            }
        });

        // The previous listener is unregistered before a new one replaces it. Only startStep
        // registers it.
        stopStep();
        // The new listener reads AppData settings in its constructor, so a user change also picks
        // up current sampling values.
        mCalorieListener = new CalorieListener(this, mCalorieInfo);

    }


    /**
     * Clears the flag even when no listener exists; it unregisters only from the default
     * accelerometer.
     */
    public void stopStep(){
        mIsPlayCalorieListener = false;
        if (mSensorMgr != null && mCalorieListener != null) {
            Sensor sensor = mSensorMgr
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorMgr.unregisterListener(mCalorieListener, sensor);
        }
    }

    /**
     * Sets the flag even without a listener, so the widget can show the stop icon while nothing is
     * counted; events arrive at the SENSOR_DELAY_GAME rate.
     */
    public void startStep(){
        mIsPlayCalorieListener = true;
        if (mSensorMgr != null && mCalorieListener != null) {
            Sensor sensor = mSensorMgr
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorMgr.registerListener(mCalorieListener, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Does nothing when the list is empty.
     */
    public void saveCacheData(){
        if (cacheList.size() > 0  && semaphore==1){
            semaphore -= 1;
            mCalorieDao.startWritableDatabase(false);
            mCalorieDao.updateList(cacheList);
            mCalorieDao.closeDatabase();
            cacheList.clear();
            semaphore += 1;
        }
    }

    /**
     * Inserts the buffered step records and empties the buffer; an empty buffer is left alone.
     */
    public void saveCacheData2(){
        if (cacheList2.size() > 0){
            mSaoZongDao.startWritableDatabase(true);
            mSaoZongDao.insertList(cacheList2);
            mSaoZongDao.closeDatabase();
            cacheList2.clear();
        }
    }

    /**
     * Desktop1_2 widgets show frequency and calories, and Desktop1_4 widgets also show distance,
     * pace, speed and unit labels chosen by isMetric. Updating by ComponentName sets the view for
     * every instance of that widget provider.
     */
    private void updateDesktops() {
        // 获取AppWidget对应的视图
        RemoteViews remoteViews1 = new RemoteViews(getPackageName(), R.layout.desktop1_2);
        RemoteViews remoteViews2 = new RemoteViews(getPackageName(), R.layout.desktop1_4);
        remoteViews1.setTextViewText(R.id.desktop_frequency, String.valueOf(mCalorieInfo.getFrequency()));
        remoteViews1.setTextViewText(R.id.desktop_calorie, String.valueOf(mCalorieInfo.getCalorie()));
        ComponentName componentName = new ComponentName(this, Desktop1_2.class);
        appWidgetManager.updateAppWidget(componentName, remoteViews1);

        // 更新Desktop1_4视图中的文本显示
        remoteViews2.setTextViewText(R.id.desktop_frequency, String.valueOf(mCalorieInfo.getFrequency()));
        remoteViews2.setTextViewText(R.id.desktop_calorie, String.valueOf(mCalorieInfo.getCalorie()));
        remoteViews2.setTextViewText(R.id.desktop_distance, String.valueOf(mCalorieInfo.getDistance()));
        remoteViews2.setTextViewText(R.id.desktop_pace, String.valueOf(mCalorieInfo.getPace()));
        remoteViews2.setTextViewText(R.id.desktop_speed, String.valueOf(mCalorieInfo.getSpeed()));
        if (mAppData.isMetric()) {
            remoteViews2.setTextViewText(R.id.desktop_distance_label, "\u04e2\ufffd\ufffd");
            remoteViews2.setTextViewText(R.id.desktop_speed_label,"\u04e2\ufffd\ufffd/\u0421\u02b1");
        } else {
            remoteViews2.setTextViewText(R.id.desktop_distance_label, "\ufffd\ufffd\ufffd\ufffd");
            remoteViews2.setTextViewText(R.id.desktop_speed_label,"\ufffd\ufffd\ufffd\ufffd/\u0421\u02b1");
        }
        ComponentName componentName2 =
                new ComponentName(this, Desktop1_4.class);
        // 更新这个AppWidget
        appWidgetManager.updateAppWidget(componentName2, remoteViews2);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "----MyService onStart----");
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        // Stops counting and flushes pending records before the receiver and service go away.
        stopStep();
        saveCacheData();
        saveCacheData2();
        Log.d(TAG, "----MyService onDestroy----");
        // Pairs with the registration made in onCreate through broadcastReceiverButton.
        unregisterReceiver(mButtonBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent){
        Log.d(TAG, "----MyService onBind----");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent){
        Log.d(TAG, "----MyService onUnbind----");
        return super.onUnbind(intent);
    }
}
