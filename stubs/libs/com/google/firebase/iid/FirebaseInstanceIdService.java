// Stand-in for the Firebase token service (com.google.firebase.iid.FirebaseInstanceIdService): a
// plain service whose token never changes, so onTokenRefresh is only called by whoever starts it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
