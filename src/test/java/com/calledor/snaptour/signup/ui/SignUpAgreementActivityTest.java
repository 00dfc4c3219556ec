/*
 * Drives the sign-up terms screen through the JoinTestBase helpers. Each test opens it with a
 * phone extra, waits for the term rows, ticks boxes by row index and checks which screen Next or
 * Back starts. The tests rely on rows 0 to 2 being required and row 3 optional.
 */
package com.calledor.snaptour.signup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.calledor.snaptour.R;
import com.calledor.snaptour.dialog.ui.AgreementActivity;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.login.ui.CreateAccountActivity;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.signup.JoinTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J4: the terms from the server; Next once every required one is accepted. */
public class SignUpAgreementActivityTest extends JoinTestBase {

    /** Opens the screen as the phone screen does and waits for the four terms of the stand-in. */
    private static SignUpAgreementActivity open(String phone) {
        Bundle extras = new Bundle();
        extras.putString("phone", phone);
        SignUpAgreementActivity screen = screen(SignUpAgreementActivity.class, new Intent().putExtras(extras));
        // The rows arrive after the screen opens, so indexing into the container before this wait
        // would find no rows.
        waitUntil(() -> terms(screen).getChildCount() == 4);
        return screen;
    }

    private static ViewGroup terms(SignUpAgreementActivity screen) {
        return screen.findViewById(R.id.containerCheck);
    }

    private static CheckBox box(SignUpAgreementActivity screen, int row) {
        // Every row holds a checkbox under the same id, so the lookup goes through the row; a
        // lookup on the activity would only reach the first row.
        return terms(screen).getChildAt(row).findViewById(R.id.checkBox);
    }

    @Test
    public void requiredTermsLeadToSmsCode() {
        SignUpAgreementActivity screen = open("+82-01012345678");
        // Tapping a term's title opens its full text in AgreementActivity instead of ticking it.
        tap(terms(screen).getChildAt(0).findViewById(R.id.txtTitle));
        Intent term = nextStarted(AgreementActivity.class);
        assertEquals("Terms of Service", term.getStringExtra("title"));

        tap(box(screen, 0));
        tap(box(screen, 1));
        assertFalse(nextEnabled(screen));
        tap(box(screen, 2));
        // Three ticked rows are enough, and Next still leads on while the fourth stays unticked.
        assertFalse(box(screen, 3).isChecked());
        next(screen);
        Intent code = nextStarted(InputVerifyCodeActivity.class);
        assertEquals("+82-01012345678", code.getStringExtra("phone"));
        // The phone extra passes through unchanged, and the type extra is set to 0 rather than
        // falling back to the -1 default.
        assertEquals(0, code.getIntExtra("type", -1));
    }

    @Test
    public void agreeAllTicksEveryTerm() {
        SignUpAgreementActivity screen = open("+82-01012345678");
        tap(screen, R.id.chkAllAgree);
        for (int row = 0; row < 4; row++) assertTrue(box(screen, row).isChecked());
        assertTrue(nextEnabled(screen));
    }

    @Test
    public void snsSignUpSkipsSmsCode() {
        // Join channel 2 is stored before the screen opens, and no phone is passed, so Next skips
        // the SMS code and opens the e-mail step.
        JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.joinChannel, 2);
        SignUpAgreementActivity screen = open(null);
        tap(screen, R.id.chkAllAgree);
        next(screen);
        nextStarted(SignupEmailActivity.class);
    }

    @Test
    public void backAsksThenLeavesSignUp() {
        SignUpAgreementActivity screen = open("+82-01012345678");
        tap(screen.findViewById(R.id.titleAgreement).findViewById(R.id.txtTitleBack));
        // Back only asks for confirmation; the OK then starts the account screen with flags that
        // clear the whole sign-up task.
        DialogConfirm confirm = (DialogConfirm) ShadowDialog.getLatestDialog();
        ok(confirm);
        assertTrue(hasFlags(nextStarted(CreateAccountActivity.class), Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
