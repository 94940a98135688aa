/*
 * Keeps the running Application reachable statically for code without a Context, such as
 * JSONStorage and UserHelper, and plants Timber's debug logging.
 */
package com.miralio;

import android.app.Application;

import timber.log.Timber;

public class MiraLioApplication extends Application {
    private static MiraLioApplication instance;

    public static MiraLioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new Timber.DebugTree());
    }
}
