package com.calledor.snaptour.link;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.login.ui.CertificatePhoneActivity;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.more.ui.ChangePwActivity;
import com.calledor.snaptour.net.api.Api;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LinkActivityTest extends SignedInTest {

    /**
     * setup() takes the activity through create, start and resume, so the link is handled before
     * the test looks at what was started.
     */
    private static LinkActivity open(String link) {
        return Robolectric.buildActivity(LinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    // J67
    @Test
    public void sharedPlanLinkOpensThePlan() {
        LinkActivity activity = open("snaptour://share?type=1&planNo=57");

        Intent plan = nextStarted(TourDetailActivity.class);
        assertEquals(57, plan.getIntExtra("planNo", -1));
        // After handing the plan on, the link screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void kakaoLinkWithoutAPlanOpensMain() {
        LinkActivity activity = open("snaptour://kakaolink?type=1");

        nextStarted(MainActivity.class);
    }

    // J68: the mailed link sets a new password with its token
    @Test
    public void resetLinkSetsANewPassword() {
        String phone = newPhone();
        phoneMember(phone);
        answer(Api.getService().sendAuthLinkEmailWithPhone(phone, verifiedToken(phone)));
        List<String> mails = rest.mails();
        String mail = mails.get(mails.size() - 1);
        LinkActivity activity = open(mail.substring(mail.indexOf("snaptour://")));

        Intent reset = nextStarted(ChangePwActivity.class);
        ChangePwActivity change = Robolectric.buildActivity(ChangePwActivity.class, reset).setup().get();
        assertEquals(View.GONE, change.findViewById(R.id.containerOldPw).getVisibility());
        typeInput(change, R.id.editNewPw, "fresh2024");
        typeInput(change, R.id.editNewPwCheck, "fresh2024");
        next(change);
        ok(dialogWith(change.getString(R.string.reset_pw_content)));

        nextStarted(CertificatePhoneActivity.class);
        // An rcode of 1 from a login with the new password proves the reset reached the server.
        assertEquals(1, answer(Api.getService().loginWithId(phone, "fresh2024")).getRcode());
    }
}
