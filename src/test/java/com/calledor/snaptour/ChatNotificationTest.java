/*
 * Checks that a chat message sent by another member, while a screen other than the room is open,
 * posts a notification whose text joins the sender's nick and the message, and whose tap leads to
 * ChatRoomActivity for that room. The tap intent goes to AlertActivity, the intent that
 * AlertActivity starts goes to MainActivity, and MainActivity's started intent is checked for the
 * room's ID and number.
 */
package com.calledor.snaptour;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calledor.snaptour.base.AlertActivity;
import com.calledor.snaptour.chat.ChatTestBase;
import com.calledor.snaptour.chat.ui.ChatRoomActivity;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.more.ui.AboutActivity;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatNotificationTest extends ChatTestBase {

    // J72: a chat message for a room that isn't open is notified (new-chat alerts are on by default);
    // the tap, while the app runs, opens the room through Main
    @Test
    public void chatMessageNotificationOpensTheRoom() {
        MemberBean me = join("rin", 2), other = join("kai", 1);
        ChatRoomBean room = room(me, "Beach trip", 4, -1, other);
        app.setUserBean(me);
        // With AboutActivity in front, the room is not on screen, so the message has to arrive as
        // a notification.
        open(AboutActivity.class, new Intent(app(), AboutActivity.class));

        peer(other).say(room.getRid(), "See you at noon", me);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The message arrives asynchronously, so this polls until a notification with ID 10140 is
        // posted.
        waitUntil(() -> shadowOf(manager).getNotification(10140) != null);
        Notification notification = shadowOf(manager).getNotification(10140);
        assertEquals(other.getNick() + " : See you at noon", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(room.getRid(), tap.getStringExtra("roomId"));
        // A running task whose base and top are AboutActivity makes the app look alive while
        // AlertActivity handles the tap.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app(), AboutActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        open(AlertActivity.class, tap);
        open(MainActivity.class, started(MainActivity.class));

        Intent chat = started(ChatRoomActivity.class);
        assertEquals(room.getRid(), chat.getStringExtra("roomId"));
        // The number must equal no(room); if the extra is missing, the default 0 makes this fail.
        assertEquals(no(room), chat.getIntExtra("roomNo", 0));
    }
}
