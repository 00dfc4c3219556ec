package com.calledor.snaptour.more.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserInfoModifyActivityTest extends SignedInTest {

    // J52
    @Test
    public void savesIntroSwitchesAndPhotos() {
        int me = phoneMember();
        answer(Api.getService().uptMemberForImages(me, "up/a.jpg", "up/b.jpg", "", "", "", ""));
        signIn(me);
        UserInfoModifyActivity activity = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        RecyclerView photos = activity.findViewById(R.id.recyclerViewProfileImage);
        waitUntil(() -> photos.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerPhone).getVisibility());

        type(activity, R.id.editTextDescription, "Slow travel");
        activity.findViewById(R.id.chkHideMyAge).performClick();
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        chooseOnSheet(R.string.account_photo_delete);
        next(activity);
        ok(dialogWith(activity.getString(R.string.modify_complete_content)));

        Intent next = nextStarted(MainActivity.class);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MemberBean saved = member(me, me);
        assertEquals("Slow travel", saved.getIntro());
        assertEquals(1, saved.getBoHiddenBirth());
        assertEquals("deleted", saved.getImg1());
        assertEquals("up/b.jpg", saved.getImg2());
    }

    // J52, leaving: Main opens and the photo slots stay as saved; an SNS member has no phone section
    @Test
    public void backLeavesThePhotosUnsavedAndOpensMain() {
        int me = snsMember(2, "ac" + newPhone(), "", "sns" + newPhone(), 2, 19920202, "up/c.jpg");
        signIn(me);
        UserInfoModifyActivity activity = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        RecyclerView photos = activity.findViewById(R.id.recyclerViewProfileImage);
        waitUntil(() -> photos.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.containerPhone).getVisibility());

        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        chooseOnSheet(R.string.account_photo_delete);
        activity.onBackPressed();
        ok(dialogWith(activity.getString(R.string.sure_to_cancel_modify_content)));

        nextStarted(MainActivity.class);
        assertEquals("up/c.jpg", member(me, me).getImg1());
    }
}
