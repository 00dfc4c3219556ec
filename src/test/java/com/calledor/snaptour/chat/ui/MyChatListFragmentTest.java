package com.calledor.snaptour.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.chat.ChatTestBase;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;

import ra.genius.talk.client.dao.TalkDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** My chat rooms, the default child of the chat tab (J49), with the unread counts the chat stand-in brings. */
public class MyChatListFragmentTest extends ChatTestBase {

    /**
     * J49: a message from the other member shows as the room's last message with its unread count
     * and raises the chat tab's badge; the room opens from the row, shows the message and reads it.
     * Removed from a room with an unread message, the badge no longer counts it.
     */
    @Test
    public void messageShowsUnreadInMyListAndIsReadInTheRoom() throws Exception {
        MemberBean me = signedInMember("Reader"), mate = join("Writer", 2);
        ChatRoomBean room = room(mate, "Letters " + me.getNick(), 5, -1, me);
        Peer peer = peer(mate);
        MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class));
        main.findViewById(R.id.btnTabTwo).performClick();
        // the tab makes its list anew when it is shown
        waitUntil(() -> findText(main.findViewById(R.id.recyclerMyChat), room.getTitle()) != null);
        assertFalse(shown(main.findViewById(R.id.txtNoChat)));
        // counted once the list has synced the user's rooms into the store
        int unreadBefore = TalkDao.instance(app).unreadCountOfAllRoom();
        // and stored each room with its members
        assertEquals("[" + mate.getMemNo() + "," + me.getMemNo() + "]", TalkDao.instance(app).getRoom(room.getRid()).getMemberData());

        peer.say(room.getRid(), "See you at " + me.getNick(), me);
        waitUntil(() -> {
            View row = rowOf(findText(main.findViewById(R.id.recyclerMyChat), room.getTitle()));
            return ("See you at " + me.getNick()).equals(text(row, R.id.txtRecentMsg)) && "1".equals(text(row, R.id.txtUnread));
        });
        TextView badge = main.findViewById(R.id.txtChatNum);
        waitUntil(() -> shown(badge));
        assertEquals(String.valueOf(unreadBefore + 1), badge.getText().toString());

        rowOf(findText(main.findViewById(R.id.recyclerMyChat), room.getTitle())).performClick();
        Intent toRoom = started(ChatRoomActivity.class);
        assertEquals(no(room), toRoom.getIntExtra("roomNo", 0));
        assertEquals(room.getRid(), toRoom.getStringExtra("roomId"));
        ChatRoomActivity screen = open(ChatRoomActivity.class, toRoom);
        View message = rowOf(waitText(screen.findViewById(R.id.recyclerView), "See you at " + me.getNick()));
        waitUntil(() -> mate.getNick().equals(text(message, R.id.sender)));
        peer.waitReadCount(peer.sent.get(0), 0);

        ChatRoomBean left = room(mate, "Left " + me.getNick(), 5, -1, me);
        peer.say(left.getRid(), "Still there?", me);
        waitUntil(() -> String.valueOf(unreadBefore + 1).equals(text(badge)));
        ok(Api.getService().kickoutChatRoom(no(left), list(me)));
        main.findViewById(R.id.btnTabOne).performClick();
        main.findViewById(R.id.btnTabTwo).performClick();   // the list is made anew, without the room
        waitUntil(() -> unreadBefore == 0 ? !shown(badge) : String.valueOf(unreadBefore).equals(text(badge)));
    }
}
