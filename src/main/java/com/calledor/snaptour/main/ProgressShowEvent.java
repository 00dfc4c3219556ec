/*
 * EventBus message that asks a subscriber to show or hide a progress indicator. show() and clear()
 * each post a new instance carrying true or false to the default bus.
 */
package com.calledor.snaptour.main;

import org.greenrobot.eventbus.EventBus;

public class ProgressShowEvent {

    private boolean mIsShow;

    public ProgressShowEvent(boolean show) {
        mIsShow = show;
    }

    public boolean isShow() {
        return mIsShow;
    }

    public void setShow(boolean show) {
        mIsShow = show;
    }

    public static void show() {
        EventBus.getDefault().post(new ProgressShowEvent(true));
    }

    public static void clear() {
        EventBus.getDefault().post(new ProgressShowEvent(false));
    }
}
