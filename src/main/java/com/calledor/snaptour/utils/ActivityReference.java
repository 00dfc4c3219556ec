/*
 * Tracks the current activity through lifecycle callbacks: the reference is replaced whenever an
 * activity is created or resumed, so returning to an older activity makes it current again. Only a
 * weak reference is held, so getActivityReference can return null once the activity is collected
 * or destroyed. initialize must run once with the Application before getContext returns anything
 * but null.
 */
package com.calledor.snaptour.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to the activity last created or resumed, and the application context.
 */
public class ActivityReference {

    private static Context sContext;
    /**
     * Starts empty, so lookups before the first activity return null instead of failing.
     */
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    public static void initialize(Application application) {
        sContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                sActivity = new WeakReference<>(activity);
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is still the tracked one, so finishing a
                // background activity keeps the current one.
                if (sActivity.get() == activity) {
                    sActivity.clear();
                }
            }
        });
    }

    @Nullable
    public static Activity getActivityReference() {
        return sActivity.get();
    }

    public static Context getContext() {
        return sContext;
    }
}
