/*
 * Marks outgoing messages as failed when no send confirmation arrives within 15 seconds. send
 * schedules a delayed Handler message keyed by the message id and flags it, and sent cancels that
 * message and clears the flag. The handler reports ids that are still flagged to
 * TalkUiManager.fail.
 */
package com.calledor.snaptour.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.calledor.snaptour.BaseApplication;

public class TalkTimeoutManager {

    private static final long DELAY = 1000 * 15;

    private static TalkTimeoutManager instance;
    public static TalkTimeoutManager getInstance(Context context) {
        if( instance == null ) {
            instance = new TalkTimeoutManager( context );
        }
        return instance;
    }

    private BaseApplication app;
    private TimeoutHandler handler;

    private SparseArray<Boolean> timeoutRequested = new SparseArray<>();

    public TalkTimeoutManager(Context context) {
        app = (BaseApplication) context.getApplicationContext();
        handler = new TimeoutHandler();
    }

    public void send(long messageId) {
        // The id is narrowed to int for the Handler's what and the SparseArray key, so only its
        // low 32 bits count; 4294967297 and 1 share a timer.
        int mid = (int) messageId;

        handler.sendEmptyMessageDelayed( mid, DELAY);
        timeoutRequested.put(mid, true);
    }

    public void sent(long messageId) {
        int mid = (int) messageId;

        handler.removeMessages( mid );
        timeoutRequested.put(mid, false);
    }

    private class TimeoutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            long mid = 1L * msg.what;

            if( timeoutRequested.get( msg.what ) ) {
                app.getTalkUiManager().fail( mid );
            }
        }
    }
}
