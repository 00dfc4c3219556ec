/*
 * Checks the e-mail step of sign-up. A well-formed free address is stored in JoinMemberSet and
 * leads to the nick screen. A taken or malformed address keeps Next off. For join channel 2, the
 * address already held in JoinMemberSet is filled in.
 */
package com.calledor.snaptour.signup.ui;

import android.view.View;

import com.calledor.snaptour.R;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.signup.JoinTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J7: an e-mail address nobody uses yet. */
public class SignupEmailActivityTest extends JoinTestBase {

    @Test
    public void freeEmailGoesToNick() {
        // The address is built from a fresh unique() number, unlike takenEmailIsShown, which
        // registers its address first.
        String email = email(unique());
        SignupEmailActivity screen = screen(SignupEmailActivity.class, null);
        type(screen, R.id.editEmail, email);
        next(screen);
        nextStarted(SignupNickActivity.class);
        assertEquals(email, JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.email));
    }

    @Test
    public void takenEmailIsShown() throws Exception {
        int n = unique();
        // A phone member is registered with this exact address, so the check run on Next finds it
        // taken.
        phoneMember(loginId(n), "abc123", email(n), nick(n));
        SignupEmailActivity screen = screen(SignupEmailActivity.class, null);
        type(screen, R.id.editEmail, email(n));
        next(screen);
        // The in-use notice appears only after the check answers, so the test waits for it before
        // reading Next.
        waitUntil(() -> screen.findViewById(R.id.txtUsingEmail).getVisibility() == View.VISIBLE);
        assertFalse(nextEnabled(screen));
    }

    @Test
    public void malformedEmailKeepsNextOff() {
        SignupEmailActivity screen = screen(SignupEmailActivity.class, null);
        // There is no dot after the @, so Next stays off from typing alone, without Next being
        // pressed.
        type(screen, R.id.editEmail, "ja@example");
        assertFalse(nextEnabled(screen));
    }

    @Test
    public void snsEmailIsFilledIn() {
        JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.joinChannel, 2);
        JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.email, "sns@example.com");
        SignupEmailActivity screen = screen(SignupEmailActivity.class, null);
        assertEquals("sns@example.com", text(screen, R.id.editEmail));
        assertTrue(nextEnabled(screen));
    }
}
