package com.calledor.snaptour.letsgo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.snaptour.AppTest;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.BaseRes;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.utils.GenderHolder;
import com.calledor.snaptour.utils.LastTypeHolder;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the plan board tests (Letsgo, Wantgo and the main shell): members and plans are made
 * through the app's own CmdService against the REST stand-in, a member is signed in the way the app
 * stores it, and the screens are driven through their views.
 */
public abstract class PlanTestBase extends AppTest {
    private static int serial;

    /**
     * The board type, the gender filter and the plan form are process-wide; each test starts clean.
     * The clock starts near 0 in a test, so it is moved past the screens' one-second tap guards.
     */
    @Before
    public void clearHolders() {
        LastTypeHolder.setType(10);
        GenderHolder.setGender(-1);
        InsPlanSet.getInstance().clear();
        settle(1000);
        // Picasso takes its context from its manifest provider, which a device creates at start
        Robolectric.setupContentProvider(PicassoProvider.class, app().getPackageName() + ".com.squareup.picasso");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new member of 35 (joined by SNS account, no phone check), as the server gives it back. */
    protected static MemberBean join(String nick, int gender, String img1) {
        String name = nick + (++serial) + Long.toString(System.nanoTime() % 46656, 36);
        int birth = (LocalDate.now().getYear() - 35) * 10000 + 101;
        int memNo = ok(Api.getService().joinMemberForExternal("joinMemberForExternal", 2, "ac-" + name,
                name + "@example.com", name, gender, birth, img1, 1, "")).getEntity();
        return ok(Api.getService().getMemberCooked(memNo, memNo)).getEntity();
    }

    /** Members have a profile picture: sign-up asks for one. */
    protected static MemberBean join(String nick, int gender) {
        return join(nick, gender, "up/face.png");
    }

    /** Signs the member in as the app keeps it: the user bean in its preferences. */
    protected static void signIn(MemberBean member) {
        BaseApplication.getApplication(app()).setUserBean(member);
    }

    /** A member bean as the app would have stored it, from its JSON. */
    protected static MemberBean stored(String json) {
        return new Gson().fromJson(json, MemberBean.class);
    }

    /** A Letsgo (10) or Wantgo (20) plan in Busan, "#sea,#food", 50,000 won; Letsgo dates from today + startIn for 3 days. */
    protected static int plan(MemberBean writer, int type, String title, int people, int gender, int startIn, String img1) {
        LocalDate start = LocalDate.now().plusDays(startIn);
        Object no = ok(Api.getService().insPlanTogether("insPlanTogetherAdvance", writer.getMemNo(), type, 1, "Busan",
                "Haeundae", people, gender, 50000L, title, "All about " + title, "#sea,#food",
                type == 10 ? start.toString() : "", type == 10 ? start.plusDays(2).toString() : "",
                img1, "null", "null", "null", "null", "K")).getEntity();
        return ((Number) no).intValue();
    }

    /** A Letsgo plan has its pictures (the wizard asks for one at least); a Wantgo post shows its writer's. */
    protected static int plan(MemberBean writer, int type, String title, int people, int gender) {
        return plan(writer, type, title, people, gender, 7, type == 10 ? "up/cover.png" : writer.getImg1());
    }

    protected static void apply(int planNo, MemberBean member) {
        ok(Api.getService().submitPlan(planNo, member.getMemNo()));
    }

    /** The owner's decision on an application: 100 approve, 20 reject. */
    protected static void decide(int planNo, MemberBean applicant, int status) {
        ok(Api.getService().approveOrRejectPlan(planNo, applicant.getMemNo(), status));
    }

    protected static Bean planOf(int planNo, MemberBean viewer) {
        return ok(Api.getService().getPlanCooked(planNo, viewer.getMemNo())).getEntity();
    }

    protected static List<Bean> myPlans(MemberBean member, int type) {
        return ok(Api.getService().getListOfMyPlan(1, -1, member.getMemNo(), type)).getEntity().getList();
    }

    protected static PlanBean myPlan(MemberBean member, int type, String title) {
        for (Bean bean : myPlans(member, type)) if (title.equals(bean.getPlanBean().getTitle())) return bean.getPlanBean();
        throw new AssertionError("no plan " + title);
    }

    /** Runs a call on this thread; the answer must be a success. */
    protected static <T extends BaseRes> T ok(Call<T> call) {
        T res = answer(call);
        assertTrue(String.valueOf(res.getRmsg()), res.isSuccess());
        return res;
    }

    protected static <T extends BaseRes> T answer(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen with the intent its caller gave. */
    protected static <T extends Activity> T screen(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the screen is started and opens it with that intent. */
    protected static <T extends Activity> T screen(Class<T> type) {
        return screen(type, started(type));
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

    /** Taps today on the range calendar of the date screen. */
    protected static void pickToday(Activity dates) {
        ViewGroup calendar = dates.findViewById(R.id.calendarView);
        String month = new SimpleDateFormat("yyyy.MM", Locale.getDefault()).format(new Date());
        String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        TextView[] cell = {null};
        waitUntil(() -> {
            for (int i = 0; i < calendar.getChildCount() && cell[0] == null; i++)
                if (findText(calendar.getChildAt(i), month) != null) cell[0] = findText(calendar.getChildAt(i), day);
            return cell[0] != null;
        });
        cell[0].performClick();
    }

    /** Lets the main looper run for a while (layout passes, delayed posts, debounce windows). */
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

    /** Drops the screens started so far. */
    protected static void forgetStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    /** The last shown dialog of this class that is still open, once there is one. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        Object[] found = {null};
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Taps OK on the open app dialog (DialogConfirm or DialogAlert). */
    protected static void confirm(Class<? extends Dialog> type) {
        dialog(type).findViewById(R.id.btnOK).performClick();
        settle(100);
    }

    /** The first view under root showing exactly this text, or null. */
    protected static TextView findText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The first view under root whose text starts with this prefix, or null. */
    protected static TextView findPrefix(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findPrefix(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) return found;
            }
        return null;
    }

    /** The row of a list (the direct child of the RecyclerView) that holds this view. */
    protected static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Waits until a view under root starts with the prefix and gives it. */
    protected static TextView waitText(View root, String prefix) {
        TextView[] found = {null};
        waitUntil(() -> (found[0] = findPrefix(root, prefix)) != null);
        return found[0];
    }

    /** Taps the entry with this text on the open action sheet. */
    protected static void chooseOnSheet(Activity activity, int textRes) {
        settle(100);
        String text = activity.getString(textRes);
        TextView[] row = {null};
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.getWindow() != null && (row[0] = findText(d.getWindow().getDecorView(), text)) != null) return true;
            return false;
        });
        row[0].performClick();
        settle(100);
    }

    /** Taps Next of the screen's title bar. */
    protected static void next(Activity screen) {
        View next = screen.findViewById(R.id.txtTitleNext);
        assertNotNull(next);
        assertTrue("Next is disabled", next.isEnabled());
        next.performClick();
        settle(50);
    }

    protected static boolean nextEnabled(Activity screen) {
        return screen.findViewById(R.id.txtTitleNext).isEnabled();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
