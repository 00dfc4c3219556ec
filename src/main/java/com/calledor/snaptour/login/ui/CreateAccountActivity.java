/*
 * Start screen for sign-up that offers two routes, social accounts or a phone number. Each button
 * opens its own activity, and the screen keeps no state of its own.
 */
package com.calledor.snaptour.login.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;

import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

/**
 * Create Account Select Kit
 */
public class CreateAccountActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
    }

    /**
     * Sign Up for SNS Account
     */
    @OnClick(R.id.btnStartSNS)
    private void clickStartSNS(View v) {
        startActivity(CreateAccountSNSActivity.class);
    }

    /**
     * Sign Up for Phone Account
     */
    @OnClick(R.id.btnStartPhone)
    private void clickStartPhone(View v) {
        // Opens the same phone flow that the social sign-up screen also offers.
        startActivity(CertificatePhoneActivity.class);
    }
}
