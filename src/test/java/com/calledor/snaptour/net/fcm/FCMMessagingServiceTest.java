/*
 * Drives FCMMessagingService with a JSON message in an intent, reads back the notification it
 * posts under id 10140, and follows its tap intent through AlertActivity. Whether AlertActivity
 * goes on to MainActivity or IntroActivity depends on the running tasks reported by the
 * ActivityManager shadow. MainActivity then opens the plan named in extra3. Pushes with an image
 * load the picture from imgPath and attach it to the notification.
 */
package com.calledor.snaptour.net.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.base.AlertActivity;
import com.calledor.snaptour.intro.ui.IntroActivity;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.utils.FileUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FCMMessagingServiceTest extends SignedInTest {

    /** Delivers a push as the Firebase stand-in does and gives the notification it leaves. */
    private static Notification push(int type, String extra3, String imgPath) throws Exception {
        // type selects the kind of push, and extra1 is the body text checked later. extra3 carries
        // the target, either a plan number or escaped JSON.
        String message = new JSONObject().put("type", type).put("title", "SnapTour").put("extra1", "Something new")
                .put("imgPath", imgPath).put("extra3", extra3).toString();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "server").putExtra("message", message);
        // startCommand hands the intent to the service as the system would; its work finishes
        // asynchronously, hence the wait below.
        Robolectric.buildService(FCMMessagingService.class, intent).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        // The one-element array lets the lambda store the notification it finds.
        Notification[] posted = {null};
        // Every test reads the notification under id 10140, whatever the push type.
        waitUntil(() -> (posted[0] = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10140)) != null);
        return posted[0];
    }

    // J71: a plan push, tapped while the app runs, opens the plan through Main
    @Test
    public void planPushOpensThePlanThroughMain() throws Exception {
        signIn(phoneMember());
        Notification notification = push(3, "57", "");
        assertEquals("Something new", shadowOf(notification).getContentText().toString());
        // The PendingIntent's saved intent shows where a tap would go without performing it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AlertActivity.class.getName(), tap.getComponent().getClassName());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Reporting a task with MainActivity as both base and top makes AlertActivity treat the
        // app as running.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, tap).setup().get();
        // AlertActivity forwards to Main instead of opening the plan directly.
        Intent main = nextStarted(MainActivity.class);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent plan = nextStarted(TourDetailActivity.class);
        // The "57" sent in extra3 arrives as the int extra planNo.
        assertEquals(57, plan.getIntExtra("planNo", 0));
    }

    // a chat push carries its room number as escaped JSON; with the app not running the tap goes to Intro
    @Test
    public void chatPushOpensIntroWithTheRoom() throws Exception {
        // The escaped quotes make extra3 a JSON string inside the message JSON, and the room
        // number 5 is read out of it for the intro intent.
        Notification notification = push(10, "{\\\"chatRoomNo\\\":5}", "");
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(10, tap.getIntExtra("pushType", 0));

        // With no running task reported, AlertActivity treats the app as not running.
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, tap).setup().get();
        Intent intro = nextStarted(IntroActivity.class);
        assertEquals(5, intro.getIntExtra("chatRoomNo", 0));
    }

    // a push with a picture shows it, as uploaded to the server
    @Test
    public void pushWithAnImageShowsIt() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "push.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] path = {null};
        // Uploading through FileUtil makes imgPath a real server URL, and the callback stores it
        // in path[0].
        FileUtil.uploadFile(Collections.singletonList(png), null, true, files -> path[0] = files.get(0).getUrl());
        waitUntil(() -> path[0] != null);

        Bitmap picture = push(1, "3", path[0]).extras.getParcelable(Notification.EXTRA_PICTURE);
        // A width of 40 matches the uploaded bitmap, showing the picture came from that file.
        assertEquals(40, picture.getWidth());
    }
}
