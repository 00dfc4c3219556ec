/*
 * Posts two questions for a member, answers one through rest, then opens QNAActivity in done mode.
 * Only the answered question is listed there, and its answer expands on tap. Switching to the
 * questions tab lists only the unanswered one, and Next opens QNAWriteActivity.
 */
package com.calledor.snaptour.more.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class QNAActivityTest extends SignedInTest {

    // J57: opened from an answer alert (isDoneMode 1), then the questions tab
    @Test
    public void showsAnsweredAndOpenQuestions() {
        int me = phoneMember();
        MemberBean user = signIn(me);
        answer(Api.getService().insQNA("insQNA", me, "Lost luggage", "My bag did not arrive", 2));
        answer(Api.getService().insQNA("insQNA", me, "Refunds", "How do refunds work?", 2));
        // get(0) is taken to be "Refunds", the later of the two inserts, so this relies on the
        // list returning the newest first.
        int refunds = answer(Api.getService().getListOfQna(1, -1, 1, Api.getStatus(100), -1, user.getEmail()))
                .getEntity().getList().get(0).getBoardBean().getBoardNo().intValue();
        rest.answerQna(refunds, "Within a week");

        Intent intent = new Intent().putExtra("isDoneMode", 1);
        QNAActivity activity = Robolectric.buildActivity(QNAActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerQNA);
        View answered = rowOf(waitText(list, "Refunds"));
        // The category 2 passed to insQNA shows as "Plans".
        assertEquals("Plans", text(answered.findViewById(R.id.txtCategory)));
        // Unanswered questions are absent from the done list.
        assertNull(findText(list, "Lost luggage"));
        answered.performClick();
        waitUntil(() -> rowOf(findText(list, "Refunds")).findViewById(R.id.containerAnswer).getVisibility() == View.VISIBLE);
        // The answer text given to rest shows up in the expanded row.
        assertEquals("Within a week", text(rowOf(findText(list, "Refunds")).findViewById(R.id.txtAnswerContent)));

        // btn_question switches the list to the open questions.
        activity.findViewById(R.id.btn_question).performClick();
        waitText(list, "Lost luggage");
        assertNull(findText(list, "Refunds"));

        next(activity);
        nextStarted(QNAWriteActivity.class);
    }
}
