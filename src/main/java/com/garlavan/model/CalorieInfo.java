/*
 * A day record with two roles. The DAO fills a plain instance with stored figures, while the
 * counting side builds one with a context. With that context, each new step count derives
 * distance, calories, pace and speed from the current settings and tells the listener. Derived
 * figures are kept to two decimals.
 */
package com.garlavan.model;

import android.content.Context;

import com.garlavan.event.OnCalorieEventListener;
import com.garlavan.global.AppData;

/**
 * One day's record. Setting the step count recomputes the other figures and tells the listener.
 */
public class CalorieInfo {
    /** kcal per kg of body weight and km walked. */
    private static final double WALKING_FACTOR = 0.708;
    /**
     * Centimetres in one mile, used in place of 100000 when the unit is not metric.
     */
    private static final double CM_PER_MILE = 160934.4;

    private int id;
    private int frequency;
    private double calorie;
    private double distance;
    private double pace;
    private double speed;
    private String createTime;
    private UserInfo userInfo;
    private AppData mAppData;
    private OnCalorieEventListener mListener;
    /**
     * Time of the previous setFrequency call in ms. 0 means there has been none, so the first step
     * after construction or reset sets no pace.
     */
    private long lastStepTime;

    /** For the DAO, which sets the stored figures. */
    public CalorieInfo() {
    }

    public CalorieInfo(Context context, UserInfo userInfo) {
        this.userInfo = userInfo;
        this.mAppData = new AppData(context);
    }

    /**
     * Distance is steps x step length, in km or, when not metric, miles; calories come from body
     * weight and the km walked; pace is steps a minute from the time since the last step, and speed
     * the distance an hour at that pace. Without AppData (a record the DAO loads) only the count is
     * set.
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
        if (mAppData == null) {
            return;
        }
        double stepCm = mAppData.stepLength();
        double unitCm = mAppData.isMetric() ? 100000 : CM_PER_MILE;
        // Example with the defaults: 8 x 70 / 100000 = 0.0056 km, which rounds to 0.01. Calories
        // are 60 x 8 x 70 / 100000 x 0.708 = 0.238, which rounds to 0.24.
        distance = round(frequency * stepCm / unitCm);
        calorie = round(mAppData.bodyWeight() * frequency * stepCm / 100000 * WALKING_FACTOR);
        long now = System.currentTimeMillis();
        // Pace needs an earlier step and a later clock time, because two calls in the same
        // millisecond would divide by zero. For steps 300 ms apart, pace is 200 a minute and
        // metric speed is 200 x 60 x 70 / 100000 = 8.4.
        if (lastStepTime > 0 && now > lastStepTime) {
            pace = round(60000.0 / (now - lastStepTime));
            speed = round(pace * 60 * stepCm / unitCm);
        }
        lastStepTime = now;
        // The listener hears only about recomputed figures, never about a record that has no
        // AppData.
        if (mListener != null) {
            mListener.onFrequencyChange(this);
            mListener.onCalorieChange(this);
        }
    }

    private static double round(double value) {
        // Keeps two decimals and rounds halves up: 0.125 becomes 0.13.
        return Math.round(value * 100) / 100.0;
    }

    /**
     * Clears the figures and the last step time but keeps id, createTime and the listener, and
     * notifies nobody.
     */
    public void reset() {
        frequency = 0;
        calorie = 0;
        distance = 0;
        pace = 0;
        speed = 0;
        lastStepTime = 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFrequency() {
        return frequency;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Attaching AppData lets a loaded record recompute its figures on its next setFrequency.
     */
    public void setAppData(AppData appData) {
        this.mAppData = appData;
    }

    public void setOnCalorieEventListener(OnCalorieEventListener listener) {
        this.mListener = listener;
    }
}
