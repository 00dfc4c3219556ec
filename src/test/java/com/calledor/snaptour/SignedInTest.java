package com.calledor.snaptour;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import retrofit2.Call;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of the settings, report, link and push screens (J50-J72): members made through
 * the app's own REST calls, a signed-in user as the app stores it, and taps on the app's title bar
 * and dialogs.
 */
public abstract class SignedInTest extends AppTest {
    private static int seq = (int) (System.currentTimeMillis() % 1000000);

    protected static final String PASSWORD = "travel12";

    /** A call of the app's CmdService, made at once; the stand-in answers every call. */
    protected static <T> T call(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh login ID ("+82-010…", as sign-up and login form it). */
    protected static String newPhone() {
        return String.format("+82-010%08d", ++seq);
    }

    /** Signs a member up by phone as the sign-up screens do (SMS code, then joinMember); gives memNo. */
    protected static int join(String phone) {
        String token = call(Api.getService().sendAuthSMS("+82", phone, "")).getEntity();
        call(Api.getService().chkPhoneAuthNumber(token, rest.smsCode(phone)));
        String nick = "m" + (++seq);
        return call(Api.getService().joinMember("joinMember", phone, token, nick + "@mail.example", PASSWORD, nick,
                1, 19900101, "", 1, "")).getEntity();
    }

    protected static int join() {
        return join(newPhone());
    }

    /** The member as the server shows it to viewer. */
    protected static MemberBean member(int memNo, int viewer) {
        return call(Api.getService().getMemberCooked(memNo, viewer)).getEntity();
    }

    /** Stores the member as the app's signed-in user, as login does. */
    protected static MemberBean signIn(int memNo) {
        MemberBean bean = member(memNo, memNo);
        BaseApplication.getInstance().setUserBean(bean);
        return bean;
    }

    /** Posts a Letsgo plan (type 10) as memNo; gives planNo. */
    protected static int plan(int memNo, String title) {
        Object no = call(Api.getService().insPlanTogether("insPlanTogetherAdvance", memNo, 10, 2, "Japan", "Tokyo", 3, -1, 500000,
                title, "Ramen and temples", "ramen", "2030-05-01", "2030-05-07", "", "", "", "", "", "K")).getEntity();
        return ((Number) no).intValue();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Taps the title bar's Next, which must be enabled. */
    protected static void next(Activity activity) {
        View next = activity.findViewById(R.id.txtTitleNext);
        assertTrue("Next is disabled", next.isEnabled());
        next.performClick();
        idle();
    }

    protected static boolean nextEnabled(Activity activity) {
        return activity.findViewById(R.id.txtTitleNext).isEnabled();
    }

    /** The dialog on top once it shows (DialogAlert, DialogConfirm), with its content text. */
    protected static Dialog waitForDialog(String content) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && content.equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.txtContent))));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps OK on the dialog on top; the dialogs ignore a tap within a second of the clock's start. */
    protected static void ok(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.btnOK).performClick();
        idle();
    }

    /** The next screen the activity started, waiting for server answers. */
    protected static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The first view under root showing this text (rows of lists, sheets and popups). */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(text(root))) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Waits until a list row (or any view under root) shows the text, and gives it. */
    protected static View waitForText(View root, String text) {
        waitUntil(() -> withText(root, text) != null);
        View view = withText(root, text);
        assertNotNull(view);
        return view;
    }

    /** The row of a list that holds the view. */
    protected static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
