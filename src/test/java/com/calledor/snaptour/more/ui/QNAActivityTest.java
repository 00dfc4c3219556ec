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
        int me = join();
        MemberBean user = signIn(me);
        call(Api.getService().insQNA("insQNA", me, "Lost luggage", "My bag did not arrive", 2));
        call(Api.getService().insQNA("insQNA", me, "Refunds", "How do refunds work?", 2));
        int refunds = call(Api.getService().getListOfQna(1, -1, 1, Api.getStatus(100), -1, user.getEmail()))
                .getEntity().getList().get(0).getBoardBean().getBoardNo().intValue();
        rest.answerQna(refunds, "Within a week");

        Intent intent = new Intent().putExtra("isDoneMode", 1);
        QNAActivity activity = Robolectric.buildActivity(QNAActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerQNA);
        View answered = row(waitForText(list, "Refunds"));
        assertEquals("Plans", text(answered.findViewById(R.id.txtCategory)));
        assertNull(withText(list, "Lost luggage"));
        answered.performClick();
        waitUntil(() -> row(withText(list, "Refunds")).findViewById(R.id.containerAnswer).getVisibility() == View.VISIBLE);
        assertEquals("Within a week", text(row(withText(list, "Refunds")).findViewById(R.id.txtAnswerContent)));

        activity.findViewById(R.id.btn_question).performClick();
        waitForText(list, "Lost luggage");
        assertNull(withText(list, "Refunds"));

        next(activity);
        assertEquals(QNAWriteActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
