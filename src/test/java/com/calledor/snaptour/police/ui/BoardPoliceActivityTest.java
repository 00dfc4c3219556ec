/*
 * Drives the plan-report screen. One member writes a plan and another signs in, then the screen
 * opens with the extras its caller passes. The tests check the shown title and writer, the report
 * of kind "plan" recorded on the REST side, and the completion screen's return to MainActivity
 * with the task cleared. They also check that back asks before leaving.
 */
package com.calledor.snaptour.police.ui;

import android.content.Intent;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.utils.BeanUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BoardPoliceActivityTest extends SignedInTest {

    // The extras TourDetail's "report" gives: the plan and its writer.
    private BoardPoliceActivity open(int planNo) {
        // The plan is fetched for the signed-in member, so open must be called after signIn. The
        // member bean goes through BeanUtils.conversionData before it is put in the intent.
        Bean bean = answer(Api.getService().getPlanCooked(planNo, com.calledor.snaptour.BaseApplication.getInstance().getUserNumber())).getEntity();
        Intent intent = new Intent()
                .putExtra("planBean", bean.getPlanBean())
                .putExtra("memberBean", BeanUtils.conversionData(bean.getMemberBean()));
        return Robolectric.buildActivity(BoardPoliceActivity.class, intent).setup().get();
    }

    // J64
    @Test
    public void reportsAPlanAndGoesHome() {
        int writer = phoneMember(), me = phoneMember();
        int planNo = plan(writer, "Tokyo ramen week");
        signIn(me);
        BoardPoliceActivity activity = open(planNo);
        assertEquals("Tokyo ramen week", text(activity.findViewById(R.id.txtPlanTitle)));
        assertEquals(member(writer, me).getNick(), text(activity.findViewById(R.id.txtWriter)));
        // Next stays off until a reason is typed.
        assertFalse(nextEnabled(activity));

        type(activity, R.id.editContent, "Spam");
        next(activity);
        Intent complete = nextStarted(BoardPoliceCompleteActivity.class);
        assertTrue(activity.isFinishing());
        List<JsonObject> reports = rest.reports();
        // The newest recorded report is the one this test sent, so reports already in the list do
        // not affect the checks.
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("plan", report.get("kind").getAsString());
        assertEquals(planNo, report.get("target").getAsInt());
        assertEquals(me, report.get("actionMemNo").getAsInt());
        assertEquals("Spam", report.get("contents").getAsString());

        BoardPoliceCompleteActivity done = Robolectric.buildActivity(BoardPoliceCompleteActivity.class, complete).setup().get();
        done.findViewById(R.id.bt_report_complete_ok).performClick();
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The CLEAR_TASK flag means the report screens are not left under the home screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void backAsksBeforeLeaving() {
        int writer = phoneMember();
        int planNo = plan(writer, "Kyoto temples");
        signIn(phoneMember());
        BoardPoliceActivity activity = open(planNo);

        // Back does not finish the screen at once. It stays open until the dialog naming the
        // writer is confirmed.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        // The expected message is the cancel string formatted with the writer's nick.
        ok(dialogWith(String.format(activity.getString(R.string.board_police_cancel_content), member(writer, writer).getNick())));
        assertTrue(activity.isFinishing());
    }
}
