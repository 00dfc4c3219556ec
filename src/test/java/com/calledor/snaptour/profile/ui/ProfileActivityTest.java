package com.calledor.snaptour.profile.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.chat.ui.ChatRoomActivity;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J36–J40: a member's profile, like and dislike, friends, blocks and the 1:1 chat it opens. */
public class ProfileActivityTest extends PeopleTestBase {
    private MemberBean me, target;

    @Before
    public void members() {
        me = signIn(join("Me", 2));
        target = join("Pro", 2);
    }

    /** The profile as the nearby list, the alerts and the drawer open it: extra memNo. */
    private ProfileActivity open(MemberBean member) {
        return opened(member).get();
    }

    /** The profile opened as above, with the controller that pauses and resumes it. */
    private ActivityController<ProfileActivity> opened(MemberBean member) {
        Intent intent = new Intent(app(), ProfileActivity.class).putExtra("memNo", member.getMemNo());
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        waitUntil(() -> text(controller.get(), R.id.txtUser).startsWith(member.getNick() + " "));
        return controller;
    }

    private static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J36: the member's info, intro and plans; a plan written meanwhile shows on return; a plan row opens its detail. */
    @Test
    public void showsMembersProfileAndPlans() {
        ok(Api.getService().uptMemberForIntro(target.getMemNo(), "Hiking every weekend"));
        ok(Api.getService().uptMemberForBoTogether(target.getMemNo(), 1));
        ok(Api.getService().uptMemberForWantgo(target.getMemNo(), 1));
        ok(Api.getService().insPlanTogether("insPlanTogetherAdvance", target.getMemNo(), 20, 2, "Japan",
                "Osaka", 2, -1, 0L, "Osaka food", "Street food", "#food", "", "", "null", "null", "null", "null", "null", "K"));
        ActivityController<ProfileActivity> controller = opened(target);
        ProfileActivity screen = controller.get();
        waitUntil(() -> !shown(screen.findViewById(R.id.linearMyPlan)));   // no Letsgo plan yet

        Object letsgo = ok(Api.getService().insPlanTogether("insPlanTogetherAdvance", target.getMemNo(), 10, 1, "Busan",
                "Haeundae", 3, -1, 50000L, "Sea walk", "Walk by the sea", "#sea", "2030-05-01", "2030-05-03",
                "null", "null", "null", "null", "null", "K")).getEntity();
        controller.pause().resume();
        assertEquals("Hiking every weekend", text(screen, R.id.txtIntroduce));
        assertTrue(shown(screen.findViewById(R.id.btnChat)));
        assertFalse(shown(screen.findViewById(R.id.txtStatus)));
        RecyclerView letsgoList = screen.findViewById(R.id.letsgoList), wantgoList = screen.findViewById(R.id.wantgoList);
        waitUntil(() -> letsgoList.getChildCount() == 1 && wantgoList.getChildCount() == 1);
        assertEquals("Sea walk", ((TextView) letsgoList.getChildAt(0).findViewById(R.id.txtLetsgoTitle)).getText().toString());
        assertEquals("Osaka food", ((TextView) wantgoList.getChildAt(0).findViewById(R.id.txtWantgoTitle)).getText().toString());
        assertTrue(shown(screen.findViewById(R.id.linearMyPlan)));

        letsgoList.getChildAt(0).performClick();
        assertEquals(((Number) letsgo).intValue(), started(TourDetailActivity.class).getIntExtra("planNo", 0));
    }

    /** J36, own profile: no chat, menu, like or distance; no plan sections while it has none. */
    @Test
    public void ownProfileHidesChatAndMenu() {
        ProfileActivity screen = open(me);
        // the status and the plan list come back from separate calls
        waitUntil(() -> text(screen, R.id.txtStatus).equals(screen.getString(R.string.status_me))
                && !shown(screen.findViewById(R.id.linearMyPlan)));
        for (int id : new int[]{R.id.btnChat, R.id.btnTitleRight, R.id.btnLike, R.id.btnDisLike, R.id.txtDistance, R.id.linearMyPlan})
            assertFalse(shown(screen.findViewById(id)));
    }

    /** J37: like, then dislike instead, then clear the dislike. */
    @Test
    public void likesAndDislikes() {
        ProfileActivity screen = open(target);
        View like = screen.findViewById(R.id.btnLike), dislike = screen.findViewById(R.id.btnDisLike);

        like.performClick();
        waitUntil(like::isSelected);
        assertEquals(1, member(target, me).getRsStatusOfFavor());

        dislike.performClick();
        waitUntil(() -> dislike.isSelected() && !like.isSelected());
        assertEquals(2, member(target, me).getRsStatusOfFavor());

        dislike.performClick();
        waitUntil(() -> !dislike.isSelected());
        assertEquals(0, member(target, me).getRsStatusOfFavor());
    }

    /** J38: "add friend" on the menu sends a friend request. */
    @Test
    public void sendsFriendRequest() {
        ProfileActivity screen = open(target);
        screen.findViewById(R.id.btnTitleRight).performClick();
        chooseOnSheet(R.string.user_add_friend);
        confirm(screen.getString(R.string.sure_to_like, target.getNick()));

        waitToast(screen.getString(R.string.profile_success_friend));
        assertEquals(10, member(target, me).getRsStatusOfFriend());
        assertEquals(1, (int) ok(Api.getService().getCountOfAlertForBoRead(target.getMemNo())).getEntity());
    }

    /** J38: a friend shows as one, and "remove friend" ends the friendship. */
    @Test
    public void removesFriend() {
        befriend(me, target);
        ProfileActivity screen = open(target);
        waitUntil(() -> text(screen, R.id.txtStatus).equals(screen.getString(R.string.status_friend, target.getNick())));

        screen.findViewById(R.id.btnTitleRight).performClick();
        chooseOnSheet(R.string.delete_friend);
        confirm(screen.getString(R.string.sure_to_like_cancel, target.getNick()));

        waitToast(screen.getString(R.string.profile_success_delete_friend));
        assertEquals(0, member(target, me).getRsStatusOfFriend());
    }

    /** J39: blocking a friend bans the member and ends the friendship; chat goes away. */
    @Test
    public void blocksFriend() {
        befriend(target, me);
        ProfileActivity screen = open(target);
        waitUntil(() -> shown(screen.findViewById(R.id.txtStatus)));
        screen.findViewById(R.id.btnTitleRight).performClick();
        chooseOnSheet(R.string.dislike);
        confirm(screen.getString(R.string.sure_to_dislike, target.getNick()));

        waitUntil(() -> member(target, me).getRsStatusOfFriend() == 0);
        assertEquals(1, member(target, me).getRsStatusOfBanMember());
        waitUntil(() -> !shown(screen.findViewById(R.id.btnChat)));
        assertEquals(screen.getString(R.string.status_ban), text(screen, R.id.txtStatus));
    }

    /** J39: a blocked member's menu offers "unblock", which lifts the ban. */
    @Test
    public void unblocksMember() {
        ok(Api.getService().banMember(target.getMemNo(), me.getMemNo(), 1));
        ProfileActivity screen = open(target);
        waitUntil(() -> text(screen, R.id.txtStatus).equals(screen.getString(R.string.status_ban)));

        screen.findViewById(R.id.btnTitleRight).performClick();
        chooseOnSheet(R.string.member_ban_off);
        confirm(screen.getString(R.string.ban_off_content));

        waitToast(screen.getString(R.string.profile_success_revert_ban));
        assertEquals(0, member(target, me).getRsStatusOfBanMember());
        waitUntil(() -> shown(screen.findViewById(R.id.btnChat)) && !shown(screen.findViewById(R.id.txtStatus)));
    }

    /**
     * J40: "chat" makes a 1:1 room "target - me" with both and opens it; my room with a member whose
     * nick starts with the target's is not taken for it.
     */
    @Test
    public void chatOpensNewRoom() {
        MemberBean lookalike = join(target.getNick(), 2);
        int other = ok(Api.getService().insChatRoom(me.getMemNo(), -1, 83, "room-" + tag(), 1, lookalike.getNick() + " - " + me.getNick(),
                "", 2, 1, -1)).getEntity().getChatRoomNo().intValue();
        ok(Api.getService().inviteChatRoom(other, Api.getStatus(lookalike.getMemNo())));
        ProfileActivity screen = open(target);
        screen.findViewById(R.id.btnChat).performClick();

        Intent room = started(ChatRoomActivity.class);
        assertEquals("77", room.getStringExtra("roomType"));
        ChatRoomBean bean = ok(Api.getService().getChatRoomCooked(room.getIntExtra("roomNo", 0), me.getMemNo())).getEntity().getChatRoomBean();
        assertEquals(target.getNick() + " - " + me.getNick(), bean.getTitle());
        assertEquals(bean.getRid(), room.getStringExtra("roomId"));
        assertEquals(members(bean), contacts(me, target));
    }

    /**
     * J40: the room of an earlier chat is found by its title; the member who left is invited back,
     * and the room opens also when letting go of the lock fails.
     */
    @Test
    public void chatReinvitesIntoEarlierRoom() {
        String title = target.getNick() + " - " + me.getNick();
        int roomNo = ok(Api.getService().insChatRoom(me.getMemNo(), -1, 83, "room-" + tag(), 1, title, "", 2, 1, -1))
                .getEntity().getChatRoomNo().intValue();
        ok(Api.getService().inviteChatRoom(roomNo, Api.getStatus(target.getMemNo())));
        ok(Api.getService().exitChatRoom(roomNo, target.getMemNo()));

        ProfileActivity screen = open(target);
        rest.fail("releaseLock", 2);   // the profile's own release may come yet: the chat's fails all the same
        try {
            screen.findViewById(R.id.btnChat).performClick();
            assertEquals(roomNo, started(ChatRoomActivity.class).getIntExtra("roomNo", 0));
        } finally {
            rest.fail("releaseLock", 0);
        }
        ChatRoomBean bean = ok(Api.getService().getChatRoomCooked(roomNo, me.getMemNo())).getEntity().getChatRoomBean();
        assertEquals(members(bean), contacts(me, target));
    }

    /** J40: while a chat with this member is being opened (the lock is held), "chat" says so. */
    @Test
    public void chatRefusedWhileLocked() throws InterruptedException {
        ProfileActivity screen = open(target);
        // The profile lets go of the lock once it has loaded; take it after that.
        do Thread.sleep(200);
        while (ok(Api.getService().requireLock(me.getMemNo(), target.getMemNo())).getEntity() != 0);

        screen.findViewById(R.id.btnChat).performClick();
        dialogWith(screen.getString(R.string.profile_chat_locking));
    }

    /** J40: a member who blocked me can't be chatted with. */
    @Test
    public void chatRefusedWhenBlockedByMember() {
        ok(Api.getService().banMember(me.getMemNo(), target.getMemNo(), 1));
        ProfileActivity screen = open(target);
        screen.findViewById(R.id.btnChat).performClick();
        dialogWith(screen.getString(R.string.privacy_chat_tool_not_available_talk_content));
    }

    private static List<Integer> members(ChatRoomBean room) {
        List<Integer> out = new ArrayList<>();
        for (com.calledor.snaptour.net.api.bean.Bean contact : room.getRsContactList()) out.add(contact.getMemberBean().getMemNo());
        out.sort(null);
        return out;
    }

    private static List<Integer> contacts(MemberBean... members) {
        List<Integer> out = new ArrayList<>();
        for (MemberBean m : members) out.add(m.getMemNo());
        out.sort(null);
        return out;
    }
}
