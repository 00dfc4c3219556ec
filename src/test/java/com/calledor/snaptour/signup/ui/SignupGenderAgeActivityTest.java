/*
 * Tests the gender and birth-date step. The enter helper types year, month and day, taps woman and
 * presses Next. The refused helper expects the age-limit text to hold the given message and no
 * screen to have started.
 */
package com.calledor.snaptour.signup.ui;

import com.calledor.snaptour.R;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.signup.JoinTestBase;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J9: gender and a valid birth date of someone 13 to 50 years old. */
public class SignupGenderAgeActivityTest extends JoinTestBase {

    private static SignupGenderAgeActivity enter(String year, String month, String day) {
        SignupGenderAgeActivity screen = screen(SignupGenderAgeActivity.class, null);
        type(screen, R.id.editYear, year);
        type(screen, R.id.editMonth, month);
        type(screen, R.id.editDay, day);
        // Next is still off with a full date, so a gender must also be chosen.
        assertFalse(nextEnabled(screen));
        tap(screen, R.id.btnWoman);
        next(screen);
        return screen;
    }

    private static void refused(SignupGenderAgeActivity screen, int message) {
        assertEquals(screen.getString(message), text(screen, R.id.txtAgeLimit));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void genderAndBirthGoToPhoto() {
        SignupGenderAgeActivity screen = enter("1990", "05", "07");
        nextStarted(SignupPhotoActivity.class);
        assertEquals(2, JoinMemberSet.getInstance().getIntValue(JoinMemberSet.Key.gender));
        // The fields 1990, 05 and 07 are packed as 1990*10000 + 5*100 + 7 = 19900507.
        assertEquals(19900507, JoinMemberSet.getInstance().getIntValue(JoinMemberSet.Key.birth));
    }

    @Test
    public void impossibleMonthOrDayIsRefused() {
        SignupGenderAgeActivity screen = enter("1990", "13", "07");
        refused(screen, R.string.please_input_correct_date);
        type(screen, R.id.txtAgeLimit, ""); // so that the day check must write the message again
        // The month is set back to a valid one first, so only day 32 is wrong on the second try.
        type(screen, R.id.editMonth, "05");
        type(screen, R.id.editDay, "32");
        next(screen);
        refused(screen, R.string.please_input_correct_date);
    }

    @Test
    public void tooYoungIsRefused() {
        // A birth on 1 January ten years ago means an age of at most 10. That is below 13, so the
        // age message shows rather than the date message.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 10;
        refused(enter(String.valueOf(year), "01", "01"), R.string.error_age);
    }
}
