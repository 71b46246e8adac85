/*
 * Creates the one user record when the process starts, before any activity or service runs, and
 * always gives it the id "1".
 */
package com.fang.fangpedometer;

import android.app.Application;

import com.garlavan.model.UserInfo;

/**
 * Holds the one local user whose id MainActivity hands to MyService.
 */
public class MyApplication extends Application {
    public UserInfo mUser;

    @Override
    public void onCreate() {
        super.onCreate();
        mUser = new UserInfo();
        mUser.setuId("1");
    }
}
