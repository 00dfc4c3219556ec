/*
 * Exercises ChangePwActivity opened without extras. Each test signs in a fresh member with a known
 * phone and PASSWORD, fills the old, new and confirmation fields, then presses Next. Success must
 * show a completion dialog, return to UserInfoModifyActivity with CLEAR_TOP and make the new
 * password log in. Each refusal shows its own dialog, and where checked, the old password still
 * logs in afterwards.
 */
package com.calledor.snaptour.more.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.net.api.Api;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChangePwActivityTest extends SignedInTest {

    /**
     * This is the login ID of the member made by open(), so tests can log in with it after the
     * screen acts.
     */
    private String phone;

    // Opened from the profile editor without extras (type MODIFY).
    private ChangePwActivity open() {
        phone = newPhone();
        signIn(phoneMember(phone));
        return Robolectric.buildActivity(ChangePwActivity.class).setup().get();
    }

    private static EditText field(Activity activity, int id) {
        // Each password row is a compound view, and its EditText sits inside it under
        // R.id.editText.
        return activity.findViewById(id).findViewById(R.id.editText);
    }

    private static void enter(Activity activity, String old, String pw, String check) {
        typeInput(activity, R.id.editOldPw, old);
        typeInput(activity, R.id.editNewPw, pw);
        typeInput(activity, R.id.editNewPwCheck, check);
        // Next is pressed right after typing, so each call submits the form exactly once.
        next(activity);
    }

    // J53
    @Test
    public void changesThePassword() {
        ChangePwActivity activity = open();
        typeInput(activity, R.id.editOldPw, PASSWORD);
        typeInput(activity, R.id.editNewPw, "newpass77");
        // While the confirmation field is still empty, Next stays disabled.
        assertFalse(nextEnabled(activity));
        enter(activity, PASSWORD, "newpass77", "newpass77");
        ok(dialogWith(activity.getString(R.string.modify_complete_content)));

        Intent next = nextStarted(UserInfoModifyActivity.class);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // loginWithId with the same ID and the new password gives the same rcode 1 that the
        // refusal tests get with the unchanged old password.
        assertEquals(1, answer(Api.getService().loginWithId(phone, "newpass77")).getRcode());
        // both passwords go in the form body, not in the URL that servers and proxies log
        assertEquals("cmd=uptMemberForPw", Api.getService().uptMemberForPw(1, PASSWORD, "newpass77").request().url().query());
    }

    @Test
    public void refusesAConfirmationThatDiffers() {
        ChangePwActivity activity = open();
        enter(activity, PASSWORD, "newpass77", "newpass78");
        ok(dialogWith(activity.getString(R.string.uncorrect_password_content)));

        // A mismatched confirmation clears the new-password field and leaves the stored password
        // unchanged.
        assertEquals("", field(activity, R.id.editNewPw).getText().toString());
        assertEquals(1, answer(Api.getService().loginWithId(phone, PASSWORD)).getRcode());
    }

    @Test
    public void refusesAPasswordWithoutDigits() {
        ChangePwActivity activity = open();
        enter(activity, PASSWORD, "newpassword", "newpassword");
        // No ok() is needed here, because the test only checks that the pattern dialog appears:
        // "newpassword" has eleven letters but no digit.
        dialogWith(activity.getString(R.string.pw_not_correct_pattern_content));
    }

    @Test
    public void refusesAPasswordShorterThanSix() {
        ChangePwActivity activity = open();
        enter(activity, PASSWORD, "ab1", "ab1");
        // "ab1" has a digit but only three characters, so it gets the same pattern dialog as a
        // password with no digit.
        dialogWith(activity.getString(R.string.pw_not_correct_pattern_content));
    }

    @Test
    public void refusesAWrongOldPassword() {
        ChangePwActivity activity = open();
        enter(activity, "wrong123", "newpass77", "newpass77");
        ok(dialogWith(activity.getString(R.string.wrong_password)));

        // A wrong old password clears only the old-password field and leaves the stored one in
        // force.
        assertEquals("", field(activity, R.id.editOldPw).getText().toString());
        assertEquals(1, answer(Api.getService().loginWithId(phone, PASSWORD)).getRcode());
    }
}
