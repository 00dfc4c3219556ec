/*
 * Checks that the notice list is ordered newest first. The notice "Group chat for plans" must sit
 * at position 0 and show its date, and tapping it must reveal its content.
 */
package com.calledor.snaptour.more.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class NoticeActivityTest extends SignedInTest {

    // J56
    @Test
    public void listsTheNoticesNewestFirstAndOpensOne() {
        signIn(phoneMember());
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // The notice screen reuses the FAQ list's view id.
        RecyclerView list = activity.findViewById(R.id.recyclerFAQ);
        View newest = rowOf(waitText(list, "Group chat for plans"));
        assertEquals(newest, list.getLayoutManager().findViewByPosition(0));
        // In this row layout, txtTitle holds the date, not the notice title.
        assertEquals("2018.08.15", text(newest.findViewById(R.id.txtTitle)));

        newest.performClick();
        waitUntil(() -> list.getLayoutManager().findViewByPosition(0).findViewById(R.id.txtContent).getVisibility() == View.VISIBLE);
    }
}
