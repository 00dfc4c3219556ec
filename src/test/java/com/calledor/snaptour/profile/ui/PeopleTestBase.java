package com.calledor.snaptour.profile.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.snaptour.AppTest;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.BaseRes;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of nearby people, profiles and alerts (J34–J43): members are made through the
 * app's own CmdService against the REST stand-in, one of them is signed in the way the app keeps it,
 * and the screens are driven through their views.
 */
public abstract class PeopleTestBase extends AppTest {
    private static int serial;

    /** Seoul City Hall: where the signed-in member stands in the nearby tests. */
    protected static final double LAT = 37.5665, LNG = 126.9780;

    /** The clock starts near 0 in a test: move it past the screens' one-second tap guards. */
    @Before
    public void passTapGuards() {
        settle(1000);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A name part no other member of the run has. */
    protected static String tag() {
        return "t" + (++serial) + Long.toString(System.nanoTime() % 1679616, 36);
    }

    /** A new member of this gender (1 man, 2 woman) and age, joined by an SNS account; as the server gives it back. */
    protected static MemberBean join(String nick, int gender, int age) {
        String name = nick + tag();
        int birth = (LocalDate.now().getYear() - age) * 10000 + 101;
        int memNo = ok(Api.getService().joinMemberForExternal("joinMemberForExternal", 2, "ac-" + name,
                name + "@example.com", name, gender, birth, "", 1, "")).getEntity();
        return member(memNo, memNo);
    }

    protected static MemberBean join(String nick) {
        return join(nick, 2, 30);
    }

    /** The member as the viewer sees it (its relation fields are the viewer's). */
    protected static MemberBean member(int memNo, int viewer) {
        return ok(Api.getService().getMemberCooked(memNo, viewer)).getEntity();
    }

    protected static MemberBean member(MemberBean member, MemberBean viewer) {
        return member(member.getMemNo(), viewer.getMemNo());
    }

    /** Signs the member in as the app keeps it: the user bean in its preferences. */
    protected static MemberBean signIn(MemberBean member) {
        BaseApplication.getApplication(app()).setUserBean(member(member.getMemNo(), member.getMemNo()));
        return member;
    }

    /** The member's position, as the app uploads it, and its choice to be seen by people nearby. */
    protected static void standAt(MemberBean member, double lat, double lng) {
        ok(Api.getService().uptMemberForLatiAndLongiAndAddress(member.getMemNo(), lat, lng));
        ok(Api.getService().uptMemberForBoViewMyProfileAround(member.getMemNo(), 1));
    }

    /** The member's friend request to the other, accepted by the other. */
    protected static void befriend(MemberBean from, MemberBean to) {
        ok(Api.getService().requestFriend(to.getMemNo(), from.getMemNo()));
        ok(Api.getService().acceptFriend(from.getMemNo(), to.getMemNo(), 0));
    }

    /** The main screen, as Intro opens it for the signed-in member. */
    protected static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        settle(300);
        return main;
    }

    /** The fragment of this class the activity holds, once its view exists. */
    protected static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        Object[] found = {null};
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Runs a call on this thread; the answer must be a success. */
    protected static <T extends BaseRes> T ok(Call<T> call) {
        try {
            T res = call.execute().body();
            assertTrue(String.valueOf(res.getRmsg()), res.isSuccess());
            return res;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run for a while (layout passes, delayed posts, tap guards). */
    protected static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits for the next started screen of this class and gives its intent; others started before are skipped. */
    protected static Intent started(Class<? extends Activity> screen) {
        Intent[] found = {null};
        waitUntil(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(app()).getNextStartedActivity()) != null)
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) found[0] = intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** The open dialog (app dialog, alert or sheet) that shows this text, once there is one. */
    protected static Dialog dialogWith(CharSequence text) {
        Dialog[] found = {null};
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.getWindow() != null && findText(d.getWindow().getDecorView(), text) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the entry with this text on the open action sheet. */
    protected static void chooseOnSheet(Activity activity, int textRes) {
        String text = activity.getString(textRes);
        findText(dialogWith(text).getWindow().getDecorView(), text).performClick();
        settle(100);
    }

    /** Taps OK on the open app dialog that shows this text. */
    protected static void confirm(CharSequence text) {
        dialogWith(text).findViewById(R.id.btnOK).performClick();
        settle(100);
    }

    /** The first shown view under root with exactly this text, or null. */
    protected static TextView findText(View root, CharSequence text) {
        if (root instanceof TextView && root.isShown() && text.toString().equals(((TextView) root).getText().toString()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Waits until a shown view under root has exactly this text and gives it. */
    protected static TextView waitText(View root, CharSequence text) {
        TextView[] found = {null};
        waitUntil(() -> (found[0] = findText(root, text)) != null);
        return found[0];
    }

    /** The row of a list (the direct child of the RecyclerView) that holds this view. */
    protected static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
