/*
 * Shares a plan to LINE from its detail screen. The test registers a launcher activity under
 * LINE's package so the app finds it installed, opens the plan, picks Share on the title sheet and
 * then the LINE button. The started VIEW intent's line.me URL carries the message, which is
 * decoded and compared with the tag, title, writer's nick and the server's share link.
 */
package com.calledor.snaptour.main.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.stub.RestServerStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TourDetailShareTest extends SignedInTest {

    // J69: the plan's sheet, "Share", then LINE (installed) gets the text with the server's share link
    @Test
    public void sharesAPlanToLine() throws Exception {
        int writer = phoneMember(), me = phoneMember();
        int planNo = plan(writer, "Osaka street food");
        // The nick is fetched as the signed-in member sees the writer, since that is what the
        // shared text uses.
        String nick = member(writer, me).getNick();
        signIn(me);
        ComponentName line = new ComponentName("jp.naver.line.android", "jp.naver.line.android.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Adding the activity with a MAIN and LAUNCHER filter to the shadow package manager makes
        // the LINE package look installed.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(line);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(line, launcher);

        TourDetailActivity activity = Robolectric.buildActivity(TourDetailActivity.class,
                new Intent().putExtra("planNo", planNo)).setup().get();
        waitUntil(() -> "Osaka street food".equals(text(activity.findViewById(R.id.txtLetsgoTitle))));
        activity.findViewById(R.id.txtTitleRight).performClick();
        chooseOnSheet(R.string.dialog_sns_title);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLine).performClick();

        Intent shared = nextStarted();
        assertEquals(Intent.ACTION_VIEW, shared.getAction());
        String url = shared.getDataString();
        assertEquals("line.me", shared.getData().getHost());
        // The message is everything after /R/msg/text/ in the URL, URL-decoded as UTF-8.
        String message = URLDecoder.decode(url.substring(url.indexOf("/R/msg/text/") + "/R/msg/text/".length()), "UTF-8");
        // The expected link is the host on port 9201 with /files/share/plan followed by the plan
        // number and .html.
        assertEquals("[SnapTour] Osaka street food (by " + nick + ") " + RestServerStub.HOST + ":9201/files/share/plan" + planNo + ".html", message);
    }
}
