/*
 * Exercises the plan detail screen as seen by the writer, by visitors and by approved members.
 * Each test builds its plan, applications and approvals through base-class helpers and direct Api
 * service calls before signing a member in. The open helper starts TourDetailActivity with type 10
 * and waits until the plan's title shows, so every assertion works on a loaded plan. Server state
 * is then read back through Api.getService() calls wrapped in ok or answer, checking what the
 * screen changed: plan fields, application status, the chat room's size and the chat lock.
 */
package com.calledor.snaptour.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calledor.snaptour.R;
import com.calledor.snaptour.chat.ui.ChatRoomActivity;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.letsgo.PlanTestBase;
import com.calledor.snaptour.letsgo.ui.LetsgoCompleteActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoContentActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoDateActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoDetailsActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoMoneyActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoPeopleActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoPictureActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoTagActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.profile.ui.ProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plan screen (J23) and what starts from it: applying (J24), editing (J20), deleting (J21), the group chat (J29). */
public class TourDetailActivityTest extends PlanTestBase {

    /** J23: a visitor sees the plan, a visitor's menu, and can open the writer's profile. */
    @Test
    public void visitorSeesThePlan() {
        MemberBean writer = join("Mira", 2), fan = join("Fan", 1);
        // A plan for four places with gender -1, which the screen shows as not caring.
        int planNo = plan(writer, 10, "Busan food trip", 4, -1);
        // One application from the fan makes the interested count 1.
        apply(planNo, fan);
        signIn(join("Visitor", 1));
        TourDetailActivity detail = open(planNo, "Busan food trip");

        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        // The plan helper's plans start seven days from today and end two days later, for example
        // a start on the 10th gives the 10th to the 12th.
        LocalDate start = LocalDate.now().plusDays(7);
        assertEquals("All about Busan food trip", text(detail, R.id.txtContent));
        assertEquals(start.format(day) + " ~ " + start.plusDays(2).format(day), text(detail, R.id.txtDate));
        assertEquals("Busan Haeundae", text(detail, R.id.txtLocation));
        assertEquals(String.format(detail.getString(R.string.letsgo_detail_count), detail.getString(R.string.not_care), 4), text(detail, R.id.txtGender));
        // The cost 50000 is shown with grouping as 50,000 inside the money string.
        assertEquals(String.format(detail.getString(R.string.letsgo_detail_money_k), "50,000"), text(detail, R.id.txtMoney));
        assertEquals("#sea,#food", text(detail, R.id.txtKeyword));
        // The quantity string is picked and filled with 1, the fan's single application.
        assertEquals(detail.getResources().getQuantityString(R.plurals.tour_details_plurals, 1, 1), text(detail, R.id.txtInterested));
        assertTrue(text(detail, R.id.txtUserInfo).startsWith(writer.getNick()));
        // A visitor on a plan open to both genders gets the apply button shown and enabled.
        assertTrue(shown(detail.findViewById(R.id.btnLetsgo)) && detail.findViewById(R.id.btnLetsgo).isEnabled());

        // The right title control opens the visitor's sheet; adding the writer as a friend goes
        // through a confirm dialog and ends in a toast.
        detail.findViewById(R.id.txtTitleRight).performClick();
        chooseOnSheet(R.string.writer_add_friend);
        confirm(DialogConfirm.class);
        waitUntil(() -> detail.getString(R.string.tour_detail_send_friend_request).equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the profile intent checked next is the only one recorded.
        forgetStarted();
        detail.findViewById(R.id.imgProfile).performClick();
        assertEquals(writer.getMemNo(), started(ProfileActivity.class).getIntExtra("memNo", 0));
    }

    /** J24: applying shows the wait for approval and one more interested person. */
    @Test
    public void visitorAppliesAndWaitsForApproval() {
        MemberBean writer = join("Host", 1), me = join("Keen", 2);
        int planNo = plan(writer, 10, "Jeju walk", 3, -1);
        signIn(me);
        TourDetailActivity detail = open(planNo, "Jeju walk");

        detail.findViewById(R.id.btnLetsgo).performClick();
        // After applying, the waiting label must replace the apply button.
        waitUntil(() -> shown(detail.findViewById(R.id.txtWaitingApprove)));
        assertFalse(shown(detail.findViewById(R.id.btnLetsgo)));
        assertEquals(detail.getResources().getQuantityString(R.plurals.tour_details_plurals, 1, 1), text(detail, R.id.txtInterested));
        // The server now holds the application with status 10, the state this test expects while
        // approval is pending.
        assertEquals(10, planOf(planNo, me).getManyBean().getStatus());
    }

    /** J24: an application the server refuses shows its message. */
    @Test
    public void applyingToARemovedPlanShowsTheServerMessage() {
        MemberBean writer = join("Host", 1), me = join("Late", 2);
        int planNo = plan(writer, 10, "Short-lived", 3, -1);
        signIn(me);
        TourDetailActivity detail = open(planNo, "Short-lived");
        // The plan is deleted after the screen has loaded it, so the button is still there but the
        // application must fail.
        ok(Api.getService().delPlan(planNo, writer.getMemNo()));

        detail.findViewById(R.id.btnLetsgo).performClick();
        // The same submitPlan call is repeated directly to learn the refusal text, so the test
        // follows whatever message the server gives.
        String refusal = answer(Api.getService().submitPlan(planNo, me.getMemNo())).getRmsg();
        waitUntil(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(detail.findViewById(R.id.btnLetsgo)));
    }

    /** J24: a plan for the other gender can't be applied to. */
    @Test
    public void applyingIsClosedToTheOtherGender() {
        // The plan is for men (gender 1) and the signed-in member is a woman (gender 2).
        int planNo = plan(join("Host", 1), 10, "Men only", 3, 1);
        signIn(join("Her", 2));
        TourDetailActivity detail = open(planNo, "Men only");

        assertFalse(detail.findViewById(R.id.btnLetsgo).isEnabled());
        assertEquals(detail.getString(R.string.gender_incorrect), text(detail, R.id.btnLetsgo));
    }

    /** J24: a plan with every place taken shows it is final instead of the apply button. */
    @Test
    public void fullPlanShowsFinalInsteadOfApply() {
        MemberBean writer = join("Host", 1), mate = join("Mate", 1);
        // A plan with one place; deciding 100 for the mate approves them and fills it.
        int planNo = plan(writer, 10, "Two of us", 1, -1);
        apply(planNo, mate);
        decide(planNo, mate, 100);
        signIn(join("Late", 1));
        TourDetailActivity detail = open(planNo, "Two of us");

        assertFalse(shown(detail.findViewById(R.id.btnLetsgo)));
        assertTrue(shown(detail.findViewById(R.id.txtWaitingApprove)));
        // Instead of the button, the waiting label shows the tour_detail_final text.
        assertEquals(detail.getString(R.string.tour_detail_final), text(detail, R.id.txtWaitingApprove));
    }

    /**
     * J20: the writer edits the plan through the same steps, filled with its values; the plan's
     * picture is kept as it is, and its chat room takes the plan's size first.
     */
    @Test
    public void writerEditsThePlanThroughTheSteps() {
        MemberBean me = join("Editor", 1), mate = join("Mate", 2);
        int planNo = plan(me, 10, "Old title", 3, -1, 7, "up/cover.png");
        apply(planNo, mate);
        decide(planNo, mate, 100);
        // The room is made with the plan number as its text; after the edit its maximum must be 4,
        // one more than the plan's 3 places.
        ChatRoomBean room = ok(Api.getService().insChatRoom(me.getMemNo(), 10, 77, "room-" + planNo, 0, "Old title",
                String.valueOf(planNo), 9, 1, -1)).getEntity();
        signIn(me);
        TourDetailActivity detail = open(planNo, "Old title");

        detail.findViewById(R.id.txtTitleRight).performClick();
        chooseOnSheet(R.string.modify_post);
        Intent toDate = started(LetsgoDateActivity.class);
        // fromPost true opens the first step in edit mode, filled from the plan as the sub-city
        // shows.
        assertTrue(toDate.getBooleanExtra("fromPost", false));
        LetsgoDateActivity date = screen(LetsgoDateActivity.class, toDate);
        assertEquals("Haeundae", ((EditText) date.findViewById(R.id.editSubCity)).getText().toString());
        ((EditText) date.findViewById(R.id.editCity)).setText("Gyeongju");
        next(date);
        LetsgoPeopleActivity people = screen(LetsgoPeopleActivity.class);
        // The people count stays locked during the edit, so the plan keeps its 3 places.
        assertFalse(people.findViewById(R.id.spinPeople).isEnabled());
        next(people);
        next(screen(LetsgoMoneyActivity.class));
        LetsgoPictureActivity picture = screen(LetsgoPictureActivity.class);
        // Next on the picture step is pressed only once it is enabled.
        waitUntil(() -> nextEnabled(picture));
        next(picture);
        started(LetsgoContentActivity.class);   // back from there, Next goes there again
        next(picture);
        LetsgoContentActivity content = screen(LetsgoContentActivity.class);
        ((EditText) content.findViewById(R.id.editTitle)).setText("New title");
        next(content);
        next(screen(LetsgoTagActivity.class));
        next(screen(LetsgoDetailsActivity.class));
        started(LetsgoCompleteActivity.class);

        // Only the title and the city change; the picture path, 3 places and 50000 per person must
        // stay as they were.
        PlanBean saved = planOf(planNo, me).getPlanBean();
        assertEquals("New title", saved.getTitle());
        assertEquals("Gyeongju", saved.getNation());
        assertEquals("up/cover.png", saved.getImg1());
        assertEquals(3, saved.getNPlanPerson());
        assertEquals(50000L, saved.getNPlanCostPerPerson().longValue());
        ChatRoomBean updated = ok(Api.getService().getChatRoomCooked(room.getChatRoomNo().intValue(), me.getMemNo())).getEntity().getChatRoomBean();
        // The room's maximum now follows the plan: 3 places give 4.
        assertEquals(4, updated.getMaxPerson().intValue());
    }

    /** J21: the writer deletes the plan after confirming and is taken back to the main screen. */
    @Test
    public void writerDeletesThePlan() {
        MemberBean me = join("Remover", 2);
        int planNo = plan(me, 10, "Cancelled trip", 2, -1);
        signIn(me);
        TourDetailActivity detail = open(planNo, "Cancelled trip");

        detail.findViewById(R.id.txtTitleRight).performClick();
        chooseOnSheet(R.string.delete_post);
        confirm(DialogConfirm.class);
        // Deleting needs the confirm dialog first and then the alert that reports the removal.
        confirm(DialogAlert.class);
        Intent main = started(MainActivity.class);
        // The main screen is started with FLAG_ACTIVITY_CLEAR_TASK, so no screen of the deleted
        // plan stays in the task.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The plan lookup no longer succeeds for its writer.
        assertFalse(answer(Api.getService().getPlanCooked(planNo, me.getMemNo())).isSuccess());
    }

    /**
     * J29: the writer opens the plan's group chat with the approved members; a second time it is
     * the same room, also when letting go of the lock fails.
     */
    @Test
    public void writerOpensThePlanGroupChat() {
        MemberBean me = join("Leader", 1), mate = join("Mate", 2);
        int planNo = plan(me, 10, "Chatty trip", 3, -1);
        apply(planNo, mate);
        decide(planNo, mate, 100);
        signIn(me);
        TourDetailActivity detail = open(planNo, "Chatty trip");
        View chat = detail.findViewById(R.id.btnChat);
        // The chat button is usable only once the plan has loaded with its approved member.
        waitUntil(chat::isEnabled);

        forgetStarted();
        chat.performClick();
        Intent room = started(ChatRoomActivity.class);
        // roomType is the string 77, the same room type the editing test passes to insChatRoom.
        assertEquals("77", room.getStringExtra("roomType"));
        // The room user count is 2: the writer and the approved mate.
        assertEquals(2, room.getIntExtra("roomUserCount", 0));
        ChatRoomBean bean = ok(Api.getService().getChatRoomCooked(room.getIntExtra("roomNo", 0), me.getMemNo())).getEntity().getChatRoomBean();
        assertEquals(String.valueOf(planNo), bean.getContents());
        assertEquals(bean.getRid(), room.getStringExtra("roomId"));
        // The room's maximum is 4, one more than the plan's 3 places.
        assertEquals(4, bean.getMaxPerson().intValue());

        // More than a second passes before the second tap, and one releaseLock failure is queued;
        // the second open must still return the same room number.
        settle(1100);
        rest.fail("releaseLock", 1);
        chat.performClick();
        assertEquals(room.getIntExtra("roomNo", 0), started(ChatRoomActivity.class).getIntExtra("roomNo", -1));
    }

    /** J29: while the plan's chat is being opened by someone else, the chat is refused. */
    @Test
    public void groupChatIsRefusedWhileLocked() {
        MemberBean me = join("Leader", 1), mate = join("Mate", 2);
        int planNo = plan(me, 10, "Busy trip", 3, -1);
        apply(planNo, mate);
        decide(planNo, mate, 100);
        signIn(mate);
        TourDetailActivity detail = open(planNo, "Busy trip");
        View chat = detail.findViewById(R.id.btnChat);
        waitUntil(chat::isEnabled);
        // The writer takes the plan's chat lock directly, getting 1 back, so the mate's tap meets
        // a held lock.
        assertEquals(1, (int) ok(Api.getService().requireLock(me.getMemNo(), planNo)).getEntity());

        forgetStarted();
        chat.performClick();
        DialogAlert alert = dialog(DialogAlert.class);
        assertEquals(detail.getString(R.string.letsgo_chat_locking), content(alert));
        // No screen is started while the lock is held; the lock is released at the end.
        assertNull(shadowOf(app()).getNextStartedActivity());
        ok(Api.getService().releaseLock(me.getMemNo(), planNo));
    }

    /**
     * Opens a plan as the Letsgo type 10, waits until its title shows and settles 100 ms more
     * before handing the screen back.
     */
    private static TourDetailActivity open(int planNo, String title) {
        Intent intent = new Intent(app(), TourDetailActivity.class).putExtra("planNo", planNo).putExtra("type", 10);
        TourDetailActivity detail = screen(TourDetailActivity.class, intent);
        waitUntil(() -> title.equals(text(detail, R.id.txtLetsgoTitle)));
        settle(100);
        assertNotNull(detail);
        return detail;
    }
}
