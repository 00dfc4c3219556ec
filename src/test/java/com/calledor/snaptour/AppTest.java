package com.calledor.snaptour;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.BaseRes;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.stub.ChatServerStub;
import com.calledor.snaptour.stub.RestServerStub;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import pyxis.uzuki.live.richutilskt.utils.RPreference;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app's screens: the REST and chat stand-ins run on loopback for the
 * whole run (one per Robolectric sandbox), and the app reaches them through its settings. It holds
 * the steps the tests share: members made through the app's own CmdService, and typing, taps, texts,
 * dialogs and started screens on the app's views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static int serial;

    protected static ChatServerStub chat;
    protected static RestServerStub rest;

    @BeforeClass
    public static void startServers() throws Exception {
        if (rest != null) return;
        chat = new ChatServerStub();
        chat.start();
        rest = RestServerStub.start(chat);
    }

    /** Picasso takes its context from its manifest provider, which a device creates at start. */
    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, app().getPackageName() + ".com.squareup.picasso");
    }

    /** Runs the main looper until the condition holds (server answers come on other threads), at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run for a while (layout passes, delayed posts, tap guards, debounce windows). */
    protected static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * The refresh that a pull down the layout starts: the spinner shows, then the listener runs (the
     * spinner's end, which runs it, isn't drawn here).
     */
    protected static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The app's application object. */
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stops the app's process-wide chat client and waits until it can be started again. */
    protected static void disconnectChat() {
        BaseApplication app = BaseApplication.getApplication(app());
        waitUntil(() -> {
            app.stopClient();
            return app.getClient().isStartable();
        });
    }

    // ---------------------------------------------------------------------------------------
    // Calls and members, through the app's own CmdService

    /** Runs a call on this thread and gives the answer as it came. */
    protected static <T> T answer(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a call on this thread; the answer must be a success. */
    protected static <T extends BaseRes> T ok(Call<T> call) {
        T res = answer(call);
        assertTrue(String.valueOf(res.getRmsg()), res.isSuccess());
        return res;
    }

    /** A name part no other member of the run has. */
    protected static String tag() {
        return "t" + (++serial) + Long.toString(System.nanoTime() % 1679616, 36);
    }

    /** Signs a member up with an SNS account (no phone check) through the app's API client; gives memNo. */
    protected static int snsMember(int joinChannel, String acKey, String email, String nick, int gender, int birth, String img1) {
        return ok(Api.getService().joinMemberForExternal("joinMemberForExternal", joinChannel, acKey, email, nick,
                gender, birth, img1, 1, "")).getEntity();
    }

    /** A new member of this gender (1 man, 2 woman), age and picture, joined by an SNS account; as the server gives it back. */
    protected static MemberBean join(String nick, int gender, int age, String img1) {
        String name = nick + tag();
        int memNo = snsMember(2, "ac-" + name, name + "@example.com", name, gender, (LocalDate.now().getYear() - age) * 10000 + 101, img1);
        return member(memNo, memNo);
    }

    /** Members have a profile picture: sign-up asks for one. */
    protected static MemberBean join(String nick, int gender, int age) {
        return join(nick, gender, age, "up/face.png");
    }

    /** A new member of 35 with a picture. */
    protected static MemberBean join(String nick, int gender) {
        return join(nick, gender, 35);
    }

    /** Verifies the phone by its SMS code through the app's API client; the token of the verified phone. */
    protected static String verifiedToken(String id) {
        String token = answer(Api.getService().sendAuthSMS("", id, "")).getEntity();
        answer(Api.getService().chkPhoneAuthNumber(token, rest.smsCode(id)));
        return token;
    }

    /** Signs a member up by phone as the sign-up screens do (SMS code, then joinMember); gives memNo. */
    protected static int phoneMember(String id, String pw, String email, String nick) {
        return ok(Api.getService().joinMember("joinMember", id, verifiedToken(id), email, pw, nick, 1, 19900101, "", 1, "")).getEntity();
    }

    /** The member as the viewer sees it (its relation fields are the viewer's). */
    protected static MemberBean member(int memNo, int viewer) {
        return ok(Api.getService().getMemberCooked(memNo, viewer)).getEntity();
    }

    /** The member as the viewer sees it. */
    protected static MemberBean member(MemberBean member, MemberBean viewer) {
        return member(member.getMemNo(), viewer.getMemNo());
    }

    /** Signs the member in as the app keeps it: the user bean in its preferences. */
    protected static MemberBean signIn(MemberBean member) {
        BaseApplication.getApplication(app()).setUserBean(member);
        return member;
    }

    /** Signs the member in as login does, with the bean the server gives it. */
    protected static MemberBean signIn(int memNo) {
        return signIn(member(memNo, memNo));
    }

    /**
     * A new member that the stand-in knows (joined with an SNS account), signed in as the SNS sign-in
     * screen keeps it: the stored credentials the intro logs in with, and the user bean.
     */
    protected static MemberBean signedInMember(String nick) {
        String acKey = "ac-" + nick + "-" + System.nanoTime();
        snsMember(2, acKey, acKey + "@example.com", nick + System.nanoTime() % 100000, 1, 19900101, "");
        MemberBean member = ok(Api.getService().loginWithAcKey(2, acKey)).getEntity();
        RPreference preference = RPreference.getInstance(app());
        preference.put("param1", "2");
        preference.put("param2", acKey);
        preference.put("param3", true);
        return signIn(member);
    }

    /** The member's friend request to the other, accepted by the other. */
    protected static void befriend(MemberBean from, MemberBean to) {
        ok(Api.getService().requestFriend(to.getMemNo(), from.getMemNo()));
        ok(Api.getService().acceptFriend(from.getMemNo(), to.getMemNo(), 0));
    }

    // ---------------------------------------------------------------------------------------
    // Screens and their views

    /** Opens the screen with the intent its caller gave (null: none). */
    protected static <T extends Activity> T screen(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the screen is started and opens it with that intent. */
    protected static <T extends Activity> T screen(Class<T> type) {
        return screen(type, started(type));
    }

    /** The next screen started, once there is one. */
    protected static Intent nextStarted() {
        Intent[] next = {null};
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen started, once there is one; it must be of this class. */
    protected static Intent nextStarted(Class<? extends Activity> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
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

    /** The text a TextView shows (null for no view). */
    protected static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The text of the view with this id under root (a row, say; null for no root). */
    protected static String text(View root, int id) {
        return root == null ? null : text(root.findViewById(id));
    }

    /** The text of the screen's view with this id. */
    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** The first view under root whose text passes the test, or null. */
    protected static TextView findText(View root, Predicate<String> test) {
        if (root instanceof TextView && test.test(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        return null;
    }

    /** The first view under root showing exactly this text (rows of lists, sheets and popups), or null. */
    protected static TextView findText(View root, CharSequence text) {
        return findText(root, text.toString()::equals);
    }

    /** Waits until a view under root has a text that passes the test and gives it. */
    protected static TextView waitText(View root, Predicate<String> test) {
        TextView[] found = {null};
        waitUntil(() -> (found[0] = findText(root, test)) != null);
        return found[0];
    }

    /** Waits until a view under root (a list row, say) shows exactly this text and gives it. */
    protected static TextView waitText(View root, CharSequence text) {
        return waitText(root, text.toString()::equals);
    }

    /** The row of a list (the direct child of the RecyclerView) that holds this view (null for no view). */
    protected static View rowOf(View view) {
        View row = view;
        while (row != null && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Whether the view itself is visible. */
    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Taps an enabled view, as a user can, and lets the screen answer. */
    protected static void tap(View view) {
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        settle(50);
    }

    /** Taps the screen's view with this id, which must be enabled. */
    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Types the text into the screen's field with this id. */
    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        idle();
    }

    /** Types into the EditText of a ButtonInputView (password fields). */
    protected static void typeInput(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id).findViewById(R.id.editText)).setText(text);
        idle();
    }

    /** Types the code into the code screen's six boxes. */
    protected static void typeCode(Activity verify, String code) {
        int[] boxes = {R.id.editVerifyOne, R.id.editVerifyTwo, R.id.editVerifyThree, R.id.editVerifyFour, R.id.editVerifyFive, R.id.editVerifySix};
        for (int i = 0; i < boxes.length; i++) type(verify, boxes[i], code.substring(i, i + 1));
    }

    /** Taps Next of the screen's title bar, which must be enabled. */
    protected static void next(Activity screen) {
        tap(screen.findViewById(R.id.txtTitleNext));
    }

    /** Whether Next of the screen's title bar is enabled. */
    protected static boolean nextEnabled(Activity screen) {
        return screen.findViewById(R.id.txtTitleNext).isEnabled();
    }

    /** Taps the entry of a speed dial that stands for this item of its menu. */
    protected static void dial(View fab, int menuRes, int itemId) {
        PopupMenu menu = new PopupMenu(fab.getContext(), fab);
        menu.inflate(menuRes);
        findText(fab, menu.getMenu().findItem(itemId).getTitle()).performClick();
        settle(50);
    }

    /** Chooses the entry with this text from a spinner's list. */
    protected static void pick(View spinner, String item) {
        spinner.performClick();
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = list.getItems();
        for (int i = 0; i < items.length; i++)
            if (item.equals(items[i].toString())) {
                list.clickOnItem(i);
                return;
            }
        throw new AssertionError("no entry " + item);
    }

    // ---------------------------------------------------------------------------------------
    // Dialogs and sheets

    /** The last shown dialog of this class that is still open, once there is one. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        Object[] found = {null};
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The open dialog (app dialog, alert or sheet) showing this text, or null. */
    protected static Dialog shownDialog(CharSequence text) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.getWindow() != null && findText(d.getWindow().getDecorView(), text) != null) found = d;
        return found;
    }

    /** The open dialog showing this text, once there is one. */
    protected static Dialog dialogWith(CharSequence text) {
        Dialog[] found = {null};
        waitUntil(() -> (found[0] = shownDialog(text)) != null);
        return found[0];
    }

    /** The open dialog showing this string resource, once there is one. */
    protected static Dialog dialogWith(int textRes) {
        return dialogWith(app().getString(textRes));
    }

    /** The content text of an app dialog (DialogAlert, DialogConfirm). */
    protected static String content(Dialog dialog) {
        return text(dialog.findViewById(R.id.txtContent));
    }

    /** Taps OK on the app's dialog; it ignores a tap within a second of the clock's start. */
    protected static void ok(Dialog dialog) {
        settle(Math.max(0, 1000 - SystemClock.elapsedRealtime()));
        tap(dialog.findViewById(R.id.btnOK));
    }

    /** Taps OK on the open app dialog (DialogAlert or DialogConfirm) that shows this text. */
    protected static void confirm(CharSequence text) {
        ok(dialogWith(text));
    }

    /** Taps OK on the open app dialog that shows this string resource. */
    protected static void confirm(int textRes) {
        ok(dialogWith(textRes));
    }

    /** Taps OK on the open app dialog of this class. */
    protected static void confirm(Class<? extends Dialog> type) {
        ok(dialog(type));
    }

    /** Taps the entry with this text on the open action sheet. */
    protected static void chooseOnSheet(int textRes) {
        settle(100);
        String text = app().getString(textRes);
        findText(dialogWith(text).getWindow().getDecorView(), text).performClick();
        settle(100);
    }
}
