/*
 * Keeps one progress dialog shared across the app, from the single instance that getInstance
 * creates lazily. show dismisses any tracked dialog, then builds and shows a new non-cancelable
 * one on the activity from ActivityReference. clear dismisses the dialog and forgets it. Both
 * methods synchronize on the instance; with no current activity, show creates nothing and clear
 * leaves the tracked dialog alone.
 */
package com.calledor.snaptour.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.calledor.snaptour.R;

import pyxis.uzuki.live.nyancat.NyanCat;

/**
 * Shows a single shared progress dialog on the current activity.
 */
public class ProgressDialogManager {

    private static ProgressDialogManager instance;
    private DIProgress progress = null;

    public static ProgressDialogManager getInstance() {
        if (instance == null) {
            instance = new ProgressDialogManager();
        }
        return instance;
    }

    public synchronized void show() {
        // Dismissing first means repeated show calls replace the dialog rather than stack a second
        // one; errors from that dismissal are ignored.
        try {
            if (progress != null)
                progress.dismiss();
        } catch (Exception e) {
        }
        Activity activity = ActivityReference.getActivityReference();
        if (activity == null) {
            return;
        }

        progress = new DIProgress(activity);
        try {
            // A failure to show the window is logged rather than thrown, and progress still points
            // at the new dialog.
            progress.show();
        } catch (Exception e) {
            NyanCat.d("exception --> %s", e.getMessage());
        }
    }

    public synchronized void clear() {
        Activity activity = ActivityReference.getActivityReference();
        if (activity == null) {
            return;
        }

        try {
            if (progress != null) {
                progress.dismiss();
                progress = null;
            }
        } catch (Exception e) {
            NyanCat.d("exception --> %s", e.getMessage());
        }
    }

    /**
     * Inner dialog styled with DialogTheme. setCancelable(false) keeps back presses from closing
     * it, leaving clear to remove it.
     */
    public class DIProgress extends Dialog {

        public DIProgress(Context context) {
            super(context, R.style.DialogTheme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.app_progress_indicator);
            setCancelable(false);
        }
    }
}
