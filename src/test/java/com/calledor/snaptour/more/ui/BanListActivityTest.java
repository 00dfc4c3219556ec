/*
 * Sets up a ban between two new members through the API and signs in as the member whose ban list
 * shows the other. It then unblocks that member from the list and checks that the row, the toast
 * and the server's list all agree.
 */
package com.calledor.snaptour.more.ui;

import android.support.v7.widget.RecyclerView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.net.api.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BanListActivityTest extends SignedInTest {

    // J60
    @Test
    public void unblocksAMember() {
        int me = phoneMember(), other = phoneMember();
        answer(Api.getService().banMember(other, me, 1));
        // The nick is fetched before signing in and is the text waitText looks for among the list
        // rows.
        String nick = member(other, me).getNick();
        signIn(me);
        BanListActivity activity = Robolectric.buildActivity(BanListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerBan);

        rowOf(waitText(list, nick)).findViewById(R.id.btnBanOff).performClick();
        // The unblock goes through only after the confirmation dialog is accepted.
        ok(dialogWith(activity.getString(R.string.ban_off_content)));

        // The row is removed asynchronously, so the adapter must drain before the toast is
        // checked.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(activity.getString(R.string.ban_list_revert_ban), ShadowToast.getTextOfLatestToast());
        // This confirms on the server, not just in the UI, that nothing is left in the ban list.
        assertTrue(answer(Api.getService().getListOfMyBanMember(1, -1, me)).getEntity().getList().isEmpty());
    }
}
