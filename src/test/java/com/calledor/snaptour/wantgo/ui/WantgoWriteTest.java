/*
 * Walks the Wantgo writing flow screen by screen, each opened by screen() after the previous Next,
 * then reads the saved post back. The first test writes a new post from the agreement on and
 * checks what each step stored. The second opens an existing post's menu, edits two fields and
 * checks that the other fields keep their old values.
 */
package com.calledor.snaptour.wantgo.ui;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.letsgo.PlanTestBase;
import com.calledor.snaptour.letsgo.ui.LetsgoCompleteActivity;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Writing or editing a Wantgo post (J32): agreement, place, people, contents, tags, preview, done. */
public class WantgoWriteTest extends PlanTestBase {

    /** J32: the Wantgo steps ask no dates, cost or pictures; the post carries my picture. */
    @Test
    public void wantgoPostGoesThroughEveryStep() {
        // The member is created with a picture path so the saved post can be checked to carry it.
        MemberBean me = join("Dreamer", 2, 35, "up/me.png");
        signIn(me);
        String title = "Kyoto dream of " + me.getNick();

        WantgoAgreementActivity agreement = screen(WantgoAgreementActivity.class, new Intent(app(), WantgoAgreementActivity.class));
        assertFalse(nextEnabled(agreement));
        agreement.findViewById(R.id.chkAllAgree).performClick();
        next(agreement);

        WantgoDateActivity date = screen(WantgoDateActivity.class);
        // The date screen hides the start date, and Next waits for a city to be entered.
        assertFalse(shown(date.findViewById(R.id.txtStartDate)));
        assertFalse(nextEnabled(date));
        ((EditText) date.findViewById(R.id.editCity)).setText("Kyoto");
        next(date);

        WantgoPeopleActivity people = screen(WantgoPeopleActivity.class);
        pick(people.findViewById(R.id.spinPeople), "2");
        pick(people.findViewById(R.id.spinGender), people.getString(R.string.woman));
        next(people);

        WantgoContentActivity content = screen(WantgoContentActivity.class);
        ((EditText) content.findViewById(R.id.editTitle)).setText(title);
        ((EditText) content.findViewById(R.id.editContent)).setText("Temples in autumn");
        next(content);

        WantgoTagActivity tag = screen(WantgoTagActivity.class);
        EditText keyword = tag.findViewById(R.id.editKeyword);
        keyword.setText("temple");
        // The keyboard's done action adds the typed keyword, which is saved as #temple.
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        next(tag);

        WantgoDetailActivity details = screen(WantgoDetailActivity.class);
        assertEquals(title, ((TextView) details.findViewById(R.id.txtLetsgoTitle)).getText().toString());
        // The preview's location line holds only the tour_location label.
        assertEquals(details.getString(R.string.tour_location), ((TextView) details.findViewById(R.id.txtLocationMoney)).getText().toString());
        next(details);
        started(LetsgoCompleteActivity.class);

        PlanBean saved = myPlan(me, 20, title);
        assertEquals(20L, saved.getType().longValue());
        // The city is saved as nation, the people and gender picks are both saved as 2, and no
        // start date is stored.
        assertEquals("Kyoto", saved.getNation());
        assertEquals(1, saved.getWhereType());
        assertEquals(2, saved.getNPlanPerson());
        assertEquals(2, saved.getPlanGender());
        assertEquals("#temple", saved.getKeywords());
        assertEquals("up/me.png", saved.getImg1());
        assertNull(saved.getStartDT());
    }

    /** J32: the writer edits a Wantgo post from its screen through the Wantgo steps, filled with its values. */
    @Test
    public void writerEditsAWantgoPost() {
        MemberBean me = join("Dreamer", 1);
        // The post starts with 3 people; its Busan city and #sea,#food keywords, checked later,
        // come from the plan helper.
        int post = plan(me, 20, "Old wish", 3, -1);
        signIn(me);
        TourDetailActivity detail = screen(TourDetailActivity.class, new Intent(app(), TourDetailActivity.class).putExtra("planNo", post));
        // The menu is used only once the loaded title shows, because the post arrives after the
        // screen opens.
        waitUntil(() -> "Old wish".equals(((TextView) detail.findViewById(R.id.txtLetsgoTitle)).getText().toString()));

        detail.findViewById(R.id.txtTitleRight).performClick();
        chooseOnSheet(R.string.modify_post);
        WantgoDateActivity date = screen(WantgoDateActivity.class);
        assertEquals("Busan", ((EditText) date.findViewById(R.id.editCity)).getText().toString());
        ((EditText) date.findViewById(R.id.editCity)).setText("Nara");
        next(date);
        // People and tags are passed through untouched, so they must keep 3 people and #sea,#food.
        next(screen(WantgoPeopleActivity.class));
        WantgoContentActivity content = screen(WantgoContentActivity.class);
        ((EditText) content.findViewById(R.id.editTitle)).setText("New wish");
        next(content);
        next(screen(WantgoTagActivity.class));
        next(screen(WantgoDetailActivity.class));
        started(LetsgoCompleteActivity.class);

        PlanBean saved = planOf(post, me).getPlanBean();
        assertEquals("New wish", saved.getTitle());
        assertEquals("Nara", saved.getNation());
        assertEquals(3, saved.getNPlanPerson());
        assertEquals("#sea,#food", saved.getKeywords());
        // The edited post keeps the writer's own picture.
        assertEquals(me.getImg1(), saved.getImg1());
    }
}
