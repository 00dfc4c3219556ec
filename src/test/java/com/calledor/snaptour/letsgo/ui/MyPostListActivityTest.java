/*
 * Drives the screen that lists the signed-in member's own plans, once with plans and once with
 * none. Each test seeds members and plans, signs in, and only then builds the screen, so the list
 * loads what was seeded. forgetStarted is called right before each click, so the started activity
 * checked afterwards is the one that click launched.
 */
package com.calledor.snaptour.letsgo.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.calledor.snaptour.R;
import com.calledor.snaptour.letsgo.PlanTestBase;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My posted plans (J25). */
public class MyPostListActivityTest extends PlanTestBase {

    /** J25: my Letsgo plans are listed, and a row opens the plan. */
    @Test
    public void listsMyPlansAndOpensOne() {
        MemberBean me = join("Poster", 1);
        plan(me, 10, "First of mine", 2, -1);
        int second = plan(me, 10, "Second of mine", 2, -1);
        // This plan is made with 20 where the other two use 10. It must stay off the list, so the
        // row count settles at 2, not 3, and its title is never found.
        plan(me, 20, "My wish", 2, -1);
        signIn(me);
        MyPostListActivity list = screen(MyPostListActivity.class, new Intent(app(), MyPostListActivity.class));

        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        settle(100);
        assertNull(findText(rows, "My wish"));
        forgetStarted();
        // The second plan is picked by its title. The number plan() returned for it must come back
        // as the planNo extra of the detail screen.
        rowOf(waitPrefix(rows, "Second of mine")).performClick();
        assertEquals(second, started(TourDetailActivity.class).getIntExtra("planNo", 0));
    }

    /** J25: with no plan yet, the screen offers to write one. */
    @Test
    public void withoutPlansOffersToWriteOne() {
        signIn(join("Newbie", 2));
        MyPostListActivity list = screen(MyPostListActivity.class, new Intent(app(), MyPostListActivity.class));

        waitUntil(() -> shown(list.findViewById(R.id.linearNoPost)));
        Button write = list.findViewById(R.id.btnLetsgoWrite);
        assertEquals(list.getString(R.string.new_letsgo_write), write.getText().toString());
        forgetStarted();
        write.performClick();
        assertTrue(started(LetsgoAgreementActivity.class) != null);
    }
}
