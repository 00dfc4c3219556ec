/*
 * Checks the settings screen. Switches are loaded from the member's record, toggled and saved with
 * Next, and the change must reach both the server and the app's cached user bean. Logging out
 * after confirming must clear the login and open CreateAccountActivity in a fresh task.
 */
package com.calledor.snaptour.more.ui;

import android.content.Intent;
import android.widget.CheckBox;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.login.ui.CreateAccountActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends SignedInTest {

    // J50: a new member has every alert on
    @Test
    public void savesTheNotificationSwitches() {
        int me = phoneMember();
        // Turning the submitter alert off before signing in gives the two switches different
        // starting states: 0 for submitter and 1 for new chat.
        answer(Api.getService().uptMemberForBoAlertSubmitter(me, 0));
        signIn(me);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox submitter = activity.findViewById(R.id.checkbox_alert_submitter);
        CheckBox newChat = activity.findViewById(R.id.checkbox_alert_new_chat);
        // The switches are filled from the server after setup, so this waits until the new-chat
        // switch reflects its stored 1.
        waitUntil(newChat::isChecked);
        assertEquals("ON", newChat.getText().toString());
        // Each label mirrors its state, ON when checked and OFF when not.
        assertEquals("OFF", submitter.getText().toString());

        submitter.performClick();
        newChat.performClick();
        assertEquals("OFF", newChat.getText().toString());
        next(activity);
        // Next saves and then finishes the activity, so waiting for finishing means the save has
        // returned before it is read back.
        waitUntil(activity::isFinishing);

        MemberBean saved = member(me, me);
        assertEquals(1, saved.getBoAlertSubmitter());
        assertEquals(0, saved.getBoAlertNewChat());
        // The locally cached user is updated too, not just the server record.
        assertEquals(0, BaseApplication.getInstance().getUserBean().getBoAlertNewChat());
    }

    // J51
    @Test
    public void logOutForgetsTheUserAndOpensCreateAccount() {
        signIn(phoneMember());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.button_logout).performClick();
        ok(dialogWith(activity.getString(R.string.log_out_content)));

        Intent next = nextStarted(CreateAccountActivity.class);
        // CLEAR_TASK drops the signed-in screens from the back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(BaseApplication.getInstance().isUserLogin());
    }
}
