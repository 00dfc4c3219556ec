/*
 * Makes two members friends by a request followed by an accept, then signs in as one of them. It
 * checks that tapping the friend's cell opens ProfileActivity with the friend's memNo and a
 * friendKey. It also checks that Next leads to the ban list.
 */
package com.calledor.snaptour.more.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.profile.ui.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class FriendListActivityTest extends SignedInTest {

    // J59
    @Test
    public void showsTheFriendsAndOpensAProfile() {
        int me = phoneMember(), friend = phoneMember();
        answer(Api.getService().requestFriend(friend, me));
        // The friendship exists only once the request is accepted.
        answer(Api.getService().acceptFriend(me, friend, -1));
        String nick = member(friend, me).getNick();
        signIn(me);
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerFriend);

        rowOf(waitText(grid, nick)).performClick();
        Intent profile = nextStarted(ProfileActivity.class);
        // With -1 as the default, a missing extra fails the check instead of matching a real
        // member number.
        assertEquals(friend, profile.getIntExtra("memNo", -1));
        assertNotNull(profile.getStringExtra("friendKey"));

        // Next on this screen opens BanListActivity.
        next(activity);
        nextStarted(BanListActivity.class);
    }
}
