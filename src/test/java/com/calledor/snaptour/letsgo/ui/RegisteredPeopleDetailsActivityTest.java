/*
 * Checks the applicant screen of a plan from the owner's side: approving and declining applicants
 * through a confirm dialog, and hiding the buttons once the plan is full. Each test creates the
 * owner, two applicants and a plan, and has the applicants apply. Only then does it sign the owner
 * in and open the screen with the plan number, so the list is loaded from those applications. The
 * state helper reads the decision label on the row found by an applicant's nick.
 */
package com.calledor.snaptour.letsgo.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.letsgo.PlanTestBase;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The applicants of one of my plans (J28). */
public class RegisteredPeopleDetailsActivityTest extends PlanTestBase {

    /** J28: the owner approves one applicant and declines another, each after confirming. */
    @Test
    public void ownerApprovesOneAndDeclinesAnother() {
        MemberBean me = join("Owner", 2), ann = join("Ann", 2), bob = join("Bob", 1);
        int planNo = plan(me, 10, "Picky trip", 2, -1);
        apply(planNo, ann);
        apply(planNo, bob);
        signIn(me);
        RegisteredPeopleDetailsActivity details = open(planNo);
        ViewGroup rows = details.findViewById(R.id.recyclerRegisteredPeople);
        View chat = details.findViewById(R.id.btnChat);
        // Before any approval, the chat button shows the not-available text and is disabled. The
        // wait after Ann's approval requires it to turn on.
        waitUntil(() -> findPrefix(rows, bob.getNick()) != null && details.getString(R.string.tour_detail_chat_not_available).equals(text(chat)));
        assertFalse(chat.isEnabled());

        rowOf(findPrefix(rows, ann.getNick())).findViewById(R.id.btnApprove).performClick();
        confirm(DialogConfirm.class);
        waitUntil(() -> state(rows, ann).equals(details.getString(R.string.agree_complete_not_space)) && chat.isEnabled());
        assertEquals(details.getString(R.string.registered_people_success), ShadowToast.getTextOfLatestToast());
        // The approved counter reads "1" after the first approval.
        assertEquals("1", text(details.findViewById(R.id.txtApproved)));

        settle(1100);
        rowOf(findPrefix(rows, bob.getNick())).findViewById(R.id.btnReject).performClick();
        confirm(DialogConfirm.class);
        waitUntil(() -> state(rows, bob).equals(details.getString(R.string.agree_deny)));
        // After both decisions, Ann's stored application holds 100 and Bob's holds 20, matching
        // the approved and declined labels on their rows.
        assertEquals(100, planOf(planNo, ann).getManyBean().getStatus());
        assertEquals(20, planOf(planNo, bob).getManyBean().getStatus());

        forgetStarted();
        details.findViewById(R.id.btn_myPost).performClick();
        assertEquals(planNo, started(TourDetailActivity.class).getIntExtra("planNo", 0));
    }

    /** J28: once every place is taken, the applicants still waiting get no buttons. */
    @Test
    public void fullPlanLeavesNoButtonsToTheOthers() {
        MemberBean me = join("Owner", 1), ann = join("Ann", 2), bob = join("Bob", 1);
        // The plan is made with 1 where the other test uses 2. decide then sets Ann to 100, the
        // value an approval stores above, so Bob's row must show neither the buttons nor a
        // decision label.
        int planNo = plan(me, 10, "Small trip", 1, -1);
        apply(planNo, ann);
        apply(planNo, bob);
        decide(planNo, ann, 100);
        signIn(me);
        RegisteredPeopleDetailsActivity details = open(planNo);

        View bobRow = rowOf(waitPrefix(details.findViewById(R.id.recyclerRegisteredPeople), bob.getNick()));
        settle(100);
        assertFalse(shown(bobRow.findViewById(R.id.btnGroup)));
        assertFalse(shown(bobRow.findViewById(R.id.txtRejected)));
    }

    private static RegisteredPeopleDetailsActivity open(int planNo) {
        return screen(RegisteredPeopleDetailsActivity.class, new Intent(app(), RegisteredPeopleDetailsActivity.class).putExtra("planNo", planNo));
    }

    /** The decision shown on the applicant's row, "" while none is shown. */
    private static String state(ViewGroup rows, MemberBean applicant) {
        TextView info = findPrefix(rows, applicant.getNick());
        // A row that is not in the list yet also gives "", so waitUntil keeps polling until the
        // row appears and shows its label.
        if (info == null) return "";
        TextView state = rowOf(info).findViewById(R.id.txtRejected);
        return shown(state) ? text(state) : "";
    }
}
