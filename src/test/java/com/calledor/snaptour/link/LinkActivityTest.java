package com.calledor.snaptour.link;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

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

    private static LinkActivity open(String link) {
        return Robolectric.buildActivity(LinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    // J67
    @Test
    public void sharedPlanLinkOpensThePlan() {
        LinkActivity activity = open("snaptour://share?type=1&planNo=57");

        Intent plan = started(activity);
        assertEquals(TourDetailActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(57, plan.getIntExtra("planNo", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void kakaoLinkWithoutAPlanOpensMain() {
        LinkActivity activity = open("snaptour://kakaolink?type=1");

        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    // J68: the mailed link sets a new password with its token
    @Test
    public void resetLinkSetsANewPassword() {
        String phone = newPhone();
        join(phone);
        String token = call(Api.getService().sendAuthSMS("+82", phone, "")).getEntity();
        call(Api.getService().chkPhoneAuthNumber(token, rest.smsCode(phone)));
        call(Api.getService().sendAuthLinkEmailWithPhone(phone, token));
        List<String> mails = rest.mails();
        String mail = mails.get(mails.size() - 1);
        LinkActivity activity = open(mail.substring(mail.indexOf("snaptour://")));

        Intent reset = started(activity);
        assertEquals(ChangePwActivity.class.getName(), reset.getComponent().getClassName());
        ChangePwActivity change = Robolectric.buildActivity(ChangePwActivity.class, reset).setup().get();
        assertEquals(View.GONE, change.findViewById(R.id.containerOldPw).getVisibility());
        ((EditText) change.findViewById(R.id.editNewPw).findViewById(R.id.editText)).setText("fresh2024");
        ((EditText) change.findViewById(R.id.editNewPwCheck).findViewById(R.id.editText)).setText("fresh2024");
        idle();
        next(change);
        ok(waitForDialog(change.getString(R.string.reset_pw_content)));

        assertEquals(CertificatePhoneActivity.class.getName(), started(change).getComponent().getClassName());
        assertEquals(1, call(Api.getService().loginWithId(phone, "fresh2024")).getRcode());
    }
}
