/*
 * Exercises the SNS sign-in screen one provider at a time. A Kakao account with no member starts
 * sign-up, and a Naver member logs straight in. A stopped Google member gets an alert, no account
 * gives a failed-login toast, and Facebook launches its own login activity. Where an account is
 * needed, signedInAs runs before the screen is built and a button tapped, and the member is seeded
 * through snsMember with a fresh unique() number.
 */
package com.calledor.snaptour.login.ui;

import android.content.Intent;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.signup.JoinTestBase;
import com.calledor.snaptour.signup.ui.SignUpAgreementActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pyxis.uzuki.live.richutilskt.utils.RPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: signing in with an SNS account, or starting sign-up with it. */
public class CreateAccountSNSActivityTest extends JoinTestBase {

    /**
     * Puts the account id and e-mail into system properties, which are shared by the whole JVM.
     */
    private static void signedInAs(String id, String email) {
        System.setProperty("standin.sns.id", id);
        System.setProperty("standin.sns.email", email);
    }

    @Test
    public void newKakaoAccountStartsSignUp() {
        int n = unique();
        signedInAs("kakao" + n, "ka" + n + "@example.com");
        CreateAccountSNSActivity screen = screen(CreateAccountSNSActivity.class, null);
        tap(screen, R.id.btnKakao);
        nextStarted(SignUpAgreementActivity.class);
        JoinMemberSet join = JoinMemberSet.getInstance();
        // Kakao sign-up is stored with joinChannel 2, with the account id as acKey and the
        // account's e-mail.
        assertEquals(2, join.getIntValue(JoinMemberSet.Key.joinChannel));
        assertEquals("kakao" + n, join.getStringValue(JoinMemberSet.Key.acKey));
        assertEquals("ka" + n + "@example.com", join.getStringValue(JoinMemberSet.Key.email));
    }

    @Test
    public void naverMemberLogsIn() throws Exception {
        int n = unique();
        // The first argument, 4, comes back as the "4" that the login saves in param1.
        int memNo = snsMember(4, "naver" + n, "na" + n + "@example.com", "na" + n, 2, 19900101, "");
        signedInAs("naver" + n, "na" + n + "@example.com");
        CreateAccountSNSActivity screen = screen(CreateAccountSNSActivity.class, null);
        tap(screen, R.id.btnNaver);
        Intent main = nextStarted(MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes the main screen replace the whole back stack, so back
        // does not return to the login screens.
        assertTrue(hasFlags(main, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals(memNo, BaseApplication.getInstance().getUserNumber());
        RPreference prefs = RPreference.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("4", prefs.getString("param1"));
        assertEquals("naver" + n, prefs.getString("param2"));
        // An SNS login is saved as the provider code, the account id and param3 true. The phone
        // login test expects param3 false, so param3 tells the two kinds apart.
        assertTrue(prefs.getBoolean("param3"));
    }

    @Test
    public void stoppedGoogleMemberIsTold() throws Exception {
        int n = unique();
        rest.stopMember(snsMember(5, "google" + n, "go" + n + "@example.com", "go" + n, 2, 19900101, ""));
        signedInAs("google" + n, "go" + n + "@example.com");
        CreateAccountSNSActivity screen = screen(CreateAccountSNSActivity.class, null);
        tap(screen, R.id.btnGoogle);
        // The alert text is compared with a literal English string, while the other checks read
        // string resources.
        assertEquals("This account has been stopped", alertMessage());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void noSignedInAccountIsAFailedLogin() {
        CreateAccountSNSActivity screen = screen(CreateAccountSNSActivity.class, null);
        tap(screen, R.id.btnKakao);
        assertEquals(screen.getString(R.string.create_sns_failed_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookOpensItsLogin() {
        CreateAccountSNSActivity screen = screen(CreateAccountSNSActivity.class, null);
        tap(screen, R.id.btnFacebook);
        // Only the class name of the started component is checked, so the Facebook activity itself
        // is never built.
        assertEquals("com.facebook.FacebookActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
