/*
 * Stops the shared TalkClient when the app's task is removed; the service offers no binding, so
 * onBind returns null.
 */
package com.calledor.snaptour.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import ra.genius.talk.client.TalkClient;

public class CloseDetectorService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        TalkClient.instance(this).stop();
        super.onTaskRemoved(rootIntent);
    }
}
