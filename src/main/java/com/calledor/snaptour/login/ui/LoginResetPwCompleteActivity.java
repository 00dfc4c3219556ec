/*
 * Ends the password-reset flow. onCreate asks the server to email an auth link, using the phone
 * number and auth token passed in as extras, but only when the code arrived by phone. The resend
 * link repeats that same request. The move button restarts the app through RichUtils.reboot.
 */
package com.calledor.snaptour.login.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.Toast;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.VerifyCodeReceiveType;
import com.calledor.snaptour.net.api.Api;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;
import pyxis.uzuki.live.richutilskt.widget.HTMLTextView;

public class LoginResetPwCompleteActivity extends BaseActivity {
    @Extra
    private String email;

    @Extra
    private String phone;

    @Extra
    private String authToken;

    @Extra
    private VerifyCodeReceiveType receiveType;

    @BindView
    private HTMLTextView textViewResend;

    @BindView
    private Button buttonMove;

    @Override
    protected void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_login_reset_pw_complete);
        requestSendEmail();
    }

    /**
     * For any other receive type, including null, nothing is sent. On success a toast confirms the
     * send; a failed request shows nothing.
     */
    private void requestSendEmail() {
        if (receiveType == VerifyCodeReceiveType.PHONE) {
            Api.get(Api.getService().sendAuthLinkEmailWithPhone(phone, authToken), (isSuccess, call, response, res) -> {
                if (isSuccess) {
                    Toast.makeText(this, R.string.pw_complete_sended, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @OnClick(R.id.textViewResend)
    private void onClickResend() {
        requestSendEmail();
    }

    @OnClick(R.id.buttonMove)
    private void onClickMove() {
        RichUtils.reboot(this);
    }
}
