/*
 * Drives the main screen under Robolectric against the REST back end the base class provides. Each
 * test first builds members, plans and applications through helper calls, then signs one member in
 * and builds MainActivity through its whole lifecycle with setup(). Server answers arrive later,
 * so every view is read only after a wait on the condition the test expects. Screens opened from
 * the main screen are checked through the intents recorded since the last forgetStarted(), so the
 * record is cleared just before the click being checked. Search results are handed back to the
 * main activity by hand, and the activity is then paused and resumed before the narrowed board is
 * awaited.
 */
package com.calledor.snaptour.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.FinishActivity;
import com.calledor.snaptour.letsgo.PlanTestBase;
import com.calledor.snaptour.letsgo.ui.LetsgoAgreementActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoDateSelectActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoListActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoSearchActivity;
import com.calledor.snaptour.letsgo.ui.MyPostListActivity;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.profile.ui.ProfileActivity;
import com.calledor.snaptour.wantgo.ui.MyWantgoListActivity;
import com.calledor.snaptour.wantgo.ui.WantgoAgreementActivity;
import com.calledor.snaptour.wantgo.ui.WantgoListActivity;
import com.calledor.snaptour.wantgo.ui.WantgoSearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell (J16), its drawer (J17) and the plan board of its first tab (J18, J22, J30, J31). */
public class MainActivityTest extends PlanTestBase {

    /** J16: the alert badge counts my unread alerts, the tabs switch the title, a double back quits through FinishActivity. */
    @Test
    public void shellCountsUnreadAlertsAndDoubleBackQuits() {
        // The second argument of join is the gender the tests rely on: 2 for a woman and 1 for a
        // man, as the woman filter keeping Hana's plan and the Wantgo search's radioWoman giving
        // planGender 2 show.
        MemberBean me = join("Shell", 1), guest = join("Guest", 2);
        // In plan, 10 is the type the Letsgo board opens with, and -1 is the gender value the
        // detail screen reports as not caring.
        apply(plan(me, 10, "Shell trip", 3, -1), guest);   // the application is an unread alert for me
        signIn(me);
        // setup() runs create, start, resume and visible, so the activity is fully on screen
        // before any view is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView badge = main.findViewById(R.id.txtAlertNum);
        // Reading the badge only once it is shown keeps the assertion from racing the alert count;
        // the guest's single application gives the text 1.
        waitUntil(() -> shown(badge));
        assertEquals("1", badge.getText().toString());
        // The second tab must change the toolbar title to the chatting string; settle(100) gives
        // the switch time before the title is read.
        main.findViewById(R.id.btnTabTwo).performClick();
        settle(100);
        assertEquals(main.getString(R.string.chatting), ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
        main.findViewById(R.id.btnTabOne).performClick();
        settle(100);

        // The first back press only warns with a toast and must not finish the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_acitivty_backpressed_toast), ShadowToast.getTextOfLatestToast());
        // Clearing the record here means the FinishActivity intent found below can only come from
        // the second press.
        forgetStarted();
        main.onBackPressed();
        Intent finish = started(FinishActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK on the finish intent empties the task on the way out, and
        // isFinishing confirms the main screen itself closes.
        assertTrue((finish.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    /** J17: the drawer shows my summary as the server has it now, keeps it, and opens my profile. */
    @Test
    public void drawerShowsMyCurrentSummaryAndOpensMyProfile() {
        MemberBean me = join("Drawer", 2);
        // The stored summary pairs the member's real number with an outdated nick, so a drawer
        // text starting with me.getNick() can only come from the server.
        signIn(stored("{\"memNo\":" + me.getMemNo() + ",\"nick\":\"Old nick\",\"gender\":2}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The summary is awaited only after the toolbar's right button has opened the drawer.
        main.findViewById(R.id.btnRightAtToolbar).performClick();
        TextView user = main.findViewById(R.id.txtUser);
        waitUntil(() -> user.getText().toString().startsWith(me.getNick()));
        // Besides the drawer text, the application's stored user bean must now hold the server's
        // nick, which is what keeping the summary means here.
        assertEquals(me.getNick(), BaseApplication.getApplication(app()).getUserBean().getNick());

        forgetStarted();
        main.findViewById(R.id.layoutUser).performClick();
        // The profile intent carries the signed-in member's number under memNo; 0 is the default
        // the assert would see if the extra were missing.
        assertEquals(me.getMemNo(), started(ProfileActivity.class).getIntExtra("memNo", 0));
    }

    /** J17: without an answer from the server the drawer shows the summary the app has stored. */
    @Test
    public void drawerShowsTheStoredSummaryWhenTheServerFails() {
        // No member is joined in this test, so a drawer text starting with Offline can only come
        // from the stored summary.
        signIn(stored("{\"memNo\":987654321,\"nick\":\"Offline\",\"gender\":1}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btnRightAtToolbar).performClick();
        TextView user = main.findViewById(R.id.txtUser);
        waitUntil(() -> user.getText().toString().startsWith("Offline"));
    }

    /**
     * J18: the newest recommended plan heads the board, the others follow as cards dated by their
     * registration; both open the plan, the speed dial opens the Letsgo screens, and the gender
     * sheet keeps the women's plans only.
     */
    @Test
    public void boardShowsTheRecommendedPlanAndTheCards() throws Exception {
        MemberBean she = join("Hana", 2), he = join("Jun", 1);
        // Her plan is for four and his for two; only hers is marked by recommendPlan, so the
        // header must show hers while his appears as a card.
        int recommended = plan(she, 10, "Pick of " + she.getNick(), 4, -1);
        int fresh = plan(he, 10, "Plan of " + he.getNick(), 2, -1);
        rest.recommendPlan(recommended);
        signIn(join("Board", 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView recommTitle = main.findViewById(R.id.txtRecommTitle);
        waitUntil(() -> ("Pick of " + she.getNick()).equals(recommTitle.getText().toString()));
        assertTrue(shown(main.findViewById(R.id.frameRecomm)));
        ViewGroup board = main.findViewById(R.id.containerTourView);
        // The card is located by text starting with his nick, and the returned view is reused
        // below as the thing to click.
        TextView card = waitPrefix(board, he.getNick());
        // Both plans were registered during this test, so their card date is today formatted with
        // the app's own main_fragment_new_format pattern.
        String today = new SimpleDateFormat(main.getString(R.string.main_fragment_new_format), Locale.getDefault()).format(new Date());
        assertNotNull(findText(board, today));

        forgetStarted();
        // A card's row opens the detail screen with that plan's number and the type 10 of the
        // Letsgo board.
        rowOf(card).performClick();
        Intent detail = started(TourDetailActivity.class);
        assertEquals(fresh, detail.getIntExtra("planNo", 0));
        assertEquals(10, detail.getIntExtra("type", 0));
        // The header opens the recommended plan, not the one of the card clicked before.
        main.findViewById(R.id.frameRecomm).performClick();
        assertEquals(recommended, started(TourDetailActivity.class).getIntExtra("planNo", 0));

        // a pull that fails ends its spinner, and the header still opens the plan it shows
        PullToRefreshNestedScrollView scroll = main.findViewById(R.id.scrollView);
        // One failure is queued for the default list call, so the pull's request fails; the
        // spinner must still stop and the header keep the plan it showed.
        rest.fail("getListOfPlanForDefault", 1);
        pull(scroll);
        waitUntil(() -> !scroll.isRefreshing());
        main.findViewById(R.id.frameRecomm).performClick();
        assertEquals(recommended, started(TourDetailActivity.class).getIntExtra("planNo", 0));

        dial(main, R.id.action_write);
        started(LetsgoAgreementActivity.class);
        dial(main, R.id.action_history);
        started(MyPostListActivity.class);
        dial(main, R.id.action_my_board);
        started(LetsgoListActivity.class);

        // frame_all opens the gender sheet; choosing woman must drop his card, keep hers and
        // rename the filter label to the woman string.
        main.findViewById(R.id.frame_all).performClick();
        chooseOnSheet(R.string.woman);
        waitUntil(() -> findPrefix(board, he.getNick()) == null);
        assertNotNull(findPrefix(board, she.getNick()));
        assertEquals(main.getString(R.string.woman), ((TextView) main.findViewById(R.id.txtAll)).getText().toString());
    }

    /** J22: the search screen's filter narrows the board; back then drops the filter. */
    @Test
    public void searchNarrowsTheBoardAndBackClearsIt() {
        MemberBean writer = join("Seek", 1), other = join("Else", 2);
        // The keyword is built from the writer's nick so the search targets this writer's title.
        String keyword = "q" + writer.getNick();
        // This plan is for men (gender 1) and carries a picture path, unlike the other plan, which
        // takes no gender side; the search below asks for men.
        plan(writer, 10, "Trip " + keyword, 3, 1, 0, "up/cover.png");
        plan(other, 10, "Another trip", 3, -1);
        signIn(join("Searcher", 2));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup board = main.findViewById(R.id.containerTourView);
        // The other writer's card proves the unfiltered board loaded before the search, so its
        // disappearance later can only be caused by the filter.
        waitPrefix(board, other.getNick());

        dial(main, R.id.action_search);
        // The search screen is started for a result, and the assertion pins the request code that
        // result will come back under.
        ShadowActivity.IntentForResult toSearch = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LetsgoSearchActivity.class.getName(), toSearch.intent.getComponent().getClassName());
        assertEquals(NewMainFragment.SEARCH_REQUEST_CODE, toSearch.requestCode);
        LetsgoSearchActivity search = screen(LetsgoSearchActivity.class, toSearch.intent);
        ((EditText) search.findViewById(R.id.editKeyword)).setText(keyword);
        search.findViewById(R.id.radioDomestic).performClick();
        search.findViewById(R.id.radioMan).performClick();
        // The age entry is the number 30 followed by the age suffix string, and it reaches the
        // result as startAge 30.
        pick(search.findViewById(R.id.spinAge), "30" + search.getString(R.string.age_search_additional_str));
        search.findViewById(R.id.txtStartDate).performClick();
        Intent toDates = started(LetsgoDateSelectActivity.class);
        assertTrue(toDates.getBooleanExtra("mSelectPreviousDate", false));
        LetsgoDateSelectActivity dates = screen(LetsgoDateSelectActivity.class, toDates);
        // Today is picked and Day trip ends the range on the same day; Robolectric delivers no
        // result between activities on its own, so the date screen's result is passed to the
        // search screen by hand.
        pickToday(dates);
        dates.findViewById(R.id.btnDayTrip).performClick();
        shadowOf(search).receiveResult(toDates, Activity.RESULT_OK, shadowOf(dates).getResultIntent());
        search.findViewById(R.id.btnSearch).performClick();

        Intent filter = shadowOf(search).getResultIntent();
        // startDay comes back as today's date in yyyy.MM.dd, for example 2-digit month and day
        // after a 4-digit year separated by dots.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date()), filter.getStringExtra("startDay"));
        assertEquals(30, filter.getIntExtra("startAge", 0));
        // The filter is handed to the main screen by hand, and the activity is paused and resumed
        // before the narrowed board is awaited.
        shadowOf(main).receiveResult(toSearch.intent, Activity.RESULT_OK, filter);
        controller.pause().resume();
        // Both conditions sit in one wait so the test passes only once the other card is gone and
        // the writer's card is there together.
        waitUntil(() -> findPrefix(board, other.getNick()) == null && findPrefix(board, writer.getNick()) != null);

        // Back with a filter set drops the filter instead of quitting, so the other writer's card
        // returns.
        main.onBackPressed();
        waitPrefix(board, other.getNick());
    }

    /** J22: a filter nothing matches shows the no-data view and no card. */
    @Test
    public void searchMatchingNothingShowsNoData() {
        plan(join("Any", 1), 10, "Some trip", 2, -1);
        signIn(join("Searcher", 1));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup board = main.findViewById(R.id.containerTourView);
        // At least one card must be on the board before searching, so the empty board afterwards
        // is the filter's doing.
        waitUntil(() -> board.getChildCount() > 0);

        dial(main, R.id.action_search);
        Intent toSearch = started(LetsgoSearchActivity.class);
        LetsgoSearchActivity search = screen(LetsgoSearchActivity.class, toSearch);
        ((EditText) search.findViewById(R.id.editKeyword)).setText("nothing" + System.nanoTime());
        search.findViewById(R.id.btnSearch).performClick();
        shadowOf(main).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        controller.pause().resume();

        // The no-data view must appear with the letsgo_no_data text, and the board must hold no
        // child at all.
        waitUntil(() -> shown(main.findViewById(R.id.linearNoData)));
        assertEquals(main.getString(R.string.letsgo_no_data), ((TextView) main.findViewById(R.id.txtNoData)).getText().toString());
        assertEquals(0, board.getChildCount());
    }

    /** J30: the Wantgo switch shows the Wantgo posts and Wantgo screens on the dial; a card opens the post as a Wantgo. */
    @Test
    public void wantgoBoardOpensAWantgoPost() {
        MemberBean writer = join("Wanda", 2);
        String title = "Wish of " + writer.getNick();
        // Type 20 makes this a Wantgo post; the detail intent below must carry the same 20.
        int post = plan(writer, 20, title, 2, -1);
        signIn(join("Visitor", 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // rltWantgo switches the board to Wantgo posts and the toolbar title to the Wantgo string.
        main.findViewById(R.id.rltWantgo).performClick();
        TextView card = waitPrefix(main.findViewById(R.id.containerTourView), writer.getNick());
        assertEquals(main.getString(R.string.fragment_main_wantgo), ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
        dial(main, R.id.action_write);
        started(WantgoAgreementActivity.class);
        dial(main, R.id.action_history);
        started(MyWantgoListActivity.class);
        dial(main, R.id.action_my_board);
        started(WantgoListActivity.class);
        // Cleared here so the detail intent checked next is the card's, not the last dial item's.
        forgetStarted();
        rowOf(card).performClick();
        Intent toDetail = started(TourDetailActivity.class);
        assertEquals(post, toDetail.getIntExtra("planNo", 0));
        assertEquals(20, toDetail.getIntExtra("type", 0));

        TourDetailActivity detail = screen(TourDetailActivity.class, toDetail);
        TextView planTitle = detail.findViewById(R.id.txtLetsgoTitle);
        // The detail screen for a Wantgo hides the term and the writer's picture, and its money
        // row carries the location instead.
        waitUntil(() -> title.equals(planTitle.getText().toString()));
        assertEquals(detail.getString(R.string.fragment_main_wantgo), ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertFalse(shown(detail.findViewById(R.id.linearTerm)));
        assertFalse(shown(detail.findViewById(R.id.imgProfile)));
        assertEquals(detail.getString(R.string.tour_location), ((TextView) detail.findViewById(R.id.txtLocationMoney)).getText().toString());
        assertEquals("Busan Haeundae", ((TextView) detail.findViewById(R.id.txtMoney)).getText().toString());
        // A post for 2 with gender -1 reads as not caring, with the count 2, through
        // letsgo_detail_count.
        assertEquals(String.format(detail.getString(R.string.letsgo_detail_count), detail.getString(R.string.not_care), 2),
                ((TextView) detail.findViewById(R.id.txtGender)).getText().toString());
    }

    /** J31: the Wantgo search gives no dates; its filter narrows the Wantgo board. */
    @Test
    public void wantgoSearchNarrowsTheWantgoBoard() {
        MemberBean writer = join("Dream", 2), other = join("Dream", 1);
        String keyword = "w" + writer.getNick();
        // This post is for women (gender 2), the side the search below asks for.
        plan(writer, 20, "Dream " + keyword, 2, 2);
        plan(other, 20, "Another dream", 2, -1);
        signIn(join("Seeker", 2));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup board = main.findViewById(R.id.containerTourView);
        // the board's first load (200 ms after the start) is bound first, so that it can't land after the search's
        settle(200);
        // Either a card or the no-data view marks the first load as bound, since the Letsgo board
        // may have nothing to show.
        waitUntil(() -> board.getChildCount() > 0 || shown(main.findViewById(R.id.linearNoData)));
        main.findViewById(R.id.rltWantgo).performClick();
        waitPrefix(board, other.getNick());

        dial(main, R.id.action_search);
        ShadowActivity.IntentForResult toSearch = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WantgoSearchActivity.class.getName(), toSearch.intent.getComponent().getClassName());
        WantgoSearchActivity search = screen(WantgoSearchActivity.class, toSearch.intent);
        ((EditText) search.findViewById(R.id.editKeyword)).setText(keyword);
        search.findViewById(R.id.radioWoman).performClick();
        search.findViewById(R.id.btnWantgoSearch).performClick();

        Intent filter = shadowOf(search).getResultIntent();
        // The Wantgo search returns empty strings for both dates rather than leaving the extras
        // out.
        assertEquals("", filter.getStringExtra("startDay"));
        assertEquals("", filter.getStringExtra("endDay"));
        // The radioWoman choice reaches the result as planGender 2.
        assertEquals(2, filter.getIntExtra("planGender", 0));
        shadowOf(main).receiveResult(toSearch.intent, Activity.RESULT_OK, filter);
        controller.pause().resume();
        waitUntil(() -> findPrefix(board, other.getNick()) == null && findPrefix(board, writer.getNick()) != null);
    }

    /** Taps the entry of the board's speed dial that stands for this menu item. */
    private static void dial(Activity main, int itemId) {
        // Clearing the record first means the started check after each dial sees only the screen
        // that this menu item opened.
        forgetStarted();
        // The overload takes the speed-dial view, the board's menu resource and the item to tap.
        dial(main.findViewById(R.id.fabSpeedDial), R.menu.menu_board, itemId);
    }
}
