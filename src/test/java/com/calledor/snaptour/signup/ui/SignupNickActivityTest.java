/*
 * Tests the nick step. The check helper types a nick, taps the duplicate check and waits for the
 * answer. A free nick is stored in JoinMemberSet and leads to gender and age. A taken nick keeps
 * Next off.
 */
package com.calledor.snaptour.signup.ui;

import android.view.View;

import com.calledor.snaptour.R;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.signup.JoinTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J8: a nick the server reports as free. */
public class SignupNickActivityTest extends JoinTestBase {

    private static SignupNickActivity check(String nick) {
        SignupNickActivity screen = screen(SignupNickActivity.class, null);
        type(screen, R.id.editNickName, nick);
        tap(screen, R.id.btnDuplicateCheck);
        // One text view shows both the free and the taken message once the check answers, so
        // waiting for it to become visible serves both tests.
        waitUntil(() -> screen.findViewById(R.id.txtAvailable).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void freeNickGoesToGenderAndAge() {
        String nick = nick(unique());
        SignupNickActivity screen = check(nick);
        assertEquals(screen.getString(R.string.signup_nick_available), text(screen, R.id.txtAvailable));
        next(screen);
        nextStarted(SignupGenderAgeActivity.class);
        assertEquals(nick, JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.nick));
    }

    @Test
    public void takenNickKeepsNextOff() throws Exception {
        int n = unique();
        phoneMember(loginId(n), "abc123", email(n), nick(n));
        SignupNickActivity screen = check(nick(n));
        assertEquals(screen.getString(R.string.signup_nick_duplicate), text(screen, R.id.txtAvailable));
        assertFalse(nextEnabled(screen));
        // After a failed check, an empty nick leaves Next off too.
        type(screen, R.id.editNickName, "");
        assertFalse(nextEnabled(screen));
    }
}
