/*
 * Checks the FAQ list. Answers start collapsed and expand on tap. Picking a category from the
 * popup narrows the list to that category's single question and shows the category name. The
 * category popup opens again after a touch outside closes it.
 */
package com.calledor.snaptour.more.ui;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FAQActivityTest extends SignedInTest {

    // J55
    @Test
    public void listsTheFaqByCategoryAndOpensAnAnswer() {
        signIn(phoneMember());
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerFAQ);
        View question = rowOf(waitText(list, "How do I join a plan?"));
        View answer = question.findViewById(R.id.txtContent);
        // Every answer is hidden until its question is tapped.
        assertEquals(View.GONE, answer.getVisibility());
        question.performClick();
        // The row is looked up again by its text instead of reusing question, so the check reads
        // whichever view now holds it.
        waitUntil(() -> rowOf(findText(list, "How do I join a plan?")).findViewById(R.id.txtContent).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.containerSelectCategory).performClick();
        // Robolectric records the most recently shown popup on the application shadow, which gives
        // the test the category chooser.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findText(popup.getContentView(), "Account").performClick();
        // In this data, "Account" holds exactly one question.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        waitText(list, "How do I change my password?");
        assertEquals("Account", text(activity.findViewById(R.id.txtCategory)));

        activity.findViewById(R.id.containerSelectCategory).performClick();   // one tap opens the bar again
        assertTrue(popup.isShowing());
        // a touch outside closes it; one tap opens it again
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(popup.isShowing());
        activity.findViewById(R.id.containerSelectCategory).performClick();
        assertTrue(popup.isShowing());
    }
}
