/*
 * Fills the question form step by step and checks that Next stays off until the title, content and
 * category are all set. It then sends the question and checks what the server stored. Finally it
 * checks that the completion screen's back button returns to QNAActivity with CLEAR_TOP.
 */
package com.calledor.snaptour.more.ui;

import android.app.AlertDialog;
import android.content.Intent;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.BoardBean;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import pyxis.uzuki.live.hintablespinner.HintableSpinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QNAWriteActivityTest extends SignedInTest {

    // J58: Next needs a title, the content and, once categories have loaded, a category
    @Test
    public void sendsAQuestionAndReturnsToTheList() {
        MemberBean user = signIn(phoneMember());
        QNAWriteActivity activity = Robolectric.buildActivity(QNAWriteActivity.class).setup().get();
        HintableSpinner category = activity.findViewById(R.id.spinnerCate);
        // Categories load asynchronously, so there is nothing to pick until the dropdown is
        // filled.
        waitUntil(() -> !category.getDropdownList().isEmpty());

        type(activity, R.id.editQuestionTitle, "Visa");
        // A title alone is not enough to enable Next.
        assertFalse(nextEnabled(activity));
        type(activity, R.id.editQuestionContent, "Do I need a visa for Japan?");
        assertFalse(nextEnabled(activity));
        category.performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // The item index is looked up by its label, so the test does not depend on the order in
        // which categories arrive.
        shadowOf(list).clickOnItem(category.getDropdownList().indexOf("Plans"));
        // This lets the spinner's selection callback run before Next is checked again.
        idle();
        assertTrue(nextEnabled(activity));
        next(activity);

        Intent complete = nextStarted(QNACompleteActivity.class);
        // get(0) is the question just sent, since this fresh member has posted no other.
        BoardBean sent = answer(Api.getService().getListOfQna(1, -1, 1, Api.getStatus(100), -1, user.getEmail()))
                .getEntity().getList().get(0).getBoardBean();
        assertEquals("Visa", sent.getTitle());
        // Choosing "Plans" stores category key 2.
        assertEquals(Long.valueOf(2), sent.getCate1FK());

        QNACompleteActivity done = Robolectric.buildActivity(QNACompleteActivity.class, complete).setup().get();
        done.findViewById(R.id.btn_back).performClick();
        // Back on the completion screen starts QNAActivity instead of only finishing.
        Intent back = shadowOf(done).getNextStartedActivity();
        assertEquals(QNAActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
