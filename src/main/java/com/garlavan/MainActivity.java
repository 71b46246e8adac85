/*
 * Runs the main step-counter screen. It starts and binds a background counting service, then a
 * worker thread wakes mUpdateHandler every 200 ms so the step, frequency, calorie and distance
 * views are refreshed on the main thread. A compass dial follows the orientation sensor, and each
 * sensor event schedules one eased step of the needle. Two circular progress panels in one
 * container swap with a two-half 3D rotation, and flipping to the second panel totals today's
 * valid wearing minutes and calories from stored records in a task pool. A weekly area chart is
 * built once from stored calorie rows, and the binding, wake lock and sound pool are let go in
 * finish or onDestroy.
 */
package com.garlavan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskPool;
import com.ab.util.AbAppUtil;
import com.ab.util.AbDateUtil;
import com.ab.view.app.AbCompassView;
import com.ab.view.app.AbRotate3dAnimation;
import com.ab.view.chart.CategorySeries;
import com.ab.view.chart.ChartFactory;
import com.ab.view.chart.PointStyle;
import com.ab.view.chart.XYMultipleSeriesDataset;
import com.ab.view.chart.XYMultipleSeriesRenderer;
import com.ab.view.chart.XYSeriesRenderer;
import com.ab.view.progress.AbCircleProgressBar;
import com.ab.view.titlebar.AbTitleBar;
import com.fang.fangpedometer.MyApplication;
import com.fang.fangpedometer.R;
import com.fang.fangpedometer.Util;
import com.garlavan.dao.CalorieDao;
import com.garlavan.dao.SaoZongDao;
import com.garlavan.event.IService;
import com.garlavan.event.MyService;
import com.garlavan.global.AppData;
import com.garlavan.model.CalorieInfo;
import com.garlavan.model.SaoZongInfo;
import com.garlavan.util.StepDataReader;
import com.garlavan.util.ValidStepResult;
import com.garlavan.util.ValidStepUtil;
import com.sleky.bkerj.bkerjManage;
import com.xleky.cjrmy.cjrmyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen state lives in fields shared by the service callback, the polling thread, the sensor
 * listener and the click handlers. onCreate must run first, because it fills the views, DAOs and
 * sensor fields that those callbacks use.
 */
public class MainActivity extends AbActivity {
	private MyApplication application;
	private String TAG = "MainActivity";
	private static final boolean D = true;
	/**
	 * True once bindService has accepted the request. finish, onDestroy and stopBindAndService
	 * unbind only when it is set.
	 */
	private boolean serviceBound = false;
	private CalorieDao mCalorieDao = null;
	private SaoZongDao mSaoZongDao = null;
	/**
	 * Proxy to the service, set in onServiceConnected and cleared on disconnect. Every caller in
	 * this class checks it for null before calling through.
	 */
	private IService mRemoteService;
	/**
	 * Intent used both to start and to bind MyService. stopBindAndService also stops the service
	 * with it.
	 */
	private Intent serviceIntent = null;
	private PowerManager.WakeLock wakeLock = null;
	private AbCompassView directionView = null;
	private cjrmyManager mManager;

	// 指南针
	/** 指南针管理对象 */
	private SensorManager mSensorManager;

	/** 传感器监听器 */
	private SensorEventListener mSensorEventListener = null;

	/** 方向传感器 **/
	private Sensor mOrientationSensor;

	/** 用于延时刷新指南针 **/
	protected final Handler mHandler = new Handler();

	/** 当前的方向 **/
	private float mDirection;

	/** 目标方向 **/
	private float mTargetDirection;

	/** 变化速率 **/
	private AccelerateInterpolator mInterpolator;

	/** 是否停止 **/
	private boolean mStopDrawing;

	// 指南针

	private int targetStep = 1000;

	/**
	 * Last step count written to the views. showCalorie skips all view updates while the service
	 * keeps reporting this same value.
	 */
	private int currentFrequency = 0;

	private TextView stepNumber;
	private TextView frequencyText = null;
	private TextView stepTarget;
	private TextView calorieText = null;
	private TextView distanceText = null;
	private LinearLayout linearLayout = null;

	// title
	private AbTitleBar mAbTitleBar = null;
	// Container容器
	private ViewGroup mContainer = null;
	// 布局1
	private RelativeLayout mRelativeLayout01 = null;
	private RelativeLayout mRelativeLayout02 = null;
	// 环形图1
	private AbCircleProgressBar mAbProgressBar01;
	// 环形图2
	private AbCircleProgressBar mAbProgressBar02;
	// 进度文字层1
	private RelativeLayout progressTextLayout01 = null;
	private RelativeLayout progressTextLayout02 = null;
	// 动画
	private int index = 0;
	private LinearLayout bannerLinear = null;
	private RelativeLayout mAdContainerLayout;
	/**
	 * Maps this activity's sound key (soundId, 1) to the sample id returned by SoundPool.load.
	 */
	private HashMap<Integer, Integer> soundPoolMap;
	private SoundPool soundPool;
	/**
	 * Stream id from the last play call, which stopSound uses to stop that stream.
	 */
	private int streamID;
	private int soundId = 1;
	private AbTaskPool mAbTaskPool = AbTaskPool.getInstance();

	/**
	 * Wearing minutes, calories and stars totalled for today by the second panel's task. They are
	 * reset to zero at the start of each run.
	 */
	int timeNumberTotal = 0;
	private TextView timeNumber;
	int calorieNumberTotal = 0;
	private TextView calorieNumber;
	int starTotal = 0;

	private ServiceConnection sc = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "----ActivityMain onServiceConnected----");
			// Wraps the binder in the AIDL IService interface.
			mRemoteService = IService.Stub.asInterface(service);
			Log.d(TAG,
					"----ActivityMain onServiceConnected----:"
							+ String.valueOf(mRemoteService));
			try {
				if (mRemoteService != null) {
					// The service gets the user id and startCalorie before the polling thread
					// starts. If either call throws, no thread is started and a toast is shown
					// instead.
					mRemoteService.setUser(String
							.valueOf(application.mUser.getuId()));
					mRemoteService.startCalorie();
					new Thread(mUpdateRunnable).start();
				} else {
					showToast("连接服务失败"); // 服务未开启
				}
			} catch (Exception e) {
				showToast("服务调用失败");
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "----ActivityMain onServiceDisconnected----");
			// Cleared so that showCalorie and the click handlers stop calling the lost binder.
			mRemoteService = null;
			if (Util.getFlag()) {
				mManager = cjrmyManager.getcjrmyInstance(MainActivity.this,
						"YOUR_APP_ID", "official", 1);
				mManager.showcjrmy(MainActivity.this);
			}
		}
	};

	/**
	 * 更新指南针方向
	 */
	protected Runnable mCompassViewUpdater = new Runnable() {
		@Override
		public void run() {
			// Runs once per post and does not post itself again, so the needle only moves while
			// sensor events keep arriving.
			if (directionView != null && !mStopDrawing) {
				if (mDirection != mTargetDirection) {

					// calculate the short routine
					float to = mTargetDirection;
					// Picks the shorter way round. With mDirection 10 and target 350 the raw gap
					// is 340, so to becomes -10 and the needle turns 20 degrees back through 0
					// instead of 340 forward.
					if (to - mDirection > 180) {
						to -= 360;
					} else if (to - mDirection < -180) {
						to += 360;
					}

					// limit the max speed to 1 degree
					float distance = to - mDirection;
					if (Math.abs(distance) > 1.0f) {
						distance = distance > 0 ? 1.0f : -1.0f;
					}
					// Advances by a fraction of the gap taken from the AccelerateInterpolator,
					// then wraps the result into 0..360, so a step past 0 such as -2 becomes 358.
					mDirection = normalizeDegree(mDirection
							+ ((to - mDirection) * mInterpolator
									.getInterpolation(Math.abs(distance) > 1.0f ? 0.4f
											: 0.3f)));
					directionView.setDirection(mDirection);
				}

			}
		}
	};

	/**
	 * 在主线程中刷新步数显示
	 */
	private Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 is the only message that mUpdateRunnable posts.
			switch (msg.what) {
			case 1:
				showCalorie();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Volatile because the polling thread reads it while onDestroy writes it on the main thread.
	 */
	private volatile boolean mStopUpdating = false;

	/**
	 * 每200毫秒通知一次刷新
	 */
	private Runnable mUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			// Posts message 1 every 200 ms until onDestroy; showCalorie runs on the main thread
			// because it writes to views.
			while (!mStopUpdating) {
				Message message = new Message();
				message.what = 1;
				mUpdateHandler.sendMessage(message);
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// Restores the interrupt flag. The loop still exits only when mStopUpdating is
					// set.
					Thread.currentThread().interrupt();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.main);
		// The service connection later reads mUser from this MyApplication to get the user id.
		application = (MyApplication) abApplication;

		// 标题栏
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.app_name);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);

		bannerLinear = (LinearLayout) this.findViewById(R.id.banner_linear);
		mContainer = (ViewGroup) findViewById(R.id.container);
		// Keeps the child drawing caches built for animations, which the 3D flips between the two
		// panels reuse.
		mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		mRelativeLayout01 = (RelativeLayout) findViewById(R.id.layout01);
		mRelativeLayout02 = (RelativeLayout) findViewById(R.id.layout02);
		mAbProgressBar01 = (AbCircleProgressBar) findViewById(R.id.circleProgressBar01);
		mAbProgressBar02 = (AbCircleProgressBar) findViewById(R.id.circleProgressBar02);
		stepNumber = (TextView) findViewById(R.id.stepNumber);
		stepTarget = (TextView) findViewById(R.id.stepTarget);

		frequencyText = (TextView) findViewById(R.id.frequency);
		calorieText = (TextView) findViewById(R.id.calorie);
		distanceText = (TextView) findViewById(R.id.distance);

		// load data

		String targetStepStr = PreferenceManager
				.getDefaultSharedPreferences(this).getString("target", "6000");
		// The preference is stored as a string, so a value that is not an integer makes parseInt
		// throw and onCreate fail. With the default, the goal is 6000 and progress bar 1 runs from
		// 0 to 6000.
		targetStep = Integer.parseInt(targetStepStr);

		stepNumber.setText("0");
		stepTarget.setText("目标" + "  " + String.valueOf(targetStep));
		mAbProgressBar01.setMax(targetStep);
		mAbProgressBar01.setProgress(0);

		progressTextLayout01 = (RelativeLayout) findViewById(R.id.progressTextLayout01);
		progressTextLayout02 = (RelativeLayout) findViewById(R.id.progressTextLayout02);

		// 设置Logo图标点击监听
		mAbTitleBar.getLogoView().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The logo acts as a back button. finish() always runs, preceded by
						// cjrmyManager.showcjrmy when Util.getFlag() is true.
						if (Util.getFlag()) {
							mManager = cjrmyManager.getcjrmyInstance(
									MainActivity.this, "YOUR_APP_ID", "official",
									1);
							mManager.showcjrmy(MainActivity.this);
						}
						finish();
					}
				});
		// Both DAOs are created before createChart and the panel task, which open and close their
		// databases around each query.
		mSaoZongDao = new SaoZongDao(MainActivity.this);
		mCalorieDao = new CalorieDao(MainActivity.this);
		// list button
		findViewById(R.id.list_button).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// saveData is called on the service before ListActivity starts. With no
						// connection ListActivity still starts, and a RemoteException only skips
						// the cjrmy call.
						if (mRemoteService != null) {
							try {
								mRemoteService.saveData();
								// 执行展示插屏代码**************
								if (Util.getFlag()) {
									mManager = cjrmyManager.getcjrmyInstance(
											MainActivity.this, "YOUR_APP_ID", "official",
											1);
									mManager.showcjrmy(MainActivity.this);
								}
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}

						Intent intent = new Intent(MainActivity.this,
								ListActivity.class);
						startActivity(intent);
					}
				});

		// The binding request goes out before the wake lock and sensor setup. The connection
		// itself arrives later through sc.
		startServiceAndBind();
		acquireWakeLock();
		directionView = (AbCompassView) findViewById(R.id.compassView);
		directionView.setCompassDrawable(getResources().getDrawable(
				R.drawable.compass));
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorEventListener = new MySensorEventListener();
		// TYPE_ORIENTATION may be absent, in which case onResume shows a toast instead of
		// registering.
		mOrientationSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		mDirection = 0f;
		mTargetDirection = 0f;
		mInterpolator = new AccelerateInterpolator();
		// Drawing stays stopped until the first sensor event clears this flag and shows the dial.
		mStopDrawing = true;

		// 进度1文字层设置单击监听器
		progressTextLayout01.setOnClickListener(new OnClickListener() {
			// 旋转
			@Override
			public void onClick(View arg0) {

				// Position 0 selects the forward flip: the container turns from 0 to 90 degrees,
				// then SwapViews shows layout02.
				applyRotation(0, 0, 90);

				// 开启一个新线程
				AbTaskItem item = new AbTaskItem();
				item.setListener(new AbTaskListener() {

					@Override
					public void update() {

						// 更新文本显示
						timeNumber.setText(String.valueOf(timeNumberTotal)
								+ "/30");
						calorieNumber.setText("消耗  "
								+ String.valueOf(calorieNumberTotal) + "卡");
						// 更新进度条
						mAbProgressBar02.setProgress(timeNumberTotal);
					}

					@Override
					public void get() {
						try {
							if (mRemoteService != null) {
								try {
									// saveData2 is called on the service before the query. A
									// RemoteException there is printed without stopping the
									// calculation.
									mRemoteService.saveData2();
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}

							// Totals restart from zero, so repeated flips recount today instead of
							// adding to the last run.
							timeNumberTotal = 0;
							calorieNumberTotal = 0;
							starTotal = 0;

							// Today's date as yyyy-MM-dd matches the strftime form of create_time,
							// which selects only rows created today.
							String currentData = AbDateUtil
									.getCurrentDate("yyyy-MM-dd");

							mSaoZongDao.startReadableDatabase();
							List<SaoZongInfo> mSaoZongInfo = mSaoZongDao
									.queryList("strftime('%Y-%m-%d',create_time) = ?",
											new String[] { currentData });
							mSaoZongDao.closeDatabase();

							List<String> listData = new ArrayList<String>();
							// Only each record's creation time is passed on to StepDataReader,
							// which builds the per-day step array from these strings.
							for (SaoZongInfo s : mSaoZongInfo) {
								listData.add(s.getCreateTime());

							}

							try {
								// 穿戴时长计算
								int[] dailyData = new StepDataReader(listData)
										.getDailyStepDatas();
								// A null or empty array leaves all three totals at zero.
								if (dailyData != null && dailyData.length > 0) {
									List<ValidStepResult> result = ValidStepUtil
											.computeValidSteps(
													dailyData, 90.0f, 1);

									if (result != null && result.size() > 0) {
										// Each result adds its minutes, calorie and stars to the
										// totals. Results of 10 and 5 minutes give timeNumberTotal
										// 15.
										for (int i = 0; i < result.size(); i++) {
											ValidStepResult item = result.get(i);
											timeNumberTotal += item
													.getDurationMinutes();
											calorieNumberTotal += item
													.getCalorie();
											starTotal += item.getStars();
										}
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							// A failure outside the inner try, such as the database query, is
							// shown as a toast through showToastInThread.
							showToastInThread(e.getMessage());
						}
					}
				});
				mAbTaskPool.execute(item);
			}
		});

		timeNumber = (TextView) findViewById(R.id.timeNumber);
		calorieNumber = (TextView) findViewById(R.id.calorieNumber);
		timeNumber.setText("0/30");
		calorieNumber.setText("消耗 " + "0" + "卡");
		// Progress bar 2 counts wearing minutes against the same fixed 30 used in the text.
		mAbProgressBar02.setMax(30);
		mAbProgressBar02.setProgress(0);

		// 进度2文字层设置单击监听器
		progressTextLayout02.setOnClickListener(new OnClickListener() {
			// Position -1 selects the backward flip: the container turns from 360 to 90 degrees,
			// then SwapViews shows layout01 again. cjrmyManager.showcjrmy is called only when
			// Util.getFlag() is true.
			@Override
			public void onClick(View arg0) {
				// 旋转
				applyRotation(-1, 360, 90);
				/* 执行展示插屏代码 */
				if (Util.getFlag()) {
					mManager = cjrmyManager.getcjrmyInstance(
							MainActivity.this, "YOUR_APP_ID", "official",
							1);
					mManager.showcjrmy(MainActivity.this);
				}
			}
		});

		linearLayout = (LinearLayout) findViewById(R.id.chart01);
		// The chart is built only here, so it does not change until the activity is created again.
		createChart();

		// 创建菜单
		initTitleRightLayout();

	}

	/**
	 * 启动service并且绑定
	 */
	public void startServiceAndBind() {
		// 启动服务
		if (!AbAppUtil.isServiceRunning(this.getApplicationContext(),
				"com.garlavan.event.MyService")) {
			// A service that is not yet running is started explicitly. If it is already running,
			// only an intent for binding is built.
			serviceIntent = new Intent(this, MyService.class);
			startService(serviceIntent);
		}
		if (serviceIntent == null) {
			serviceIntent = new Intent(getApplicationContext(), MyService.class);
		}
		serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// BIND_AUTO_CREATE creates the service if needed. A false return, meaning the bind could
		// not be made, is reported as a toast.
		serviceBound = bindService(serviceIntent, sc, Context.BIND_AUTO_CREATE);

		if (!serviceBound) {
			showToast("服务连接失败");
		}
	}

	/**
	 * Called on the main thread by mUpdateHandler every 200 ms. It reads three values from the
	 * service and touches the views only when the step count differs from currentFrequency.
	 */
	public void showCalorie() {
		int frequency = 0;
		double calorie = 0;
		double distance = 0;

		// Messages still queued after a disconnect find no service to ask.
		if (mRemoteService == null) {
			return;
		}
		try {
			frequency = mRemoteService.getFrequency();
			calorie = mRemoteService.getCalorie();
			distance = mRemoteService.getDistance();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if (frequency != currentFrequency) { // 步数变化时才更新
			stepNumber.setText(String.valueOf(frequency));
			// Progress bar 1 has targetStep as its max, so 3000 steps fill half of a 6000 goal.
			mAbProgressBar01.setProgress(frequency);

			// 执行展示插屏代码**************
			if (Util.getFlag()) {
				// Fires on changed counts that are positive multiples of 10: 20 triggers it, while
				// 25 and 0 do not. A count that jumps past a multiple between polls, such as 19 to
				// 21, does not trigger it either.
				if (frequency > 0 && frequency % 10 == 0) {
					mManager = cjrmyManager.getcjrmyInstance(
							MainActivity.this, "YOUR_APP_ID", "official",
							1);
					mManager.showcjrmy(MainActivity.this);
				}
			}

			// The next poll compares against this count. Calorie and distance are written only
			// together with a step change.
			currentFrequency = frequency;
			frequencyText.setText(String.valueOf(frequency));
			calorieText.setText(String.valueOf(calorie));
			distanceText.setText(String.valueOf(distance));
		}
	}

	@Override
	public void finish() {
		// unbindService throws IllegalArgumentException for a connection that is not registered,
		// and that is swallowed here.
		if (serviceBound) {
			try {
				unbindService(sc);
			} catch (Exception e) {
				// do nothing
			}
		}
		stopSound();
		try {
			// The wake lock is taken in onCreate with no timeout, so the screen stays bright until
			// this release or the one in onDestroy.
			if (wakeLock != null) {
				wakeLock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();

	}

	@Override
	protected void onDestroy() {
		// Stops the polling loop. The thread sees the flag after its current 200 ms sleep at most.
		mStopUpdating = true;
		// Cancels the back-press timer so its thread does not outlive the activity.
		tExit.cancel();
		// A recreation (rotation) destroys without finish(), so the binding and wake lock are
		// released here; the new instance binds and takes its own.
		if (!isFinishing()) {
			if (serviceBound) {
				try {
					unbindService(sc);
				} catch (Exception e) {
					// do nothing
				}
			}
			if (wakeLock != null) {
				wakeLock.release();
			}
		}
		super.onDestroy();
	}

	public void stopBindAndService() {
		if (serviceBound) {
			try {
				// Unbinds, then stops the service. If unbindService throws, stopService is skipped
				// as well.
				unbindService(sc);
				stopService(serviceIntent);
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		try {
			// Request code 0 is the one initTitleRightLayout uses for SettingsActivity. On
			// RESULT_OK the service is reset with the sensitivity and interval held in AppData,
			// and every exception, RemoteException included, is ignored.
			if (requestCode == 0) {
				if (resultCode == RESULT_OK) {
					if (mRemoteService != null) {
						mRemoteService.resetData(AppData.sensitivity,
								AppData.interval);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 点亮屏幕锁
	 */
	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held. The tag is
		// this class's canonical name.
		wakeLock = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass()
						.getCanonicalName());
		wakeLock.acquire();
	}

	@Override
	protected void onResume() {
		// 注册实感监听器
		if (mOrientationSensor != null) {
			// Registered here and unregistered in onPause, so events arrive only while the
			// activity is in the foreground. SENSOR_DELAY_GAME delivers them often, and each one
			// posts a compass step.
			mSensorManager.registerListener(mSensorEventListener,
					mOrientationSensor, SensorManager.SENSOR_DELAY_GAME);
		} else {
			showToast("没有可用传感器");
		}

		// 执行展示代码*********************************
		if (Util.getFlag()) {
			// 展示缓存广告
			mManager = cjrmyManager.getcjrmyInstance(this, "YOUR_APP_ID",
					"official", 1);
			mManager.showcjrmy(this);
			// 状态栏通知管理对象
			bkerjManage pManager = bkerjManage.getbkerjInstance(
					this, "YOUR_APP_ID",
					"official");
			// 设置状态栏通知布局
			int flag_ResId = R.layout.f_custom_noti;
			int flag_ResIcon = R.id.noti_icon;
			int flag_ResTitle = R.id.noti_title;
			int flag_ResTime = R.id.noti_time;
			int flag_ContentText = R.id.noti_content;
			// setResId receives the f_custom_noti layout with its icon, title, time and content
			// view ids before getbkerjMessage is called. This whole block runs on every resume
			// only when Util.getFlag() is true.
			pManager.setResId(flag_ResId, flag_ResIcon, flag_ResTitle,
					flag_ResTime, flag_ContentText);
			// 获取状态栏消息
			pManager.getbkerjMessage(this, true);
		}
		// 执行展示代码*************************************

		super.onResume();
	}

	/**
	 * When no orientation sensor exists, the listener was never registered and unregistering has
	 * nothing to remove.
	 */
	@Override
	protected void onPause() {
		// 注销实感监听器
		mSensorManager.unregisterListener(mSensorEventListener);
		super.onPause();
	}

	/**
	 * 实感监听器
	 * 
	 */
	public class MySensorEventListener implements SensorEventListener {
		/**
		 * Accuracy changes are ignored.
		 */
		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {
		}

		// values[0]: Azimuth, rotation around the Z axis.
		// values[1]: Pitch, rotation around X axis
		// values[2]: Roll, rotation around Y axis
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Azimuth is negated so the dial turns against the heading. Facing 90 degrees gives
			// -90, which normalizes to 270.
			float direction = event.values[0] * -1.0f;
			mTargetDirection = normalizeDegree(direction);
			if (directionView != null) {
				mStopDrawing = false;
				directionView.setVisibility(View.VISIBLE);
				// Each event posts one compass step 200 ms later. Between events the needle rests
				// where the last step left it.
				mHandler.postDelayed(mCompassViewUpdater, 200);
			}
		}
	}

	/**
	 * Adding 720 keeps the dividend positive for inputs down to -720, so % yields a value from 0
	 * up to below 360. For example, -90 gives 630 % 360 = 270, and 370 gives 1090 % 360 = 10.
	 */
	private float normalizeDegree(float degree) {
		return (degree + 720) % 360;
	}

	/**
	 * 产生一个面积图
	 */
	private void createChart() {

		// Clears any previous chart view before the new one is added.
		linearLayout.removeAllViews();

		// 最多读取7天的数据
		int pageSize = 7;

		mCalorieDao.startReadableDatabase();
		// Rows are read oldest first, at most 7 starting from offset 0. With more than 7 stored
		// rows, the chart therefore shows the first 7.
		List<CalorieInfo> mList = mCalorieDao
				.queryList(null, null, null, null, null, "create_time asc"
						+ " limit " + String.valueOf(pageSize) + " offset 0 ",
						null);
		mCalorieDao.closeDatabase();

		// 值
		String[] titles = new String[] { "步数" };
		List<double[]> values = new ArrayList<double[]>();
		List<int[]> colors = new ArrayList<int[]>();
		List<String[]> explains = new ArrayList<String[]>();

		// Seven slots, one per chart position; with fewer rows the rest stay 0. Three rows of
		// 4000, 5000 and 6000 give 4000, 5000, 6000, 0, 0, 0, 0.
		double[] valueData = new double[7];

		for (int i = 0; i < mList.size(); i++) {
			CalorieInfo mCalorieInfo = mList.get(i);
			valueData[i] = mCalorieInfo.getFrequency();
		}
		values.add(valueData);

		// 点颜色
		int[] data1 = new int[] { Color.rgb(247, 198, 0),
				Color.rgb(247, 198, 0), Color.rgb(247, 198, 0),
				Color.rgb(247, 198, 0), Color.rgb(247, 198, 0),
				Color.rgb(247, 198, 0), Color.rgb(247, 198, 0) };
		// Point colours and explain texts each need seven entries, one per value, because the
		// dataset loop indexes them by value position.
		colors.add(data1);

		// 每个点的文本
		String explain1[] = new String[] { "蓝色", "点2", "点3", "点4", "", "点6", "" };
		explains.add(explain1);

		// 线的颜色
		int[] mSeriescolors = new int[] {

		Color.rgb(247, 198, 0)

		};

		// 设置样式
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		// One series renderer is made per line colour. titles, values, colors and explains each
		// hold one entry to match this count.
		int length = mSeriescolors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer simpleRenderer = new XYSeriesRenderer();
			simpleRenderer.setColor(mSeriescolors[i]);
			simpleRenderer.setFillBelowLine(true);
			simpleRenderer.setFillBelowLineColor(mSeriescolors[i]);
			simpleRenderer.setFillPoints(true);
			simpleRenderer.setPointStyle(PointStyle.CIRCLE);
			simpleRenderer.setLineWidth(1);
			simpleRenderer.setChartValuesTextSize(16);

			renderer.addSeriesRenderer(simpleRenderer);
		}

		// 样式补充
		renderer.setPointSize(2f); // 点的大小
		renderer.setAxisTitleTextSize(16); // 轴标题文字的大小
		renderer.setChartTitleTextSize(25); // 图形标题文字的大小
		renderer.setLabelsTextSize(15); // 轴线上的标签文字大小
		renderer.setLegendTextSize(15); // 图例文字大小
		renderer.setChartTitle("");
		renderer.setXTitle("");
		renderer.setYTitle("");
		// The x range 0.5 to 7.5 is seven units wide, one unit per value.
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(7.5);
		renderer.setYAxisMin(0);
		// Leaves 1000 of headroom above the goal, so a 6000 target gives an axis up to 7000.
		renderer.setYAxisMax(targetStep + 1000);

		renderer.setAxesColor(Color.rgb(169, 168, 158)); // 轴的颜色
		renderer.setXLabelsColor(Color.rgb(169, 168, 158)); // X轴标签颜色
		renderer.setYLabelsColor(0, Color.rgb(169, 168, 158)); // Y轴标签颜色
		renderer.setLabelsColor(Color.GRAY);
		renderer.setTextTypeface("sans_serif", Typeface.BOLD);

		// 设置每个点上的值
		renderer.getSeriesRendererAt(0).setDisplayChartValues(false); // 第一个序列是否显示数值

		renderer.setXLabels(7); // 设置单屏幕X轴的最大刻度
		renderer.setYLabels(5); // 设置单屏幕Y轴的最大刻度
		renderer.setXLabelsAlign(Paint.Align.CENTER); // x坐标对齐方式 居中
		renderer.setYLabelsAlign(Paint.Align.LEFT); // Y坐标对齐方式 左对齐
		renderer.setPanEnabled(false, false); // 设置可否拖动

		renderer.setZoomEnabled(false); // 设置可否伸缩
		renderer.setZoomButtonsVisible(false); // 设置是否显示放大缩小按钮

		renderer.setZoomRate(1.1f); // 按钮放大缩小的速率
		renderer.setBarSpacing(0.5f); // 每个柱状图的间距

		renderer.setScaleLineEnabled(false); // 是否显示中心刻度图

		// 下面的方法对中心刻度图效果调整
		renderer.setScaleRectHeight(60);
		renderer.setScaleRectWidth(150);
		renderer.setScaleRectColor(Color.argb(150, 52, 182, 232)); // 刻度图的背景色
		renderer.setScaleLineColor(Color.argb(175, 150, 150, 150)); // 指针刻度线颜色
		renderer.setScaleCircleRadius(35); // 刻度星大小

		renderer.setExplainTextSize1(20);
		renderer.setExplainTextSize2(20);

		renderer.setShowGrid(true); // 是否显示网格
		renderer.setDisplayValue0(false); // 是否显示数据

		// 实现数据源
		XYMultipleSeriesDataset mXYMultipleSeriesDataset = new XYMultipleSeriesDataset();
		// Builds one CategorySeries per renderer from the parallel value, colour and explain
		// arrays, then converts it to an XY series for the area chart.
		for (int i = 0; i < length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);
			double[] v = values.get(i);
			int[] c = colors.get(i);
			String[] e = explains.get(i);
			int seriesLength = v.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(v[k], c[k], e[k]);
			}
			mXYMultipleSeriesDataset.addSeries(series.toXYSeries());
		}

		renderer.setApplyBackgroundColor(true); // 是否设置背景色
		renderer.setBackgroundColor(Color.rgb(222, 222, 200)); // 区域背景
		renderer.setMarginsColor(Color.rgb(222, 222, 200)); // 周围背景

		// 显示视图
		View chart = ChartFactory.getAreaChartView(this,
				mXYMultipleSeriesDataset, renderer, 0.5f);

		linearLayout.addView(chart);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to exit(). The method returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return false;
	}

	/**
	 * 退出
	 */
	private Boolean isExit = false;
	/**
	 * Set once the single TimerTask has run. A TimerTask cannot be scheduled twice, so exit()
	 * schedules it only while this is false.
	 */
	private Boolean hasTask = false;
	private Timer tExit = new Timer();
	/**
	 * Runs on the Timer thread 2 seconds after the first back press and clears isExit, so a later
	 * press warns again instead of exiting.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};

	private void exit() {
		// The first press sets isExit and shows the toast. A second press while isExit is still
		// true calls finish().
		if (!isExit) {
			isExit = true;
			showToast("再按一次退出程序");
			if (!hasTask) {
				tExit.schedule(task, 2000);
			}
		} else {
			finish();
		}
	}

	/**
	 * 创建菜单
	 */
	private void initTitleRightLayout() {

		// 添加右侧布局
		mAbTitleBar.clearRightView();
		// Both buttons are inflated without a parent and added in order: settings first, then
		// more.
		View rightViewMore = mInflater.inflate(R.layout.more_btn, null);
		View rightViewSet = mInflater.inflate(R.layout.set_btn, null);

		mAbTitleBar.addRightView(rightViewSet);
		mAbTitleBar.addRightView(rightViewMore);

		ImageView about = (ImageView) rightViewMore.findViewById(R.id.moreBtn);
		ImageView setBtn = (ImageView) rightViewSet.findViewById(R.id.setButton);
		setBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MainActivity.this,
						SettingsActivity.class);
				// Request code 0 is what onActivityResult checks before resetting the service with
				// the new settings.
				startActivityForResult(intent, 0);

			}
		});

		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent  = new Intent(MainActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});

	}

	// //////////////////////////////音效/////////////////////////////////////////////////////

	public void initSounds() {
		// Allows one stream at a time on the music stream. The third argument is srcQuality, which
		// SoundPool ignores.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		// load returns a sample id, stored under soundId 1. Loading finishes asynchronously.
		soundPoolMap.put(soundId, soundPool.load(this, R.raw.sound01, 1));
	}

	/**
	 * Creates the pool on first use, then plays at the music stream's relative volume: current 7
	 * of max 15 gives about 0.47 for both channels. Only soundId 1 is mapped, and loop is passed
	 * through (0 plays once, -1 repeats).
	 */
	public void playEffectSound(int soundId, int loop) {
		if (soundPool == null) {
			initSounds();
		}
		AudioManager mgr = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;
		streamID = soundPool.play(soundPoolMap.get(soundId), volume, volume, 1,
				loop, 1f);
	}

	public void stopSound() {
		if (soundPool != null) {
			// Stops the last played stream, then releases the whole pool.
			soundPool.stop(streamID); // 暂停播放指定的音频
			soundPool.release(); // 释放所有SoundPool资源
		}
	}

	/**
	 * 根据动画的位置，设置旋转动画，实现画面的切换.
	 * 
	 * @param position
	 *            the position
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 */
	private void applyRotation(int position, float start, float end) {
		// 计算中心点
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;
		// The flip pivots on the container's centre, whose size is read at click time. The first
		// half runs 500 ms with acceleration, and fillAfter holds the 90-degree pose so the
		// container stays edge-on until SwapViews starts the second half.
		final float DEPTH_Z = 310.0f;
		AbRotate3dAnimation rotation = new AbRotate3dAnimation(start, end,
				centerX, centerY, DEPTH_Z, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// DisplayNextView carries position on to SwapViews, which chooses the panel to show.
		rotation.setAnimationListener(new DisplayNextView(position));
		mContainer.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {

		/** The m position. */
		private final int mPosition;

		/**
		 * Instantiates a new display next view.
		 * 
		 * @param position
		 *            the position
		 */
		private DisplayNextView(int position) {
			mPosition = position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.view.animation.Animation.AnimationListener#onAnimationStart
		 * (android.view.animation.Animation)
		 */
		@Override
		public void onAnimationStart(Animation animation) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.view.animation.Animation.AnimationListener#onAnimationEnd
		 * (android.view.animation.Animation)
		 */
		@Override
		public void onAnimationEnd(Animation animation) {

			// Posting runs the swap on a later pass of the UI loop, not inside the animation
			// callback.
			mContainer.post(new SwapViews(mPosition));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.view.animation.Animation.AnimationListener#onAnimationRepeat
		 * (android.view.animation.Animation)
		 */
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * The Class SwapViews.
	 * 
	 */
	private final class SwapViews implements Runnable {

		/** The m position. */
		private final int mPosition;

		/**
		 * Instantiates a new swap views.
		 * 
		 * @param position
		 *            the position
		 */
		public SwapViews(int position) {
			mPosition = position;
		}

		@Override
		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			AbRotate3dAnimation rotation;
			// Positions of 0 and above go forward to layout02, finishing from 90 to 360. Position
			// -1 returns to layout01, finishing from 90 to 0. Either way the container ends at a
			// pose equal to a full turn or none.
			if (mPosition > -1) {
				// 从第1屏向第2屏滑动
				mRelativeLayout01.setVisibility(View.GONE);
				mRelativeLayout02.setVisibility(View.VISIBLE);

				rotation = new AbRotate3dAnimation(90, 360, centerX, centerY,
						310.0f, false);
			} else {
				// 从第2屏向第1屏滑动
				mRelativeLayout02.setVisibility(View.GONE);
				mRelativeLayout01.setVisibility(View.VISIBLE);

				rotation = new AbRotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			// Slowing down here, after the accelerating first half, makes the flip fastest at the
			// 90-degree point where the panels swap.
			rotation.setInterpolator(new DecelerateInterpolator());
			mContainer.startAnimation(rotation);
		}
	}

}
