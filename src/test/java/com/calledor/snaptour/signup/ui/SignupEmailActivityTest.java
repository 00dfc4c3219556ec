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
        String email = email(unique());
        SignupEmailActivity screen = start(SignupEmailActivity.class, null);
        type(screen, R.id.editEmail, email);
        next(screen, R.id.titleEmail);
        started(screen, SignupNickActivity.class);
        assertEquals(email, JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.email));
    }

    @Test
    public void takenEmailIsShown() throws Exception {
        int n = unique();
        member(loginId(n), "abc123", email(n), nick(n));
        SignupEmailActivity screen = start(SignupEmailActivity.class, null);
        type(screen, R.id.editEmail, email(n));
        next(screen, R.id.titleEmail);
        waitUntil(() -> screen.findViewById(R.id.txtUsingEmail).getVisibility() == View.VISIBLE);
        assertFalse(nextEnabled(screen, R.id.titleEmail));
    }

    @Test
    public void malformedEmailKeepsNextOff() {
        SignupEmailActivity screen = start(SignupEmailActivity.class, null);
        type(screen, R.id.editEmail, "ja@example");
        assertFalse(nextEnabled(screen, R.id.titleEmail));
    }

    @Test
    public void snsEmailIsFilledIn() {
        JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.joinChannel, 2);
        JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.email, "sns@example.com");
        SignupEmailActivity screen = start(SignupEmailActivity.class, null);
        assertEquals("sns@example.com", text(screen, R.id.editEmail));
        assertTrue(nextEnabled(screen, R.id.titleEmail));
    }
}
