package com.calledor.snaptour.chat.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.chat.ChatTestBase;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.police.ui.ChatRoomPoliceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The room drawer (J48): members, invite, befriend and like all, report, exit, and the owner's kick and ban. */
public class ChatMenuViewTest extends ChatTestBase {

    /** J48: the drawer lists me first, then the others, then the invite row, which invites a friend. */
    @Test
    public void drawerListsMembersAndInvitesAFriend() throws Exception {
        MemberBean me = signedInMember("Inviter"), mate = join("Mate", 1), pal = join("Pal", 2);
        befriend(me, pal);
        ChatRoomBean room = room(me, "Party " + me.getNick(), 5, -1, mate);
        ChatRoomActivity screen = openRoom(room);

        RecyclerView members = drawerList(screen);
        waitUntil(() -> members.getChildCount() == 3);
        assertTrue(info(members, 0).startsWith(me.getNick()));
        assertTrue(shown(members.getChildAt(0).findViewById(R.id.containerMe)));
        assertTrue(info(members, 1).startsWith(mate.getNick()));
        assertEquals(screen.getString(R.string.chat_menu_invite), info(members, 2));

        members.getChildAt(2).performClick();
        Intent toInvite = started(ChatInviteActivity.class);
        assertEquals(no(room), toInvite.getIntExtra("chatRoomNo", 0));
        ChatInviteActivity invite = open(ChatInviteActivity.class, toInvite);
        rowOf(waitText(invite.findViewById(R.id.recyclerFriend), pal.getNick())).performClick();
        next(invite);

        confirm(String.format(Locale.getDefault(), invite.getString(R.string.chat_invite_success_content), 1));
        assertTrue(invite.isFinishing());
        assertTrue(contacts(room, me).contains(pal.getMemNo()));
    }

    /** J48: friends beyond the room's free places are refused before any invite. */
    @Test
    public void inviteBeyondTheFreePlacesIsRefused() throws Exception {
        MemberBean me = signedInMember("Host"), pal = join("Pal", 1);
        befriend(me, pal);
        ChatRoomBean room = room(me, "Pair " + me.getNick(), 2, -1, join("Mate", 2));
        ChatInviteActivity invite = open(ChatInviteActivity.class,
                new Intent(app(), ChatInviteActivity.class).putExtra("chatRoomNo", no(room)));

        rowOf(waitText(invite.findViewById(R.id.recyclerFriend), pal.getNick())).performClick();
        next(invite);

        confirm(R.string.max_person_content);
        assertFalse(contacts(room, me).contains(pal.getMemNo()));
    }

    /** J48: a guest sends friend requests and likes to all members, and can report the room. */
    @Test
    public void guestBefriendsAndLikesEveryoneAndCanReport() throws Exception {
        MemberBean owner = join("Owner", 2), me = signedInMember("Guest");
        ChatRoomBean room = room(owner, "Open " + owner.getNick(), 5, -1, me);
        ChatRoomActivity screen = openRoom(room);

        screen.findViewById(R.id.btnAllFriend).performClick();
        confirm(R.string.chat_menu_all_friend_content);
        waitUntil(() -> screen.getString(R.string.chat_menu_success_friend).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, member(owner, me).getRsStatusOfFriend());

        screen.findViewById(R.id.btnAllLike).performClick();
        confirm(R.string.chat_menu_success_like);
        assertEquals(1, member(owner, me).getRsStatusOfFavor());

        assertFalse(shown(screen.findViewById(R.id.btnSetting)));
        screen.findViewById(R.id.btnPolice).performClick();
        ChatRoomBean reported = (ChatRoomBean) started(ChatRoomPoliceActivity.class).getSerializableExtra("chatBean");
        assertEquals(room.getChatRoomNo(), reported.getChatRoomNo());
    }

    /** J48: exit leaves the room on the server, tells the others and closes the screen. */
    @Test
    public void exitLeavesTheRoom() throws Exception {
        MemberBean owner = join("Stay", 1), me = signedInMember("Leaver");
        ChatRoomBean room = room(owner, "Short " + owner.getNick(), 5, -1, me);
        Peer peer = peer(owner);
        ChatRoomActivity screen = openRoom(room);

        screen.findViewById(R.id.btnExit).performClick();
        confirm(R.string.chat_room_exit_content);

        waitUntil(screen::isFinishing);
        assertFalse(contacts(room, owner).contains(me.getMemNo()));
        assertEquals(me.getMemNo(), peer.next(room.getRid(), 97).data.getJSONArray("actionMemNos").getInt(0));
    }

    /** J48: the owner kicks a member, who is told through the chat stand-in. */
    @Test
    public void ownerKicksAMember() throws Exception {
        MemberBean me = signedInMember("Boss"), mate = join("Noisy", 1);
        ChatRoomBean room = room(me, "Quiet " + me.getNick(), 5, -1, mate);
        Peer peer = peer(mate);
        ChatRoomActivity screen = openRoom(room);

        cut(screen, mate);
        chooseOnSheet(R.string.chat_room_kickout);

        // The kick's own answer and the refresh that the chat push starts may come in either order.
        waitUntil(() -> "(1/5)".equals(((TextView) screen.findViewById(R.id.txtPerson)).getText().toString())
                && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.chat_room_kick), ShadowToast.getTextOfLatestToast());
        assertEquals(mate.getMemNo(), peer.next(room.getRid(), 98).data.getJSONArray("actionMemNos").getInt(0));
        assertFalse(contacts(room, me).contains(mate.getMemNo()));
    }

    /** J48: the owner bans a member: kicked, told, and refused at the door afterwards. */
    @Test
    public void ownerBansAMember() throws Exception {
        MemberBean me = signedInMember("Guard"), mate = join("Rude", 2);
        ChatRoomBean room = room(me, "Calm " + me.getNick(), 5, -1, mate);
        Peer peer = peer(mate);
        ChatRoomActivity screen = openRoom(room);

        cut(screen, mate);
        chooseOnSheet(R.string.chat_room_ban);
        confirm(R.string.chat_room_kick_alert2);

        assertEquals(mate.getMemNo(), peer.next(room.getRid(), 98).data.getJSONArray("actionMemNos").getInt(0));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.chat_room_banned)));
        assertEquals(1007, answer(Api.getService().entranceChatRoom(no(room), mate.getMemNo())).getRcode());
    }

    /** J48: kicking a member who has left meanwhile is refused by the server (entity 99). */
    @Test
    public void kickOfAMemberWhoLeftIsInvalid() throws Exception {
        MemberBean me = signedInMember("Late"), mate = join("Gone", 1);
        ChatRoomBean room = room(me, "Slow " + me.getNick(), 5, -1, mate);
        ChatRoomActivity screen = openRoom(room);

        cut(screen, mate);
        ok(Api.getService().exitChatRoom(no(room), mate.getMemNo()));
        chooseOnSheet(R.string.chat_room_kickout);

        waitUntil(() -> screen.getString(R.string.chat_transaction_invalid).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J48: a member the owner kicks is told in the open room, which then closes. */
    @Test
    public void kickedMemberIsToldAndTheRoomCloses() throws Exception {
        MemberBean owner = join("Owner", 1), me = signedInMember("Kicked");
        ChatRoomBean room = room(owner, "Strict " + owner.getNick(), 5, -1, me);
        ChatRoomActivity screen = openRoom(room);

        ok(Api.getService().kickoutChatRoom(no(room), list(me)));

        confirm(R.string.chat_room_activity_kicked_out);
        assertTrue(screen.isFinishing());
    }

    /** The member list of the room drawer. */
    private static RecyclerView drawerList(ChatRoomActivity screen) {
        return screen.findViewById(R.id.drawerFrame).findViewById(R.id.recyclerView);
    }

    private static String info(RecyclerView members, int row) {
        return ((TextView) members.getChildAt(row).findViewById(R.id.txtUserInfo)).getText().toString();
    }

    /** Taps the owner's cut button on the member's row of the drawer. */
    private static void cut(ChatRoomActivity screen, MemberBean member) {
        RecyclerView members = drawerList(screen);
        View[] button = {null};
        waitUntil(() -> {
            for (int i = 0; i < members.getChildCount(); i++)
                if (info(members, i).startsWith(member.getNick())) button[0] = members.getChildAt(i).findViewById(R.id.btnCut);
            return button[0] != null && shown(button[0]);
        });
        button[0].performClick();
    }
}
