package com.calledor.snaptour.letsgo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.snaptour.AppTest;
import com.calledor.snaptour.R;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.utils.GenderHolder;
import com.calledor.snaptour.utils.LastTypeHolder;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the plan board tests (Letsgo, Wantgo and the main shell): members and plans are made
 * through the app's own CmdService against the REST stand-in, a member is signed in the way the app
 * stores it, and the screens are driven through their views.
 */
public abstract class PlanTestBase extends AppTest {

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
    }

    /** Leaves the board type, gender filter and plan form as a fresh start has them, for the tests after. */
    @After
    public void resetHolders() {
        LastTypeHolder.setType(10);
        GenderHolder.setGender(-1);
        InsPlanSet.getInstance().clear();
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

    /** Drops the screens started so far. */
    protected static void forgetStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    /** The first view under root whose text starts with this prefix (cards show more after a name), or null. */
    protected static TextView findPrefix(View root, String prefix) {
        return findText(root, text -> text.startsWith(prefix));
    }

    /** Waits until a view under root starts with the prefix and gives it. */
    protected static TextView waitPrefix(View root, String prefix) {
        return waitText(root, text -> text.startsWith(prefix));
    }
}
