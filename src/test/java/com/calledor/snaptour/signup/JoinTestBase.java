package com.calledor.snaptour.signup;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calledor.snaptour.AppTest;
import com.calledor.snaptour.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Steps shared by the tests of the sign-up, SNS and login screens (jobs J2 to J15): the sign-up
 * form starts empty, and each test has its own phones, e-mails and nicks.
 */
public abstract class JoinTestBase extends AppTest {
    private static int seq;

    @Before
    public void freshSignUp() {
        // The sign-up singleton would keep the last test's values and application.
        ReflectionHelpers.setStaticField(JoinMemberSet.class, "instance", null);
        System.clearProperty("standin.sns.id");
        System.clearProperty("standin.sns.email");
    }

    /** A number no other test of the run has used: for phones, e-mails, nicks and SNS keys. */
    protected static int unique() {
        return ++seq;
    }

    /** The login ID the phone screen builds for a Korean number typed as 10xxxxxxxx. */
    protected static String loginId(int n) {
        return "+82-" + localPhone(n);
    }

    protected static String email(int n) {
        return "jobsa" + n + "@example.com";
    }

    protected static String nick(int n) {
        return "jobsA" + n;
    }

    protected static String localPhone(int n) {
        return String.format("01077%06d", n);
    }

    /** Waits for the code screen's countdown, which starts once the code was sent. */
    protected static void sent(Activity verify) {
        waitUntil(() -> !text(verify, R.id.txtVerifyTime).isEmpty());
    }

    /** Whether all the flags are set on the intent. */
    protected static boolean hasFlags(Intent intent, int flags) {
        return (intent.getFlags() & flags) == flags;
    }

    /** The message of the support AlertDialog BaseActivity.showAlertDialog opens. */
    protected static String alertMessage() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
