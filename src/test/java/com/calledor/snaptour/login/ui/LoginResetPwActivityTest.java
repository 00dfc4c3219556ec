/*
 * Walks both ways of resetting a forgotten password. By e-mail, the code read from the newest mail
 * is typed into the verify screen and handed to the change-password screen as its token, and a
 * login with the new password proves the change. By SMS, the verify screen's result is passed back
 * to the reset screen, which moves to the complete screen; the reset link is mailed, and a resend
 * is checked from there. Each step builds the next activity from the intent that the step before
 * it started.
 */
package com.calledor.snaptour.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calledor.snaptour.R;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.data.model.VerifyCodeReceiveType;
import com.calledor.snaptour.intro.ui.IntroActivity;
import com.calledor.snaptour.more.ui.ChangePwActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.signup.JoinTestBase;
import com.calledor.snaptour.signup.ui.InputVerifyCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 and J15: resetting a forgotten password by an e-mailed code, or by SMS and then an e-mailed link. */
public class LoginResetPwActivityTest extends JoinTestBase {

    private static LoginResetPwActivity open(String id) {
        Bundle extras = new Bundle();
        extras.putString("phone", id);
        return screen(LoginResetPwActivity.class, new Intent().putExtras(extras));
    }

    /** The last mail to this address, once there is one after the given count. */
    private static String mailTo(String email, int after) {
        // Only mails past the given count can end the wait, so a mail from an earlier request
        // cannot satisfy it. The ": " after the address keeps a longer address that begins with
        // this one from matching.
        waitUntil(() -> rest.mails().size() > after && rest.mails().stream().skip(after).anyMatch(m -> m.startsWith(email + ": ")));
        List<String> mails = rest.mails();
        // Scans back from the newest mail. The loop has no end test and relies on the wait above
        // having seen such a mail, so it returns the latest mail to the address.
        for (int i = mails.size() - 1; ; i--) if (mails.get(i).startsWith(email + ": ")) return mails.get(i);
    }

    @Test
    public void emailedCodeResetsPassword() throws Exception {
        int n = unique();
        String email = email(n);
        phoneMember(loginId(n), "abc123", email, nick(n));
        LoginResetPwActivity screen = open(loginId(n));
        // The count is taken before the tap, so mailTo accepts only a mail sent after it.
        int mails = rest.mails().size();
        tap(screen, R.id.buttonSendAuthCode);
        Intent ask = nextStarted(InputVerifyCodeActivity.class);
        assertEquals(VerifyCodeReceiveType.EMAIL, ask.getSerializableExtra("receiveType"));
        assertEquals(2, ask.getIntExtra("type", 0));

        Activity verify = Robolectric.buildActivity(InputVerifyCodeActivity.class, ask).setup().get();
        sent(verify);
        String mail = mailTo(email, mails);
        // The code is the last six characters of the mail text.
        String code = mail.substring(mail.length() - 6);
        typeCode(verify, code);
        next(verify);
        Intent change = nextStarted(ChangePwActivity.class);
        assertEquals(ChangePwActivity.Type.RESET, change.getSerializableExtra("type"));
        // the server checks the code again when the password is set
        assertEquals(code, change.getStringExtra("token"));

        Activity newPw = Robolectric.buildActivity(ChangePwActivity.class, change).setup().get();
        typeInput(newPw, R.id.editNewPw, "xyz789");
        typeInput(newPw, R.id.editNewPwCheck, "xyz789");
        next(newPw);
        confirm(DialogAlert.class);
        // CLEAR_TOP brings back the phone entry screen and removes the reset screens above it.
        assertTrue(hasFlags(nextStarted(CertificatePhoneActivity.class), Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertEquals(1, answer(Api.getService().loginWithId(loginId(n), "xyz789")).getRcode());
    }

    @Test
    public void smsThenEmailedLink() throws Exception {
        int n = unique();
        String email = email(n);
        phoneMember(loginId(n), "abc123", email, nick(n));
        LoginResetPwActivity screen = open(loginId(n));
        tap(screen, R.id.buttonPhone);
        tap(screen, R.id.buttonSendAuthCode);
        Intent ask = nextStarted(InputVerifyCodeActivity.class);
        assertEquals(VerifyCodeReceiveType.PHONE, ask.getSerializableExtra("receiveType"));

        Activity verify = Robolectric.buildActivity(InputVerifyCodeActivity.class, ask).setup().get();
        sent(verify);
        typeCode(verify, rest.smsCode(loginId(n)));
        next(verify);
        waitUntil(verify::isFinishing);
        // The count is read after the verify screen finishes and before its result is passed back,
        // so the link mail checked next follows that result.
        int mails = rest.mails().size();
        shadowOf(screen).receiveResult(ask, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        Intent done = nextStarted(LoginResetPwCompleteActivity.class);

        Activity complete = Robolectric.buildActivity(LoginResetPwCompleteActivity.class, done).setup().get();
        assertTrue(mailTo(email, mails).contains("reset_password?token="));
        waitUntil(() -> complete.getString(R.string.pw_complete_sended).equals(ShadowToast.getTextOfLatestToast()));
        mails = rest.mails().size();
        // The count is read again before the resend, so the second link must be a new mail.
        tap(complete, R.id.textViewResend);
        assertTrue(mailTo(email, mails).contains("reset_password?token="));
        tap(complete, R.id.buttonMove);
        Intent restart = nextStarted(IntroActivity.class);
        // Moving on restarts at the intro screen in a fresh task.
        assertTrue(hasFlags(restart, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
