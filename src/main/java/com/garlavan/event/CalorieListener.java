/*
 * Counts steps from motion-sensor readings and adds each one to the frequency of a shared
 * CalorieInfo. Every event that is not an orientation event goes to frequency3, which averages the
 * three scaled axes into one value and counts a step when it swings between a peak and a trough.
 * frequency1 (angle between successive vectors) and frequency2 (a sliding-window peak test on the
 * second axis) are other counters that onSensorChanged does not call. frequency1 and frequency3
 * share currentTime and lastTime, so at most one step is counted per AppData.interval
 * milliseconds. The constructor reads the window sizes and thresholds from AppData.
 */
package com.garlavan.event;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.garlavan.global.AppData;
import com.garlavan.model.CalorieInfo;

public class CalorieListener implements SensorEventListener {

    private AppData mAppData = null;
    /**
     * Becomes true once the oldest window slot holds a nonzero sample and is never cleared, so
     * frequency2 tests for peaks only after the window has filled.
     */
    private boolean fillFlag;
    /**
     * Number of neighbours the centre sample beats in one frequency2 call; reset to 0 at the end
     * of each call.
     */
    private int count;
    double currentTime = 0;
    /**
     * Time in milliseconds of the last counted step, starting at construction time; a step closer
     * than AppData.interval to it is not counted.
     */
    double lastTime;
    /**
     * Window length, neighbourhood size and pass mark for frequency2; the constructor replaces
     * these defaults with values from AppData.
     */
    int samplingCount;
    int sampling;
    int qualified;
    private CalorieInfo mCalorieInfo;
    /**
     * Previous acceleration vector for frequency1; null until the first call after the interval
     * has passed.
     */
    float[] accelerationData;
    /**
     * Together with dataNew, a sliding window of samplingCount values from the second axis, oldest
     * first.
     */
    float[] dataOld;
    float[] dataNew;
    /**
     * Previous averaged value from frequency3; only slot 0 is used because k is fixed at 0.
     */
    private float[] mLastValues = new float[3 * 2];
    /**
     * Factors that map raw readings into a 480-unit range centred on mYOffset; frequency3 chooses
     * the slot by sensor type.
     */
    private float[] mScale = new float[2];
    private float mYOffset;

    /**
     * Last direction of change (+1, -1 or 0), last minimum (row 0) and maximum (row 1), last swing
     * size, and the extreme type that last counted a step (-1 for none).
     */
    private float[] mLastDirections = new float[3 * 2];
    private float[][] mLastExtremes = {new float[3 * 2], new float[3 * 2]};
    private float[] mLastDiff = new float[3 * 2];
    private int mLastMatch = -1;

    public CalorieListener(Context context, CalorieInfo calorieInfo) {
        this.fillFlag = false;
        this.count = 0;
        this.samplingCount = 30;
        this.sampling = 15;
        this.qualified = 8;

        mCalorieInfo = calorieInfo;
        mAppData = new AppData(context);
        // Order matters: sampling and qualified are derived from samplingCount. For example, 30
        // samples with percents 0.5 and 0.5 give sampling 15 and qualified 7, because (int)
        // truncates 7.5.
        this.samplingCount = mAppData.samplingCount();
        this.sampling = (int) (mAppData.samplingPercent() * this.samplingCount);
        this.qualified = (int) ((double) this.sampling * mAppData.qualifiedPercent());
        // The windows are allocated only after samplingCount has been read, so they match its
        // size.
        this.dataOld = new float[this.samplingCount];
        this.dataNew = new float[this.samplingCount];
        this.lastTime = System.currentTimeMillis();

        int h = 480;
        mYOffset = h * 0.5f;
        // Example: 240 / (9.80665 * 2) gives a factor of about -12.24, so 1 g maps to about 240 -
        // 120 = 120; the minus sign makes larger readings give smaller values.
        mScale[0] = -(h * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
        mScale[1] = -(h * 0.5f * (1.0f / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));
        Log.i("sensitivity:", "CalorieListener Sensitivity:" + AppData.sensitivity);
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The service registers this listener only on the accelerometer, so in practice every
        // event comes here with TYPE_ACCELEROMETER.
        if (event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
            this.frequency3(event.values, event.sensor.getType());
        }
    }

    /**
     * Counts a step when the vector has turned by at least mAppData.angle() degrees since the
     * stored one. The first call after the interval only allocates the array and stores the
     * values. The stored vector is refreshed on every call made after the interval, whether or not
     * a step was counted.
     */
    public void frequency1(float[] values) {
        currentTime = System.currentTimeMillis();
        if ((currentTime - lastTime) >= AppData.interval) {
            if (accelerationData == null) {
                accelerationData = new float[3];
            } else {
                int degree = calculateAngle(values, accelerationData);
                if (degree >= mAppData.angle()) {
                    this.mCalorieInfo.setFrequency((this.mCalorieInfo.getFrequency() + 1));
                    lastTime = currentTime;
                }
            }
            for (int i = 0; i < 3; i++) {
                accelerationData[i] = values[i];
            }
        }
    }

    /**
     * Takes the arccos of the dot product divided by the product of the lengths and truncates the
     * result to whole degrees. Example: (1,0,0) and (0,1,0) give cos 0, which is 90 degrees.
     */
    public int calculateAngle(float[] newPoints, float[] oldPoints) {
        float dotProduct = 0;
        float newLength = 0;
        float oldLength = 0;
        for (int i = 0; i < 3; i++) {
            dotProduct += newPoints[i] * oldPoints[i];
            newLength += newPoints[i] * newPoints[i];
            oldLength += oldPoints[i] * oldPoints[i];
        }
        newLength = (float) Math.sqrt(newLength);
        oldLength = (float) Math.sqrt(oldLength);
        float cos = dotProduct / (newLength * oldLength);
        float angle = (float) Math.toDegrees(Math.acos(cos));
        return (int) angle;
    }

    /**
     * Shifts the window left by one and appends the new sample, then counts a step if the centre
     * sample is above mAppData.acceleration() and beats enough of its neighbours. Example: with 30
     * samples and sampling 15, the centre is index 15 and i runs 1..6 on each side, giving up to
     * 12 hits; qualified 7 needs at least 7 of them.
     */
    public void frequency2(float[] values) {
        float vector = values[1];

        for (int i = 1; i < this.samplingCount; ++i) {
            this.dataNew[i - 1] = this.dataOld[i];
        }
        this.dataNew[this.samplingCount - 1] = vector;
        // With nonzero samples this first holds after samplingCount calls, once the first sample
        // reaches slot 0.
        if (this.dataNew[0] != 0) {
            this.fillFlag = true;
        }

        if (this.fillFlag) {
            for (int i = 1; i < this.sampling / 2; ++i) {
                if ((dataNew[this.samplingCount / 2] > dataNew[this.samplingCount / 2 - i]) &&
                        dataNew[this.samplingCount / 2] > mAppData.acceleration()) {
                    ++count;
                }
            }
            for (int i = 1; i < this.sampling / 2; ++i) {
                if ((dataNew[this.samplingCount / 2] > dataNew[this.samplingCount / 2 + i]) &&
                        dataNew[this.samplingCount / 2] > mAppData.acceleration()) {
                    ++count;
                }
            }
            if (count >= this.qualified) {
                this.mCalorieInfo.setFrequency(this.mCalorieInfo.getFrequency() + 1);
            }
        }

        count = 0;
        // Copies the window back so that the next call shifts the window just built.
        for (int i = 0; i < this.samplingCount; i++) {
            dataOld[i] = dataNew[i];
        }
    }

    /**
     * Turns each reading into one averaged value and tracks its local minima and maxima. A step is
     * counted at a reversal when the swing to the opposite extreme exceeds AppData.sensitivity and
     * is close in size to the previous swing.
     */
    public void frequency3(float values[], int sensor) {
        // accelerometer readings use the second scale
        int j = (sensor == Sensor.TYPE_ACCELEROMETER ? 1 : 0);
        float vSum = 0;
        for (int i=0 ; i<3 ; i++) {
            // Each axis maps to 240 + value * scale, so the average stays in the same range.
            final float v = mYOffset + values[i] * mScale[j];
            vSum += v;
        }
        int k = 0;
        float v = vSum / 3;

        float direction = (v > mLastValues[k] ? 1 : (v < mLastValues[k] ? -1 : 0));
        if (direction == -mLastDirections[k]) {
            // Direction changed
            int extType = (direction > 0 ? 0 : 1); // minumum or maximum?
            // The previous value is the turning point: rising now means it was a minimum (row 0),
            // falling means a maximum (row 1).
            mLastExtremes[extType][k] = mLastValues[k];
            float diff = Math.abs(mLastExtremes[extType][k] - mLastExtremes[1 - extType][k]);

            if ((diff > AppData.sensitivity)) {

                // Example: previous swing 30 and new swing 25 pass, because 25 > 20 and 30 > 8.3;
                // a new swing of 15 fails because 15 is not above 20.
                boolean isAlmostAsLargeAsPrevious = (diff > (mLastDiff[k] * 2 / 3)) ;
                boolean isPreviousLargeEnough = (mLastDiff[k] > (diff / 3));
                // False only when the last counted step came from the other extreme type; after a
                // non-match it is -1, which allows either type.
                boolean isNotContra = (mLastMatch != 1 - extType);

                if ((isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra)) {
                    currentTime = System.currentTimeMillis();
                    if ((currentTime - lastTime) >= AppData.interval) {
                        this.mCalorieInfo.setFrequency((this.mCalorieInfo.getFrequency() + 1));
                        lastTime = currentTime;
                    }
                    // Recorded even when the interval check skipped the count, so the next
                    // reversal of this type can still match.
                    mLastMatch = extType;
                }
                else {
                    mLastMatch = -1;
                }
            }
            // Updated at every reversal, including swings below sensitivity, so the next size
            // comparison uses the latest swing.
            mLastDiff[k] = diff;
        }
        mLastDirections[k] = direction;
        mLastValues[k] = v;
    }
}
