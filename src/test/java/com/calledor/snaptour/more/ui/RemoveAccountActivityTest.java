/*
 * Checks account withdrawal. Ticking the agreement and then submitting shows a confirmation.
 * Accepting it signs the user out, restarts at IntroActivity and leaves the old credentials
 * rejected. Without the tick, submitting shows no dialog and the member can still log in.
 */
package com.calledor.snaptour.more.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.intro.ui.IntroActivity;
import com.calledor.snaptour.net.api.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class RemoveAccountActivityTest extends SignedInTest {

    // J62
    @Test
    public void withdrawsTheMemberAndRestartsTheApp() {
        String phone = newPhone();
        signIn(phoneMember(phone));
        RemoveAccountActivity activity = Robolectric.buildActivity(RemoveAccountActivity.class).setup().get();

        activity.findViewById(R.id.checkAgree).performClick();
        activity.findViewById(R.id.button_submit).performClick();
        // The confirmation appears only after the click is processed, so this waits until an
        // AlertDialog is the latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This runs pending main-thread tasks so the withdrawal's result handling finishes before
        // the checks.
        idle();

        Intent next = nextStarted(IntroActivity.class);
        assertFalse(BaseApplication.getInstance().isUserLogin());
        // The login that returns 1 in the second test returns 5002 once the member has withdrawn.
        assertEquals(5002, answer(Api.getService().loginWithId(phone, PASSWORD)).getRcode());
    }

    @Test
    public void doesNothingUntilTheAgreementIsTicked() {
        String phone = newPhone();
        signIn(phoneMember(phone));
        RemoveAccountActivity activity = Robolectric.buildActivity(RemoveAccountActivity.class).setup().get();

        activity.findViewById(R.id.button_submit).performClick();
        idle();

        // No dialog of any kind has been shown, so the submit was ignored.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, answer(Api.getService().loginWithId(phone, PASSWORD)).getRcode());
    }
}
