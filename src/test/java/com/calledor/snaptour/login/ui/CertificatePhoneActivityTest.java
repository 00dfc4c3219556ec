/*
 * Covers the phone-number entry screen and its country picker. A new number moves on to the
 * sign-up terms, and a known one to the password screen. A stopped member gets an alert and
 * nothing starts, and an emptied field leaves Next off. The picker's result is handed back by hand
 * with receiveResult, because Robolectric builds the picker as a separate activity and does not
 * deliver its result on its own. Each test takes a fresh number from unique(), so members made by
 * other tests do not collide.
 */
package com.calledor.snaptour.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calledor.snaptour.R;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.signup.JoinTestBase;
import com.calledor.snaptour.signup.ui.SignUpAgreementActivity;
import com.calledor.snaptour.utils.CountryCode;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J3: the phone number and its country code lead to sign-up, login or the stopped-member notice. */
public class CertificatePhoneActivityTest extends JoinTestBase {

    @Test
    public void newNumberWithPickedCountryGoesToTerms() {
        CertificatePhoneActivity screen = screen(CertificatePhoneActivity.class, null);
        tap(screen, R.id.btnNationCode);
        Intent pick = nextStarted(CertificatePhoneNationActivity.class);
        CertificatePhoneNationActivity nations = Robolectric.buildActivity(CertificatePhoneNationActivity.class, pick).setup().get();
        tap(nations, R.id.btnNationJapan);
        shadowOf(screen).receiveResult(pick, shadowOf(nations).getResultCode(), shadowOf(nations).getResultIntent());
        assertEquals("+81", text(screen, R.id.txtNationCode));

        int n = unique();
        // With +81 picked, the field gets "10" and then the local number without its first three
        // characters. The screen must turn this into "+81-" plus the whole local number, both in
        // the terms intent and in JoinMemberSet.
        type(screen, R.id.editPhone, "10" + localPhone(n).substring(3));
        next(screen);
        Intent terms = nextStarted(SignUpAgreementActivity.class);
        assertEquals("+81-" + localPhone(n), terms.getStringExtra("phone"));
        assertEquals("+81-" + localPhone(n), JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.phone));
        assertEquals("+81", JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.nation));
        // The phone path leaves joinChannel at 0, whereas the Kakao path in the SNS test expects
        // 2.
        assertEquals(0, JoinMemberSet.getInstance().getIntValue(JoinMemberSet.Key.joinChannel));
    }

    @Test
    public void countryIsFoundByName() {
        CertificatePhoneNationActivity nations = screen(CertificatePhoneNationActivity.class, null);
        type(nations, R.id.editKeyword, "United Kingdom");
        tap(nations, R.id.btnSearch);
        RecyclerView list = nations.findViewById(R.id.recyclerView);
        // Nothing has drawn the list yet, so it is measured and laid out by hand at 480 by 800.
        // Without this layout getChildAt(0) would have no row to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(nations).getResultCode());
        CountryCode.CountryCodeItem item = (CountryCode.CountryCodeItem) shadowOf(nations).getResultIntent()
                .getSerializableExtra(CertificatePhoneNationActivity.EXTRA_NATIONITEM);
        assertEquals("+44", item.getCode());
    }

    @Test
    public void emptyNumberKeepsNextOff() {
        CertificatePhoneActivity screen = screen(CertificatePhoneActivity.class, null);
        type(screen, R.id.editPhone, "1");
        // Typing a character and then clearing it makes the field pass through a change to empty,
        // rather than only starting out empty.
        type(screen, R.id.editPhone, "");
        assertFalse(nextEnabled(screen));
    }

    @Test
    public void knownNumberGoesToPassword() throws Exception {
        int n = unique();
        phoneMember(loginId(n), "abc123", email(n), nick(n));
        Activity screen = screen(CertificatePhoneActivity.class, null);
        // The known member is typed without the first character of its local number and is still
        // found, and its full login id is passed on as the phone extra.
        type(screen, R.id.editPhone, localPhone(n).substring(1));
        next(screen);
        assertEquals(loginId(n), nextStarted(LoginInputPasswordActivity.class).getStringExtra("phone"));
    }

    @Test
    public void stoppedMemberIsTold() throws Exception {
        int n = unique();
        rest.stopMember(phoneMember(loginId(n), "abc123", email(n), nick(n)));
        Activity screen = screen(CertificatePhoneActivity.class, null);
        type(screen, R.id.editPhone, localPhone(n));
        next(screen);
        assertEquals(screen.getString(R.string.stopped_member), content(dialog(DialogAlert.class)));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
