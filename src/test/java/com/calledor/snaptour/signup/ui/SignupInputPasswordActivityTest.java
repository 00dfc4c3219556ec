/*
 * Tests the password step. The enter helper types the password and its repeat and presses Next.
 * The refused helper checks the error text and that no screen started. A good password is kept in
 * JoinMemberSet under pw and leads to the e-mail step.
 */
package com.calledor.snaptour.signup.ui;

import com.calledor.snaptour.R;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.signup.JoinTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J6: the password, entered twice, 6 to 20 characters with a letter and a digit. */
public class SignupInputPasswordActivityTest extends JoinTestBase {

    /** Types both entries and presses Next. */
    private static SignupInputPasswordActivity enter(String pw, String again) {
        SignupInputPasswordActivity screen = screen(SignupInputPasswordActivity.class, null);
        typeInput(screen, R.id.editPw, pw);
        typeInput(screen, R.id.editPwCheck, again);
        next(screen);
        return screen;
    }

    private static void refused(SignupInputPasswordActivity screen, int message) {
        assertEquals(screen.getString(message), text(screen, R.id.txtPwNotCorrect));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void goodPasswordGoesToEmail() {
        SignupInputPasswordActivity screen = enter("abc123", "abc123");
        nextStarted(SignupEmailActivity.class);
        assertEquals("abc123", JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.pw));
    }

    @Test
    public void differentEntriesAreRefused() {
        // Both entries would pass the length and pattern rules, so the refusal can only come from
        // the mismatch.
        refused(enter("abc123", "abc124"), R.string.uncorrect_password);
    }

    @Test
    public void shortPasswordIsRefused() {
        // This has five characters, one below the minimum of six, and holds letters and digits, so
        // only the length fails.
        refused(enter("abc12", "abc12"), R.string.pw_count_not_correct);
    }

    @Test
    public void passwordWithoutDigitIsRefused() {
        // Six letters meet the length rule but include no digit.
        refused(enter("abcdef", "abcdef"), R.string.pw_not_correct_pattern);
    }
}
