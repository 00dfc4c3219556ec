/*
 * Tests the Wantgo list screens with data made through PlanTestBase. join creates members, plan
 * creates posts (type 20 for the wishes here, 10 for the trip), apply adds an applicant, and
 * signIn sets the user before each screen opens. Rows are found by title prefix and clicked to
 * check which screen starts and with which planNo.
 */
package com.calledor.snaptour.wantgo.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.letsgo.PlanTestBase;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Wantgo lists (J33): my posts, the posts I applied to, and the applicants of mine. */
public class WantgoListsTest extends PlanTestBase {

    /** J33: my Wantgo posts, without my Letsgo plans; a row opens the post. */
    @Test
    public void myWantgoPostsAreListed() {
        MemberBean me = join("Wisher", 2);
        int wish = plan(me, 20, "Wish of mine", 2, -1);
        plan(me, 10, "Trip of mine", 2, -1);
        signIn(me);
        MyWantgoListActivity list = screen(MyWantgoListActivity.class, new Intent(app(), MyWantgoListActivity.class));

        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Only one row may appear: the type 20 post, not the type 10 plan.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // A short settle lets any late row appear before the absence check, which would otherwise
        // pass too early.
        settle(100);
        assertNull(findText(rows, "Trip of mine"));
        // This forgets earlier starts, so started() returns the one made by the row click.
        forgetStarted();
        rowOf(waitPrefix(rows, "Wish of mine")).performClick();
        assertEquals(wish, started(TourDetailActivity.class).getIntExtra("planNo", 0));
    }

    /** J33: the applicant finds the post among those applied to; its owner opens its applicants. */
    @Test
    public void appliedPostsAndTheirApplicants() {
        MemberBean owner = join("Owner", 1), fan = join("Fan", 2);
        String title = "Shared wish " + owner.getNick();
        int wish = plan(owner, 20, title, 2, -1);
        apply(wish, fan);

        signIn(fan);
        WantgoListActivity applied = screen(WantgoListActivity.class, new Intent(app(), WantgoListActivity.class));
        waitPrefix(applied.findViewById(R.id.recyclerWaiting), title);

        signIn(owner);
        // With isRegisteredMode 1 the same activity lists the owner's own posts, and a row opens
        // its applicants instead of the post.
        WantgoListActivity mine = screen(WantgoListActivity.class, new Intent(app(), WantgoListActivity.class).putExtra("isRegisteredMode", 1));
        forgetStarted();
        rowOf(waitPrefix(mine.findViewById(R.id.recyclerView), title)).performClick();
        Intent toApplicants = started(RegisteredPeopleWantgoDetailActivity.class);
        assertEquals(wish, toApplicants.getIntExtra("planNo", 0));
        RegisteredPeopleWantgoDetailActivity applicants = screen(RegisteredPeopleWantgoDetailActivity.class, toApplicants);
        waitPrefix(applicants.findViewById(R.id.recyclerRegisteredPeople), fan.getNick());
    }
}
