/*
 * Reports a member from the screen opened with that member's bean. Next is off until a reason is
 * typed. The recorded report then has kind "member", the reported member in memNos and the
 * signed-in member as actionMemNo. The completion screen is started with the same member.
 */
package com.calledor.snaptour.police.ui;

import android.content.Intent;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MemberPoliceActivityTest extends SignedInTest {

    // J65: opened from the profile sheet with the member shown there
    @Test
    public void reportsAMember() {
        int other = phoneMember(), me = phoneMember();
        signIn(me);
        MemberBean shown = member(other, me);
        MemberPoliceActivity activity = Robolectric.buildActivity(MemberPoliceActivity.class,
                new Intent().putExtra("memberBean", shown)).setup().get();
        assertTrue(text(activity.findViewById(R.id.txtName)).contains(shown.getNick()));
        assertFalse(nextEnabled(activity));

        type(activity, R.id.editContent, "Rude in chat");
        next(activity);
        Intent complete = nextStarted(MemberPoliceCompleteActivity.class);
        // The completion screen is given the reported member, not the one who reported.
        assertEquals(other, ((MemberBean) complete.getSerializableExtra("memberBean")).getMemNo());
        assertTrue(activity.isFinishing());
        List<JsonObject> reports = rest.reports();
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("member", report.get("kind").getAsString());
        assertEquals(other, report.getAsJsonArray("memNos").get(0).getAsInt());
        assertEquals(me, report.get("actionMemNo").getAsInt());

        // Building the completion screen from the intent it was sent only checks that its setup
        // runs without throwing.
        Robolectric.buildActivity(MemberPoliceCompleteActivity.class, complete).setup();
    }
}
