/*
 * Drives the phone-change flow. The number typed on ChangePhoneActivity leads to
 * InputVerifyCodeActivity with type 1, and the SMS code is read back from rest and entered.
 * Completing and confirming leads to the profile editor. A second test checks that a number
 * already held by another member is refused with a toast and no screen is opened.
 */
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
        signIn(phoneMember());
        String loginId = newPhone();
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        // Only the part of the new number after its first four characters is typed into the field.
        type(activity, R.id.editPhone, loginId.substring(4));
        next(activity);

        Intent verify = nextStarted(InputVerifyCodeActivity.class);
        assertEquals(1, verify.getIntExtra("type", 0));
        InputVerifyCodeActivity code = Robolectric.buildActivity(InputVerifyCodeActivity.class, verify).setup().get();
        // The code arrives asynchronously, so this polls until rest holds one for the phone the
        // verify screen was given.
        waitUntil(() -> rest.smsCode(verify.getStringExtra("phone")) != null);
        typeCode(code, rest.smsCode(verify.getStringExtra("phone")));
        code.findViewById(R.id.titleVerifyCode).findViewById(R.id.txtTitleNext).performClick();
        ok(dialogWith(code.getString(R.string.change_phone_complete_content)));

        // The flow opens UserInfoModifyActivity only after the completion dialog is accepted.
        nextStarted(UserInfoModifyActivity.class);
        // the new number is now the member's login ID
        assertEquals(Integer.valueOf(1), answer(Api.getService().chkDuplicationForId(loginId)).getEntity());
    }

    @Test
    public void refusesANumberInUse() {
        String taken = newPhone();
        // The taken number is registered to a different member before signing in as a fresh one.
        phoneMember(taken);
        signIn(phoneMember());
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(activity, R.id.editPhone, taken.substring(4));
        next(activity);

        waitUntil(() -> activity.getString(R.string.change_phone_exists).equals(ShadowToast.getTextOfLatestToast()));
        // A refusal means no activity is started at all, not even the verify screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
