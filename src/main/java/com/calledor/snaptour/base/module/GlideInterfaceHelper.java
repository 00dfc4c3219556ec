/*
 * Picks the context for Glide requests. It uses the current activity from ActivityReference while
 * that activity is still usable, and otherwise falls back to ActivityReference.getContext().
 * Pausing goes through the implementer's own Glide(), so an override of that method also decides
 * which requests get paused.
 */
package com.calledor.snaptour.base.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;

import com.calledor.snaptour.utils.ActivityReference;
import com.calledor.snaptour.utils.GlideApp;
import com.calledor.snaptour.utils.GlideRequests;

public abstract class GlideInterfaceHelper {

    @SuppressLint("ObsoleteSdkInt")
    @NonNull
    public static GlideRequests Glide(GlideInterface in) {
        Activity activity = ActivityReference.getActivityReference();
        if (activity != null) {
            // isDestroyed() only exists from API 17. API 16 can therefore only check
            // isFinishing(), and older versions accept the activity without a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isFinishing() && !activity.isDestroyed()) {
                return GlideApp.with(activity);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN && !activity.isFinishing()) {
                return GlideApp.with(activity);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return GlideApp.with(activity);
            }
        }
        return GlideApp.with(ActivityReference.getContext());
    }

    public static void pauseRequest(GlideInterface in) {
        in.Glide().pauseRequests();
    }
}
