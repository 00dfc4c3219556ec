package com.calledor.snaptour.alert.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.letsgo.ui.LetsgoListActivity;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.more.ui.FriendListActivity;
import com.calledor.snaptour.more.ui.QNAActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.profile.ui.PeopleTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41–J43: the alerts tab of the main screen. */
public class AlertFragmentTest extends PeopleTestBase {
    private MemberBean me;

    @Before
    public void signInMe() {
        me = signIn(join("Me", 2));
    }

    /**
     * J41: the unread count on the tab, then one row per alert, newest first, each marked new; a pull
     * that fails ends its spinner and keeps the rows.
     */
    @Test
    public void listsAlertsWithUnreadBadge() throws Exception {
        MemberBean friend = join("Fri", 2);
        ok(Api.getService().requestFriend(me.getMemNo(), friend.getMemNo()));
        applyToMyPlan("Sea walk");
        answeredQuestion("Lost bag");

        MainActivity main = main();
        TextView badge = main.findViewById(R.id.txtAlertNum);
        waitUntil(() -> shown(badge) && badge.getText().toString().equals("3"));

        RecyclerView list = openAlertTab(main);
        waitUntil(() -> list.getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        for (Bean bean : ok(Api.getService().getListOfAlertForDefault(1, -1, -1, Api.getStatus(), me.getMemNo())).getEntity().getList())
            titles.add(bean.getAlertBean().getTitle());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles.get(i), text(row, R.id.txtAlertTitle));
            assertTrue(shown(row.findViewById(R.id.imgNew)));
        }
        View qna = list.getChildAt(0), plan = list.getChildAt(1), request = list.getChildAt(2);
        assertEquals(main.getString(R.string.look_qna_list), text(qna, R.id.btnGoAny));
        assertEquals("Sea walk", text(plan, R.id.txtBoardName));
        assertTrue(shown(request.findViewById(R.id.linearUserInfo)) && shown(request.findViewById(R.id.linearApproveReject)));

        PullToRefreshRecyclerView refresh = (PullToRefreshRecyclerView) list.getParent();
        rest.fail("getListOfAlertForDefault", 1);
        pull(refresh);
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(3, list.getChildCount());
    }

    /** J42: accepting a friend request makes friends; the row then links to my friends. */
    @Test
    public void acceptsFriendRequest() {
        MemberBean friend = join("Fri", 2);
        ok(Api.getService().requestFriend(me.getMemNo(), friend.getMemNo()));
        MainActivity main = main();
        RecyclerView list = openAlertTab(main);
        View row = row(list, r -> shown(r.findViewById(R.id.btnApprove)));

        row.findViewById(R.id.btnApprove).performClick();
        View done = row(list, r -> shown(r.findViewById(R.id.btnGoAny)));
        assertEquals(main.getString(R.string.my_friend_list), text(done, R.id.btnGoAny));
        assertFalse(shown(done.findViewById(R.id.linearApproveReject)));
        assertEquals(100, member(friend, me).getRsStatusOfFriend());

        done.findViewById(R.id.btnGoAny).performClick();
        started(FriendListActivity.class);
    }

    /** J42: rejecting a friend request; the row then has no button; a new request's row shows only its buttons. */
    @Test
    public void rejectsFriendRequest() {
        MemberBean friend = join("Fri", 2);
        ok(Api.getService().requestFriend(me.getMemNo(), friend.getMemNo()));
        MainActivity main = main();
        RecyclerView list = openAlertTab(main);
        row(list, r -> shown(r.findViewById(R.id.btnReject))).findViewById(R.id.btnReject).performClick();

        View done = row(list, r -> shown(r.findViewById(R.id.viewNoButton)));
        assertFalse(shown(done.findViewById(R.id.btnGoAny)) || shown(done.findViewById(R.id.linearApproveReject)));
        assertEquals(99, member(friend, me).getRsStatusOfFriend());

        // the new request, newest first, is drawn in the rejected row's recycled view
        ok(Api.getService().requestFriend(me.getMemNo(), join("New", 2).getMemNo()));
        reopenAlertTab(main);
        assertFalse(shown(row(list, r -> shown(r.findViewById(R.id.linearApproveReject))).findViewById(R.id.viewNoButton)));
    }

    /**
     * J43: a plan alert opens the plan and its applicants; a Q&A alert opens my answered questions,
     * and its icon opens nothing, also when drawn in a plan row's recycled view.
     */
    @Test
    public void followsPlanAndQuestionAlerts() {
        int planNo = applyToMyPlan("Sea walk");
        answeredQuestion("Lost bag");
        MainActivity main = main();
        RecyclerView list = openAlertTab(main);

        View plan = row(list, r -> "Sea walk".equals(text(r, R.id.txtBoardName)));
        plan.findViewById(R.id.imgProfile).performClick();
        assertEquals(planNo, started(TourDetailActivity.class).getIntExtra("planNo", 0));
        plan.findViewById(R.id.btnGoAny).performClick();
        assertEquals(1, started(LetsgoListActivity.class).getIntExtra("isRegisteredMode", 0));

        String qnaButton = list.getContext().getString(R.string.look_qna_list);
        row(list, r -> qnaButton.equals(text(r, R.id.btnGoAny))).findViewById(R.id.btnGoAny).performClick();
        assertEquals(1, started(QNAActivity.class).getIntExtra("isDoneMode", 0));

        ok(Api.getService().requestFriend(me.getMemNo(), join("Fri", 2).getMemNo()));   // a newer alert moves the rows down
        reopenAlertTab(main);
        row(list, r -> shown(r.findViewById(R.id.linearApproveReject)));
        row(list, r -> shown(r.findViewById(R.id.btnGoAny)) && qnaButton.equals(text(r, R.id.btnGoAny))).findViewById(R.id.imgProfile).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** My Letsgo plan, with another member's application to it (which alerts me). */
    private int applyToMyPlan(String title) {
        int planNo = ((Number) ok(Api.getService().insPlanTogether("insPlanTogetherAdvance", me.getMemNo(), 10, 1, "Busan",
                "Haeundae", 3, -1, 50000L, title, "Walk by the sea", "#sea", "2030-05-01", "2030-05-03",
                "null", "null", "null", "null", "null", "K")).getEntity()).intValue();
        ok(Api.getService().submitPlan(planNo, join("App", 2).getMemNo()));
        return planNo;
    }

    /** My question, answered by the administrator (which alerts me). */
    private void answeredQuestion(String title) {
        ok(Api.getService().insQNA("insQNA", me.getMemNo(), title, "Where can it be?", 1));
        Bean question = ok(Api.getService().getListOfQna(1, -1, -1, null, -1, me.getEmail())).getEntity().getList().get(0);
        rest.answerQna(question.getBoardBean().getBoardNo().intValue(), "At the front desk");
    }

    private static RecyclerView openAlertTab(MainActivity main) {
        main.findViewById(R.id.btnTabFour).performClick();
        AlertFragment alerts = fragment(main, AlertFragment.class);
        return ((PullToRefreshRecyclerView) alerts.getView().findViewById(R.id.recyclerAlert)).getRefreshableView();
    }

    /** The alerts again, after a visit to the first tab: the list reloads. */
    private static void reopenAlertTab(MainActivity main) {
        main.findViewById(R.id.btnTabOne).performClick();
        openAlertTab(main);
    }

    /** The first row of the list that fulfils the condition, once there is one. */
    private static View row(RecyclerView list, Predicate<View> condition) {
        View[] found = {null};
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++)
                if (condition.test(list.getChildAt(i))) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }
}
