package com.calledor.snaptour.signup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calledor.snaptour.AppTest;
import com.calledor.snaptour.R;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.CmdService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the tests of the sign-up, SNS and login screens (jobs J2 to J15): start a screen
 * as its caller does, type, press Next, wait for what it starts or shows, and members made through
 * the app's own API client.
 */
public abstract class JoinTestBase extends AppTest {
    private static int seq;

    @Before
    public void freshSignUp() {
        // The sign-up singleton would keep the last test's values and application.
        ReflectionHelpers.setStaticField(JoinMemberSet.class, "instance", null);
        System.clearProperty("standin.sns.id");
        System.clearProperty("standin.sns.email");
    }

    /** A number no other test of the run has used: for phones, e-mails, nicks and SNS keys. */
    protected static int unique() {
        return ++seq;
    }

    /** The login ID the phone screen builds for a Korean number typed as 10xxxxxxxx. */
    protected static String loginId(int n) {
        return "+82-" + localPhone(n);
    }

    protected static String email(int n) {
        return "jobsa" + n + "@example.com";
    }

    protected static String nick(int n) {
        return "jobsA" + n;
    }

    protected static String localPhone(int n) {
        return String.format("01077%06d", n);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Types into the EditText of a ButtonInputView (password fields). */
    protected static void typeInput(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id).findViewById(R.id.editText)).setText(text);
    }

    /** Waits for the code screen's countdown, which starts once the code was sent. */
    protected static void sent(Activity verify) {
        waitUntil(() -> !text(verify, R.id.txtVerifyTime).isEmpty());
    }

    /** Types the code into the code screen's six boxes. */
    protected static void typeCode(Activity verify, String code) {
        int[] boxes = {R.id.editVerifyOne, R.id.editVerifyTwo, R.id.editVerifyThree, R.id.editVerifyFour, R.id.editVerifyFive, R.id.editVerifySix};
        for (int i = 0; i < boxes.length; i++) type(verify, boxes[i], code.substring(i, i + 1));
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static boolean nextEnabled(Activity screen, int titleId) {
        return screen.findViewById(titleId).findViewById(R.id.txtTitleNext).isEnabled();
    }

    /** Taps an enabled view, as a user can. */
    protected static void tap(View view) {
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    protected static void next(Activity screen, int titleId) {
        tap(screen.findViewById(titleId).findViewById(R.id.txtTitleNext));
    }

    /** The next screen the activity starts, once the calls before it have answered; it must be this one. */
    protected static Intent started(Activity activity, Class<? extends Activity> screen) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Whether all the flags are set on the intent. */
    protected static boolean hasFlags(Intent intent, int flags) {
        return (intent.getFlags() & flags) == flags;
    }

    /** The app's own alert dialog last shown and still open. */
    protected static DialogAlert alert() {
        waitUntil(() -> shownAlert() != null);
        return shownAlert();
    }

    private static DialogAlert shownAlert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof DialogAlert && dialogs.get(i).isShowing()) return (DialogAlert) dialogs.get(i);
        }
        return null;
    }

    protected static String content(DialogAlert dialog) {
        return ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString();
    }

    /** The message of the support AlertDialog BaseActivity.showAlertDialog opens. */
    protected static String alertMessage() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses OK on the app's alert; it ignores taps within a second of the clock's start. */
    protected static void ok(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        tap(dialog.findViewById(R.id.btnOK));
    }

    /** Verifies the phone by its SMS code through the app's API client; the token of the verified phone. */
    protected static String verifiedToken(String id) throws IOException {
        String token = Api.getService().sendAuthSMS("", id, "").execute().body().getEntity();
        Api.getService().chkPhoneAuthNumber(token, rest.smsCode(id)).execute();
        return token;
    }

    /** Signs a member up by phone through the app's API client, as the sign-up screens would. */
    protected static int member(String id, String pw, String email, String nick) throws IOException {
        CmdService api = Api.getService();
        String token = verifiedToken(id);
        return api.joinMember("joinMember", id, token, email, pw, nick, 1, 19900101, "", 1, "").execute().body().getEntity();
    }

    /** Signs a member up with an SNS account through the app's API client. */
    protected static int snsMember(int joinChannel, String acKey, String email, String nick) throws IOException {
        return Api.getService().joinMemberForExternal("joinMemberForExternal", joinChannel, acKey, email, nick, 2, 19900101, "", 1, "")
                .execute().body().getEntity();
    }
}
