/*
 * Tests the code screen in two modes: type 0 for a phone sign-up by SMS, and type 2 with the code
 * mailed to the member's e-mail. Codes are read back from what the REST side recorded. The right
 * code opens the password screen and leaves a phone auth token in JoinMemberSet. Wrong codes, a
 * failed check, a failed send and the three-minute time-out keep the screen, with an alert where
 * one is shown.
 */
package com.calledor.snaptour.signup.ui;

import android.content.Intent;
import android.os.Bundle;

import com.calledor.snaptour.R;
import com.calledor.snaptour.data.model.VerifyCodeReceiveType;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.signup.JoinTestBase;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J5: the phone is verified by the SMS code (sign-up); the code checks of J14 and J15 share the screen. */
public class InputVerifyCodeActivityTest extends JoinTestBase {

    /** The screen as the terms screen opens it for a phone sign-up. */
    private static InputVerifyCodeActivity forSignUp(String id) {
        Bundle extras = new Bundle();
        extras.putString("phone", id);
        extras.putInt("type", 0);
        return screen(InputVerifyCodeActivity.class, new Intent().putExtras(extras));
    }

    /** The screen as the reset screen opens it for a code by e-mail. */
    private static InputVerifyCodeActivity forEmail(String id) {
        Bundle extras = new Bundle();
        extras.putString("phone", id);
        extras.putInt("type", 2);
        extras.putSerializable("receiveType", VerifyCodeReceiveType.EMAIL);
        return screen(InputVerifyCodeActivity.class, new Intent().putExtras(extras));
    }

    /** The other code: one digit changed. */
    private static String wrong(String code) {
        // Only the first digit changes: a 1 becomes 2 and any other digit becomes 1. So "123456"
        // gives "223456" and "987654" gives "187654", which always differs from the code and keeps
        // its length.
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    @Test
    public void smsCodeGoesToPassword() {
        String id = loginId(unique());
        InputVerifyCodeActivity screen = forSignUp(id);
        // Waiting for the countdown means the send has answered, so rest.smsCode(id) has a code to
        // return.
        sent(screen);
        assertFalse(nextEnabled(screen));
        typeCode(screen, rest.smsCode(id));
        next(screen);
        nextStarted(SignupInputPasswordActivity.class);
        // Passing the check leaves a non-empty phone auth token in the shared sign-up values.
        assertFalse(JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.phoneAuthToken).isEmpty());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        String id = loginId(unique());
        InputVerifyCodeActivity screen = forSignUp(id);
        sent(screen);
        typeCode(screen, wrong(rest.smsCode(id)));
        next(screen);
        assertEquals(screen.getString(R.string.incorrect_verify_code), content(dialog(DialogAlert.class)));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void smsCheckThatDoesNotArriveKeepsTheScreen() {
        String id = loginId(unique());
        InputVerifyCodeActivity screen = forSignUp(id);
        sent(screen);
        typeCode(screen, rest.smsCode(id));
        // The next check call fails once, so even the right code opens no screen. The 500 ms
        // settle gives the failed answer time to arrive.
        rest.fail("chkPhoneAuthNumber", 1);
        next(screen);
        settle(500);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void notReceivedSendsANewCode() {
        String id = loginId(unique());
        InputVerifyCodeActivity screen = forSignUp(id);
        sent(screen);
        String first = JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.phoneAuthToken);
        tap(screen, R.id.txtNotReceiveVerifyCode);
        // The resend link shows an alert first. The right code read again from the server is then
        // accepted under the renewed token.
        assertEquals(screen.getString(R.string.verify_resend_content), content(dialog(DialogAlert.class)));
        // the screen keeps the new request's token once it has answered
        waitUntil(() -> !first.equals(JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.phoneAuthToken)));
        typeCode(screen, rest.smsCode(id));
        next(screen);
        nextStarted(SignupInputPasswordActivity.class);
    }

    @Test
    public void codeTimesOutAfterThreeMinutes() {
        String id = loginId(unique());
        InputVerifyCodeActivity screen = forSignUp(id);
        sent(screen);
        // 181 000 ms is one second past three minutes (180 000 ms), so the countdown has run out
        // when the time-out alert is looked for.
        settle(181_000);
        DialogAlert timeOut = dialog(DialogAlert.class);
        assertEquals(screen.getString(R.string.time_out_content), content(timeOut));
        ok(timeOut);
        typeCode(screen, rest.smsCode(id));
        // After the time-out, even the right code leaves next off.
        assertFalse(nextEnabled(screen));
    }

    @Test
    public void wrongEmailedCodeIsRefused() throws Exception {
        int n = unique();
        phoneMember(loginId(n), "abc123", email(n), nick(n));
        InputVerifyCodeActivity screen = forEmail(loginId(n));
        sent(screen);
        String mail = rest.mails().get(rest.mails().size() - 1);
        // The newest recorded mail holds the address before its first colon and the six-digit code
        // as its last six characters.
        assertEquals(email(n), mail.substring(0, mail.indexOf(':')));
        typeCode(screen, wrong(mail.substring(mail.length() - 6)));
        next(screen);
        assertEquals(screen.getString(R.string.incorrect_verify_code), content(dialog(DialogAlert.class)));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emailedCodeIsRefusedAfterTheTimeOut() throws Exception {
        int n = unique();
        phoneMember(loginId(n), "abc123", email(n), nick(n));
        InputVerifyCodeActivity screen = forEmail(loginId(n));
        sent(screen);
        String mail = rest.mails().get(rest.mails().size() - 1);
        typeCode(screen, mail.substring(mail.length() - 6));
        // The right code is typed before the time-out, so it is the expired countdown that makes
        // the check refuse it.
        settle(181_000);
        // This first alert is the countdown's own time-out notice. Dismissing it leaves the next
        // dialog to be the check's answer.
        ok(dialog(DialogAlert.class));
        next(screen);
        assertEquals(screen.getString(R.string.time_out_content), content(dialog(DialogAlert.class)));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emailedCodeBeforeTheMailWasSentIsRefused() throws Exception {
        int n = unique();
        phoneMember(loginId(n), "abc123", email(n), nick(n));
        // The e-mail send fails once, so no mail goes out, and any typed code, here 123456, is
        // refused as wrong.
        rest.fail("sendAuthNumberUseEmail", 1);
        InputVerifyCodeActivity screen = forEmail(loginId(n));
        // With the send failed there is no countdown to wait on, so a fixed 500 ms gives the
        // failed answer time to arrive.
        settle(500);
        typeCode(screen, "123456");
        next(screen);
        assertEquals(screen.getString(R.string.incorrect_verify_code), content(dialog(DialogAlert.class)));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
