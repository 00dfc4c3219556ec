/*
 * Tests of the two Letsgo list modes, using server data made through PlanTestBase: plans,
 * applications and the owner's decisions. Without extras the screen lists the plans the signed-in
 * member applied to, split over three recyclers. With isRegisteredMode 1 it lists the member's own
 * plans with their counts. Each test signs the member in after the data exists, opens the screen
 * and waits for row text by prefix. It then drains the started intents, so that started() returns
 * the one a tap produces.
 */
package com.calledor.snaptour.letsgo.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.letsgo.PlanTestBase;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The two Letsgo lists: the plans I applied to (J26) and the applicants of my plans (J27). */
public class LetsgoListActivityTest extends PlanTestBase {

    /** J26: my applications fall into approved, final and waiting; a row opens the plan. */
    @Test
    public void myApplicationsAreSplitByState() {
        // Three plans cover the three groups: one approved for me, one left undecided, and one
        // filled by someone else.
        MemberBean me = join("Joiner", 2), host = join("Host", 1), rival = join("Rival", 2);
        int approved = plan(host, 10, "Approved trip", 3, -1);
        int waiting = plan(host, 10, "Waiting trip", 3, -1);
        // Only one place, so once the rival is approved the plan is full, and my undecided
        // application is expected in the final list.
        int full = plan(host, 10, "Full trip", 1, -1);
        apply(approved, me);
        decide(approved, me, 100);
        apply(waiting, me);
        apply(full, me);
        apply(full, rival);
        decide(full, rival, 100);
        signIn(me);
        LetsgoListActivity list = screen(LetsgoListActivity.class, new Intent(app(), LetsgoListActivity.class));

        RecyclerView complete = list.findViewById(R.id.recyclerComplete), finals = list.findViewById(R.id.recyclerApprove),
                waits = list.findViewById(R.id.recyclerWaiting);
        waitPrefix(complete, "Approved trip");
        waitPrefix(finals, "Full trip");
        TextView row = waitPrefix(waits, "Waiting trip");
        // Each recycler holds exactly its one application, so none is listed twice or under the
        // wrong state.
        assertEquals(1, complete.getAdapter().getItemCount());
        assertEquals(1, finals.getAdapter().getItemCount());
        assertEquals(1, waits.getAdapter().getItemCount());

        // Drops the intents started while opening, so started() below sees only the row's own
        // intent.
        forgetStarted();
        rowOf(row).performClick();
        assertEquals(waiting, started(TourDetailActivity.class).getIntExtra("planNo", 0));
    }

    /** J26: a load that fails shows nothing, and the list made again shows each application once. */
    @Test
    public void listMadeAgainShowsEachApplicationOnce() {
        MemberBean me = join("Again", 2);
        apply(plan(join("Host", 1), 10, "Waiting trip", 3, -1), me);
        signIn(me);
        LetsgoListActivity list = screen(LetsgoListActivity.class, new Intent(app(), LetsgoListActivity.class));
        waitPrefix(list.findViewById(R.id.recyclerWaiting), "Waiting trip");

        // The next load of my applications is set to fail once, so the first remake shows nothing
        // and only the second loads.
        rest.fail("getListOfYourPlanForMySubmit", 1);
        remake(list);   // its load fails
        remake(list);
        RecyclerView waits = list.findViewById(R.id.recyclerWaiting);
        waitPrefix(waits, "Waiting trip");
        // A count of 1 after a failed load and a successful one shows that reloading replaces the
        // rows rather than adding to them.
        assertEquals(1, waits.getAdapter().getItemCount());
    }

    /** J27: each of my plans shows its places, approvals and applications, and opens its applicants. */
    @Test
    public void myPlansShowTheirApplicantsAndOpenThem() {
        MemberBean me = join("Owner", 1), ann = join("Ann", 2), bob = join("Bob", 1);
        int planNo = plan(me, 10, "Counted trip", 3, -1);
        apply(planNo, ann);
        apply(planNo, bob);
        decide(planNo, ann, 100);
        signIn(me);
        LetsgoListActivity list = screen(LetsgoListActivity.class, new Intent(app(), LetsgoListActivity.class).putExtra("isRegisteredMode", 1));

        View row = rowOf(waitPrefix(list.findViewById(R.id.recyclerView), "Counted trip"));
        // Places is the plan's people count (3), approvals count only Ann (1), and applications
        // count Ann and Bob (2), formatted through registered_people_count.
        assertEquals("3", ((TextView) row.findViewById(R.id.txtRecuritPeople)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.txtApproved)).getText().toString());
        assertEquals(String.format(list.getString(R.string.registered_people_count), 2),
                ((TextView) row.findViewById(R.id.txtSubmitedMember)).getText().toString());
        forgetStarted();
        row.performClick();
        assertEquals(planNo, started(RegisteredPeopleDetailsActivity.class).getIntExtra("planNo", 0));
    }

    /** J27: a row that showed a plan without dates shows the dates of the plan drawn in it next. */
    @Test
    public void rowDrawnAgainShowsTheDates() {
        MemberBean me = join("Dater", 1);
        // The plan is inserted by hand with empty start and end dates, because plan() always gives
        // a Letsgo plan its dates.
        int undated = ((Number) ok(Api.getService().insPlanTogether("insPlanTogetherAdvance", me.getMemNo(), 10, 1, "Busan",
                "Haeundae", 3, -1, 50000L, "Some day", "Dates to come", "#sea", "", "", "up/cover.png",
                "null", "null", "null", "null", "K")).getEntity()).intValue();
        signIn(me);
        // The controller is kept so the screen can be paused and resumed later, which makes it
        // load its list again.
        ActivityController<LetsgoListActivity> controller = Robolectric.buildActivity(LetsgoListActivity.class,
                new Intent(app(), LetsgoListActivity.class).putExtra("isRegisteredMode", 1)).setup();
        RecyclerView plans = controller.get().findViewById(R.id.recyclerView);
        assertFalse(shown(rowOf(waitPrefix(plans, "Some day")).findViewById(R.id.txtLetsgoDate)));

        // Deletes the undated plan and adds a dated one, so after the reload the dated plan is
        // expected to be drawn in a row that last showed no dates.
        ok(Api.getService().delPlan(undated, me.getMemNo()));
        plan(me, 10, "Dated trip", 3, -1);
        controller.pause().resume();
        assertTrue(shown(rowOf(waitPrefix(plans, "Dated trip")).findViewById(R.id.txtLetsgoDate)));
    }

    /** J27: with no plan of my own, the list offers to write one. */
    @Test
    public void withoutOwnPlansOffersToWriteOne() {
        signIn(join("Newbie", 1));
        LetsgoListActivity list = screen(LetsgoListActivity.class, new Intent(app(), LetsgoListActivity.class).putExtra("isRegisteredMode", 1));

        waitUntil(() -> shown(list.findViewById(R.id.linearNoPost)));
        Button write = list.findViewById(R.id.btn_letsgo_write);
        assertEquals(list.getString(R.string.new_letsgo_write), write.getText().toString());
        forgetStarted();
        write.performClick();
        assertNotNull(started(LetsgoAgreementActivity.class));
    }

    /** The view of my applications made again, as when its fragment comes back from the back stack. */
    private static void remake(LetsgoListActivity list) {
        // Detach then attach, each committed at once, tears down and remakes the fragment's view,
        // so it loads its list again straight away.
        FragmentManager fragments = list.getSupportFragmentManager();
        for (Fragment f : fragments.getFragments())
            if (f instanceof MyRegisterListFragment) {
                fragments.beginTransaction().detach(f).commitNow();
                fragments.beginTransaction().attach(f).commitNow();
            }
    }
}
