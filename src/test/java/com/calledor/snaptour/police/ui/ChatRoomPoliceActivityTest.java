/*
 * Reports members of a chat room. The signed-in member creates the room and nine others are
 * invited. The report screen opens with the room bean and launches the member picker. The pick
 * comes back as an activity result and is shown on the report screen. It is then sent as a report
 * of kind "chat" naming the room and the picked member.
 */
package com.calledor.snaptour.police.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatRoomPoliceActivityTest extends SignedInTest {

    // J66: opened from the chat menu with the room; members are picked on the select screen, and a pick keeps its check when scrolled away and back
    @Test
    public void reportsMembersOfARoom() {
        int me = phoneMember(), other = phoneMember();
        int roomNo = answer(Api.getService().insChatRoom(me, 1, 77, "police-" + newPhone(), 1, "Night market", "", 10, 0, -1))
                .getEntity().getChatRoomNo().intValue();
        // The other member plus eight joined guests make nine rows. That lets the list scroll to
        // position 8, which can take row 0 off screen and bring it back.
        List<Integer> guests = new ArrayList<>(Arrays.asList(other));
        for (int i = 0; i < 8; i++) guests.add(join("Guest", 1).getMemNo());
        answer(Api.getService().inviteChatRoom(roomNo, Api.toEncode(guests)));
        signIn(me);
        ChatRoomBean room = answer(Api.getService().getChatRoomCooked(roomNo, me)).getEntity().getChatRoomBean();
        ChatRoomPoliceActivity activity = Robolectric.buildActivity(ChatRoomPoliceActivity.class,
                new Intent().putExtra("chatBean", room)).setup().get();
        assertEquals("Night market", text(activity.findViewById(R.id.txtChatRoomTitle)));
        type(activity, R.id.editReason, "Scam links");
        // A typed reason alone does not enable next; a member still has to be picked.
        assertFalse(nextEnabled(activity));

        activity.findViewById(R.id.bt_report_home).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ChatRoomPoliceSelectActivity select = Robolectric.buildActivity(ChatRoomPoliceSelectActivity.class, pick).setup().get();
        RecyclerView members = select.findViewById(R.id.recyclerPoliceMember);
        // The rows come from a network answer, so the test waits for them before reading row 0,
        // which is expected to be the other member.
        waitUntil(() -> members.getChildCount() > 0);
        assertEquals(member(other, me).getNick(), text(members.getChildAt(0).findViewById(R.id.txtNick)));
        members.getChildAt(0).performClick();
        members.scrollToPosition(8);
        settle(100);
        members.scrollToPosition(0);
        settle(100);
        // After the scroll away and back, row 0 may be bound again. Its check must still be
        // selected, so the pick has to be restored on binding.
        assertTrue(members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chkPoliceAgree).isSelected());
        next(select);
        // Activities built separately by Robolectric do not pass results to each other, so the
        // picker's result intent is handed to the report screen by hand.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idle();
        assertEquals(member(other, me).getNick(), text(activity.findViewById(R.id.txtPoliceMember)));

        next(activity);
        Intent complete = nextStarted(ChatRoomPoliceCompleteActivity.class);
        List<JsonObject> reports = rest.reports();
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("chat", report.get("kind").getAsString());
        assertEquals(roomNo, report.get("target").getAsInt());
        assertEquals(other, report.getAsJsonArray("memNos").get(0).getAsInt());
        assertEquals("Scam links", report.get("contents").getAsString());
    }
}
