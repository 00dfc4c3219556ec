package com.calledor.snaptour.login.ui;

import com.calledor.snaptour.R;
import com.calledor.snaptour.signup.JoinTestBase;

import org.junit.Test;

/** J2: the start screen offers the phone and the SNS way in. */
public class CreateAccountActivityTest extends JoinTestBase {

    @Test
    public void offersPhoneAndSnsStart() {
        CreateAccountActivity screen = screen(CreateAccountActivity.class, null);
        tap(screen, R.id.btnStartPhone);
        nextStarted(CertificatePhoneActivity.class);
        tap(screen, R.id.btnStartSNS);
        nextStarted(CreateAccountSNSActivity.class);
    }
}
