/*
 * Tests of the launch screen that only look at where it goes next. Before each test, grant() takes
 * the application and grants the permissions the screen may check. Each test may sign a member in
 * through the base class and may change what is stored. It then calls nextScreen, which builds
 * IntroActivity, waits until the screen has started an activity with an explicit component, and
 * returns that class name. The tests also check the application's login state afterwards.
 */
package com.calledor.snaptour.intro.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.calledor.snaptour.AppTest;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.login.ui.CreateAccountActivity;
import com.calledor.snaptour.main.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pyxis.uzuki.live.richutilskt.utils.RPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launch screen logs the stored user in, or goes to account creation. */
public class IntroActivityTest extends AppTest {

    private BaseApplication app;

    @Before
    public void grant() {
        app = BaseApplication.getApplication(RuntimeEnvironment.getApplication());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void withoutAStoredUserItOpensAccountCreation() {
        assertEquals(CreateAccountActivity.class.getName(), nextScreen());
    }

    @Test
    public void aStoredUserIsLoggedInAndReachesTheMainScreen() throws Exception {
        int memNo = signedInMember("intro").getMemNo();
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals(memNo, app.getUserNumber());
    }

    @Test
    public void aStoredUserTheServerRefusesIsLoggedOut() throws Exception {
        signedInMember("refused");
        // Replaces the stored value under param2 with a key the server will not recognise, so the
        // stored member is refused at login.
        RPreference.getInstance(app).put("param2", "unknown-key");
        assertEquals(CreateAccountActivity.class.getName(), nextScreen());
        assertFalse(app.isUserLogin());
    }

    private static String nextScreen() {
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // One-element holder, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent off the queue, so an intent without a component
        // is passed over and the wait goes on to the next one.
        waitUntil(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0].getComponent().getClassName();
    }
}
