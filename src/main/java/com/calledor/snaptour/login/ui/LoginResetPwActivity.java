/*
 * Starts a password reset for a phone id. The user picks whether the verification code goes by
 * email or by phone and then asks for it to be sent. InputVerifyCodeActivity is opened for a
 * result, and the token it returns goes with the receive type and the phone id to
 * LoginResetPwCompleteActivity. mReceiveType carries the choice from the click handler into both
 * later steps.
 */
package com.calledor.snaptour.login.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.VerifyCodeReceiveType;
import com.calledor.snaptour.signup.ui.InputVerifyCodeActivity;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClicks;

/**
 * old pwd and input verify menu activity
 */
public class LoginResetPwActivity extends BaseActivity {
    @BindView private LinearLayout buttonEmail;
    @BindView private LinearLayout buttonPhone;
    @BindView private Button buttonSendAuthCode;
    /**
     * The phone id from the login screen's "phone" extra, passed unchanged to the verify and
     * completion screens.
     */
    @Extra private String phone;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reset_pw);
    }

    /**
     * if Click, use buttons.
     */
    @OnClicks({R.id.buttonEmail, R.id.buttonPhone, R.id.buttonSendAuthCode})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonPhone: onSelectAuthCodeReceiveType(VerifyCodeReceiveType.PHONE); break;
            case R.id.buttonEmail: onSelectAuthCodeReceiveType(VerifyCodeReceiveType.EMAIL); break;
            case R.id.buttonSendAuthCode: requestSendAuthCode(); break;
        }
    }

    /**
     * Defaults to EMAIL, so sending the code without picking a type uses email.
     */
    private VerifyCodeReceiveType mReceiveType = VerifyCodeReceiveType.EMAIL;

    /**
     * Verify Authcode receive type. (PHONE, EMAIL)
     *
     * @param receiveType receive Type.
     */
    private void onSelectAuthCodeReceiveType(VerifyCodeReceiveType receiveType) {
        mReceiveType = receiveType;

        // The chosen button gets the light grey and the other is reset to white, so after the
        // first pick exactly one looks selected.
        int selectedColor = Color.parseColor("#f8f8f8");
        int normalColor = Color.parseColor("#ffffff");
        buttonEmail.setBackgroundColor(receiveType == VerifyCodeReceiveType.EMAIL ? selectedColor : normalColor);
        buttonPhone.setBackgroundColor(receiveType == VerifyCodeReceiveType.PHONE ? selectedColor : normalColor);
    }

    /**
     * Check authcode panel and move to next section.
     */
    private static final int REQUEST_VERIFY_CODE = 45753;
    private void requestSendAuthCode() {
        Bundle args = new Bundle();
        args.putSerializable("receiveType", mReceiveType);
        args.putString("phone", phone);
        args.putInt("type", 2);
        // The request code links the result handled below to this launch.
        startActivityForResult(InputVerifyCodeActivity.class, REQUEST_VERIFY_CODE, args);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result moves on, and after a cancel the user stays on this screen.
        if (requestCode == REQUEST_VERIFY_CODE && resultCode == RESULT_OK) {
            // The verify screen returns its token under EXTRA_AUTH_NUMBER, and it is passed on as
            // authToken for the completion screen.
            String token = data.getStringExtra(InputVerifyCodeActivity.EXTRA_AUTH_NUMBER);
            Bundle args = new Bundle();
            args.putSerializable("receiveType", mReceiveType);
            args.putString("phone", phone);
            args.putString("authToken", token);
            startActivity(LoginResetPwCompleteActivity.class, args);
        }
    }
}
