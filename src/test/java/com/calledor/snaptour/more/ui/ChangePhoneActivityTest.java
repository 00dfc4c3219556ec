package com.calledor.snaptour.more.ui;

import android.content.Intent;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.signup.ui.InputVerifyCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ChangePhoneActivityTest extends SignedInTest {

    // J54
    @Test
    public void changesThePhoneNumberAfterItsCode() {
        signIn(join());
        String loginId = newPhone();
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(activity, R.id.editPhone, loginId.substring(4));
        next(activity);

        Intent verify = started(activity);
        assertEquals(InputVerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(1, verify.getIntExtra("type", 0));
        InputVerifyCodeActivity code = Robolectric.buildActivity(InputVerifyCodeActivity.class, verify).setup().get();
        waitUntil(() -> rest.smsCode(verify.getStringExtra("phone")) != null);
        String sms = rest.smsCode(verify.getStringExtra("phone"));
        int[] boxes = {R.id.editVerifyOne, R.id.editVerifyTwo, R.id.editVerifyThree, R.id.editVerifyFour, R.id.editVerifyFive, R.id.editVerifySix};
        for (int i = 0; i < 6; i++) type(code, boxes[i], sms.substring(i, i + 1));
        code.findViewById(R.id.titleVerifyCode).findViewById(R.id.txtTitleNext).performClick();
        ok(waitForDialog(code.getString(R.string.change_phone_complete_content)));

        assertEquals(UserInfoModifyActivity.class.getName(), started(code).getComponent().getClassName());
        // the new number is now the member's login ID
        assertEquals(Integer.valueOf(1), call(Api.getService().chkDuplicationForId(loginId)).getEntity());
    }

    @Test
    public void refusesANumberInUse() {
        String taken = newPhone();
        join(taken);
        signIn(join());
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(activity, R.id.editPhone, taken.substring(4));
        next(activity);

        waitUntil(() -> activity.getString(R.string.change_phone_exists).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
