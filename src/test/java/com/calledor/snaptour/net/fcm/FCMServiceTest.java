/*
 * Checks that the push token is stored in preferences under KEY twice: once when the service is
 * created, and again by onTokenRefresh after the stored value is blanked.
 */
package com.calledor.snaptour.net.fcm;

import com.calledor.snaptour.SignedInTest;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pyxis.uzuki.live.richutilskt.utils.RPreference;

import static org.junit.Assert.assertEquals;

public class FCMServiceTest extends SignedInTest {

    private static final String KEY = "com.calledor.snaptour.withKey.regKey";

    // J70: the token is kept where Main and sign-up read it, on start and on every refresh
    @Test
    public void keepsThePushToken() {
        RPreference preference = RPreference.getInstance(RuntimeEnvironment.getApplication());
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), preference.getString(KEY));

        // Blanking the key first means the second assert can only pass if onTokenRefresh wrote the
        // token again, not if the value from create was left in place.
        preference.put(KEY, "");
        service.onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), preference.getString(KEY));
    }
}
