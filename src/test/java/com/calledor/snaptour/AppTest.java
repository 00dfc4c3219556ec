package com.calledor.snaptour;

import android.os.Looper;

import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.stub.ChatServerStub;
import com.calledor.snaptour.stub.RestServerStub;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import pyxis.uzuki.live.richutilskt.utils.RPreference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app's screens: the REST and chat stand-ins run on loopback for the
 * whole run (one per Robolectric sandbox), and the app reaches them through its settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ChatServerStub chat;
    protected static RestServerStub rest;

    @BeforeClass
    public static void startServers() throws Exception {
        if (rest != null) return;
        chat = new ChatServerStub();
        chat.start();
        rest = RestServerStub.start(chat);
    }

    /** Runs the main looper until the condition holds (server answers come on other threads), at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new member that the stand-in knows (joined with an SNS account), signed in as the SNS sign-in
     * screen keeps it: the stored credentials the intro logs in with, and the user bean.
     */
    protected static MemberBean signedInMember(String nick) throws Exception {
        String acKey = "ac-" + nick + "-" + System.nanoTime();
        Api.getService().joinMemberForExternal("joinMemberForExternal", 2, acKey, acKey + "@example.com",
                nick + System.nanoTime() % 100000, 1, 19900101, "", 1, "").execute();
        MemberBean member = Api.getService().loginWithAcKey(2, acKey).execute().body().getEntity();
        RPreference preference = RPreference.getInstance(RuntimeEnvironment.getApplication());
        preference.put("param1", "2");
        preference.put("param2", acKey);
        preference.put("param3", true);
        BaseApplication.getApplication(RuntimeEnvironment.getApplication()).setUserBean(member);
        return member;
    }
}
