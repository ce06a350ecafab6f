package com.dorlanor.live.pro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import io.flutter.app.FlutterApplication;

/**
 * The app's own Application type. MyApplication (the manifest's application) extends it, so one
 * Application object runs and serves both the Flutter host and the callers of this class.
 */
public class MyLiveApplication extends FlutterApplication {
    private static MyLiveApplication instance;
    /** Activities alive now, oldest first (LoginActivity finishes the others on a forced login). */
    public static List<Activity> activityList = new ArrayList<>();
    /** Set on a fresh login: the next logout push / session-expired answer is consumed once without logging out. */
    public static boolean justLoggedIn;

    public static MyLiveApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
