package com.calledor.snaptour.chat.ui;

import android.content.Intent;
import android.widget.EditText;

import com.calledor.snaptour.R;
import com.calledor.snaptour.chat.ChatTestBase;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Making a chat room and editing its settings (J46), the latter from the room drawer (J48). */
public class MakeChatActivityTest extends ChatTestBase {

    /** J46: Next waits for a title and a limit; the room is made as chosen and opened. */
    @Test
    public void newRoomIsMadeAndOpened() throws Exception {
        MemberBean me = signedInMember("Maker");
        MakeChatActivity make = open(MakeChatActivity.class, new Intent(app(), MakeChatActivity.class));
        String title = "Room " + me.getNick();

        ((EditText) make.findViewById(R.id.editChatTitle)).setText(title);
        assertFalse(make.findViewById(R.id.txtTitleNext).isEnabled());
        pick(make.findViewById(R.id.spinnerLimit), "4");
        make.findViewById(R.id.radioMan).performClick();
        next(make);

        Intent chat = started(ChatRoomActivity.class);
        ChatRoomBean room = new ChatRoomBean();
        room.setChatRoomNo((long) chat.getIntExtra("roomNo", 0));
        room = cooked(room, me);
        assertEquals(title, room.getTitle());
        assertEquals(4L, room.getMaxPerson().longValue());
        assertEquals(0L, room.getBoSecret().longValue());
        assertEquals(1L, room.getAvailGender().longValue());
        assertEquals(me.getMemNo(), room.getMemFK().intValue());
        assertEquals(room.getRid(), chat.getStringExtra("roomId"));
        assertEquals("77", chat.getStringExtra("roomType"));
        assertEquals(1, chat.getIntExtra("roomUserCount", 0));
        assertTrue(make.isFinishing());
    }

    /** J46/J48: the owner's settings in the room drawer change the room and go back to it. */
    @Test
    public void drawerSettingsEditTheRoom() throws Exception {
        MemberBean me = signedInMember("Owner");
        ChatRoomBean room = room(me, "Old " + me.getNick(), 5, -1);
        ChatRoomActivity screen = openRoom(room);

        screen.findViewById(R.id.layoutBtnSetting).performClick();
        Intent toEdit = started(MakeChatActivity.class);
        assertTrue(toEdit.getBooleanExtra("isModifying", false));
        MakeChatActivity edit = open(MakeChatActivity.class, toEdit);
        EditText title = edit.findViewById(R.id.editChatTitle);
        assertEquals("Old " + me.getNick(), title.getText().toString());
        assertTrue(nextEnabled(edit));   // the room's own settings can be saved as they are

        title.setText("New " + me.getNick());
        pick(edit.findViewById(R.id.spinnerLimit), "6");
        edit.findViewById(R.id.ic_edit_delete).performClick();
        next(edit);

        Intent back = started(ChatRoomActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(no(room), back.getIntExtra("roomNo", 0));
        ChatRoomBean changed = cooked(room, me);
        assertEquals("New " + me.getNick(), changed.getTitle());
        assertEquals(6L, changed.getMaxPerson().longValue());
        assertEquals(1L, changed.getBoSecret().longValue());
    }

    /** J46: a limit below the members now in the room is refused and nothing is sent. */
    @Test
    public void limitBelowTheMembersIsRefused() throws Exception {
        MemberBean me = signedInMember("Crowd");
        ChatRoomBean room = room(me, "Crowd " + me.getNick(), 5, -1, join("One", 1), join("Two", 2));
        MakeChatActivity edit = open(MakeChatActivity.class, new Intent(app(), MakeChatActivity.class)
                .putExtra("chatRoomBean", room).putExtra("isModifying", true));

        pick(edit.findViewById(R.id.spinnerLimit), "2");
        next(edit);

        confirm(R.string.make_chat_activity_maxperson_limit);
        assertFalse(wasStarted(ChatRoomActivity.class));
        assertEquals(5L, cooked(room, me).getMaxPerson().longValue());
    }

    /** J46: leaving a new room asks first; confirming closes the screen without a room. */
    @Test
    public void leavingANewRoomAsksFirst() throws Exception {
        signedInMember("Doubter");
        MakeChatActivity make = open(MakeChatActivity.class, new Intent(app(), MakeChatActivity.class));

        make.onBackPressed();
        assertFalse(make.isFinishing());
        confirm(R.string.cancel_make_chatroom_content);
        assertTrue(make.isFinishing());
        assertFalse(wasStarted(ChatRoomActivity.class));
    }
}
