/*
 * Checks the terms list: tapping "Privacy Policy" opens AgreementActivity with that title and the
 * term's text as the content extra.
 */
package com.calledor.snaptour.more.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.dialog.ui.AgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TermActivityTest extends SignedInTest {

    // J61
    @Test
    public void listsTheTermsAndOpensOne() {
        signIn(phoneMember());
        TermActivity activity = Robolectric.buildActivity(TermActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // The list fills asynchronously, so the row is found only once its text has appeared.
        rowOf(waitText(list, "Privacy Policy")).performClick();
        Intent terms = nextStarted(AgreementActivity.class);
        assertEquals("Privacy Policy", terms.getStringExtra("title"));
        // Only the start of the content is compared, so a longer text still passes.
        assertTrue(terms.getStringExtra("content").startsWith("We keep your phone number"));
    }
}
