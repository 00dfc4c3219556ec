/*
 * Tests the chat tab's public room list against the server: rooms are made, filled, banned or
 * emptied through the API helpers of ChatTestBase, then a member signs in and the main screen is
 * switched to the public list. A row tap must either start the room screen with the room's extras
 * and add the member to the room's contacts, or show a refusal dialog and leave both the started
 * screens and the contacts unchanged. The search test goes through the speed dial to the search
 * screen, delivers its result to the main screen and checks the narrowed list, the count text and
 * the back button.
 */
package com.calledor.snaptour.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.chat.ChatTestBase;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.Res;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public chat room list of the chat tab (J44) and its search filter (J45). */
public class ChatFragmentTest extends ChatTestBase {

    /** J44: the list shows the open rooms (not the empty ones); a tap enters the room and opens it. */
    @Test
    public void listShowsOpenRoomsAndATapEntersOne() throws Exception {
        // The second room is made and then left by its only member, so it has nobody in it and the
        // list must skip it.
        MemberBean owner = join("Host", 2), gone = join("Gone", 1);
        String title = "Walk of " + owner.getNick(), emptyTitle = "Empty of " + gone.getNick();
        ChatRoomBean room = room(owner, title, 5, -1);
        ok(Api.getService().exitChatRoom(no(room(gone, emptyTitle, 5, -1)), gone.getMemNo()));
        MemberBean me = signedInMember("Joiner");

        View list = publicList(open()).findViewById(R.id.recyclerChat);
        View row = rowOf(waitText(list, title));
        // Only the owner is in the room before the tap, so the count reads 1 and the limit shows
        // the maxPerson of 5 as "/5".
        assertEquals("1", ((TextView) row.findViewById(R.id.txtRecruiter)).getText().toString());
        assertEquals("/5", ((TextView) row.findViewById(R.id.txtLimit)).getText().toString());
        assertNull(findText(list, emptyTitle));

        row.performClick();
        Intent chat = started(ChatRoomActivity.class);
        assertEquals(no(room), chat.getIntExtra("roomNo", 0));
        assertEquals(room.getRid(), chat.getStringExtra("roomId"));
        assertEquals("77", chat.getStringExtra("roomType"));
        // The screen is told 2 users, the owner and the joiner, and the server's contact list
        // holds the joiner, so the tap both entered and opened the room.
        assertEquals(2, chat.getIntExtra("roomUserCount", 0));
        assertTrue(contacts(room, owner).contains(me.getMemNo()));
    }

    /** J44: a room for the other gender is refused on the screen, before any entrance. */
    @Test
    public void roomForTheOtherGenderIsRefused() throws Exception {
        MemberBean owner = join("Hana", 2);
        String title = "Women of " + owner.getNick();
        // availGender 2 limits the room by gender; the test relies on the signed-in member falling
        // outside it.
        ChatRoomBean room = room(owner, title, 5, 2);
        MemberBean me = signedInMember("Jun");

        rowOf(waitText(publicList(open()).findViewById(R.id.recyclerChat), title)).performClick();
        confirm(R.string.chat_fragment_not_match_gender_content);
        // wasStarted drains the started intents, so this and the contact check together show
        // neither the screen nor the server entrance happened.
        assertFalse(wasStarted(ChatRoomActivity.class));
        assertFalse(contacts(room, owner).contains(me.getMemNo()));
    }

    /** J44: a full room is refused on the screen. */
    @Test
    public void fullRoomIsRefused() throws Exception {
        MemberBean owner = join("Full", 1);
        String title = "Pair of " + owner.getNick();
        // A maxPerson of 2 with the owner and Mate inside makes the room full before the late
        // member looks at it.
        ChatRoomBean room = room(owner, title, 2, -1, join("Mate", 1));
        MemberBean me = signedInMember("Late");

        rowOf(waitText(publicList(open()).findViewById(R.id.recyclerChat), title)).performClick();
        confirm(R.string.max_person_content);
        assertFalse(wasStarted(ChatRoomActivity.class));
        assertFalse(contacts(room, owner).contains(me.getMemNo()));
    }

    /** J44: the server refuses a member the owner has banned (rcode 1007); its message is shown. */
    @Test
    public void bannedMemberIsRefusedByTheServer() throws Exception {
        MemberBean owner = join("Strict", 1);
        String title = "Closed to some of " + owner.getNick();
        MemberBean me = signedInMember("Banned");
        ChatRoomBean room = room(owner, title, 5, -1, me);
        // The member is entered, then banned and kicked out; a direct entrance call then records
        // the server's refusal, whose rcode must be 1007 and whose message the screen must show
        // word for word.
        ok(Api.getService().banChatRoom(no(room), list(me)));
        ok(Api.getService().kickoutChatRoom(no(room), list(me)));
        Res<Integer> refusal = answer(Api.getService().entranceChatRoom(no(room), me.getMemNo()));
        assertEquals(1007, refusal.getRcode());

        rowOf(waitText(publicList(open()).findViewById(R.id.recyclerChat), title)).performClick();
        confirm(refusal.getRmsg());
        assertFalse(wasStarted(ChatRoomActivity.class));
        assertFalse(contacts(room, owner).contains(me.getMemNo()));
    }

    /** J45: the search screen's keyword narrows the list and shows the count; back clears the filter. */
    @Test
    public void searchNarrowsTheListAndBackClearsIt() throws Exception {
        MemberBean owner = join("Seek", 2);
        // The keyword is the nick with a leading "k", so it appears in "Trip k<nick>" but not in
        // "Other trip of <nick>", where a space precedes the nick.
        String keyword = "k" + owner.getNick(), found = "Trip " + keyword, other = "Other trip of " + owner.getNick();
        room(owner, found, 5, -1);
        room(owner, other, 5, -1);
        signedInMember("Searcher");
        ActivityController<MainActivity> controller = open();
        MainActivity main = publicList(controller);
        View list = main.findViewById(R.id.recyclerChat);
        // The unfiltered list must show the other room first, so its later absence comes from the
        // filter and not from a slow load.
        waitText(list, other);

        dial(near(list, R.id.fabSpeedDial), R.menu.menu_chat, R.id.action_chat_list);
        ShadowActivity.IntentForResult toSearch = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChatSearchActivity.class.getName(), toSearch.intent.getComponent().getClassName());
        assertEquals(ChatFragment.CHAT_REQUEST_CODE, toSearch.requestCode);

        ChatSearchActivity search = open(ChatSearchActivity.class, toSearch.intent);
        ((EditText) search.findViewById(R.id.editKeyword)).setText(keyword);
        search.findViewById(R.id.btnSearch).performClick();
        shadowOf(main).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The main screen is paused and resumed after the result arrives and before the list is
        // awaited.
        controller.pause().resume();

        waitUntil(() -> findText(list, other) == null && findText(list, found) != null);
        assertTrue(shown(near(list, R.id.linearSearchResult)));
        // The text is built from the screen's own template with a count of 1, so exactly one room
        // must have matched.
        assertEquals(String.format(Locale.getDefault(), main.getString(R.string.chat_search_result), 1),
                ((TextView) near(list, R.id.txtSearchResult)).getText().toString());

        near(list, R.id.btnBack).performClick();
        waitText(list, other);
        assertFalse(shown(near(list, R.id.linearSearchResult)));
    }

    /**
     * Built through controller(), so the main screen is registered and destroyed in the base's
     * teardown.
     */
    private ActivityController<MainActivity> open() {
        return controller(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    /** The view with this id on the same screen part as the list (other tabs hold views with the same ids). */
    private static View near(View list, int id) {
        // Walks up from the list through its parents until one holds a view with the id, then
        // returns that view, so a same-id view on another tab is never picked.
        View part = list;
        while (part.findViewById(id) == null) part = (View) part.getParent();
        return part.findViewById(id);
    }

    /** The chat tab of the main screen, switched to its public list. */
    private static MainActivity publicList(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        // The 100 ms settle after each click lets the posted tab switch and list load run before
        // the next click.
        main.findViewById(R.id.btnTabTwo).performClick();
        settle(100);
        main.findViewById(R.id.fl_public).performClick();
        settle(100);
        return main;
    }
}
