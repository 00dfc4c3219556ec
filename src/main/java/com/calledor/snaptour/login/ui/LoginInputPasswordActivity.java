/*
 * Logs in an existing phone account: the phone id arrives as an extra, the user types a password,
 * and the Next button sends both to the server. A text watcher keeps Next disabled while the
 * password is empty. A success stores the login and opens the main screen with a cleared task, and
 * a failure shows an inline error. The forgot-password link passes the phone id on to
 * LoginResetPwActivity.
 */
package com.calledor.snaptour.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.VerifyCodeReceiveType;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.signup.ui.InputVerifyCodeActivity;
import com.calledor.snaptour.widget.ButtonInputView;
import com.calledor.snaptour.widget.TitleView;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RPreference;

/**
 * login with password panel
 */
public class LoginInputPasswordActivity extends BaseActivity {
    @BindView private TitleView titleView;
    @BindView private ButtonInputView inputPw;
    @BindView private TextView txtForgotPw;
    @BindView private TextView txtWrongPw;
    /**
     * The id built on CertificatePhoneActivity, such as "+82-01012345678", injected from the
     * intent's "phone" extra.
     */
    @Extra private String phone;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_input_password);
        init();
    }

    /**
     * add edit text change, input pw listener.
     */
    private void init() {
        titleView.setNextEnabled(false);
        // textWatcher is set by a field initializer, so it is already non-null when onCreate calls
        // init.
        inputPw.addEditTextChangeListener(textWatcher);
        titleView.setOnTitleNextClickListener(() -> {
            Api.gets(Api.getService().loginWithId(phone, inputPw.getEditText()), (success, call, response, res) -> {
                // A response without a body is dropped, which leaves the screen unchanged and
                // shows no error.
                if (res == null) return;

                if (success) {
                    RPreference.getInstance(this).put("param1", String.valueOf(phone));
                    RPreference.getInstance(this).put("param2", String.valueOf(inputPw.getEditText()));
                    // False marks a phone login, where the SNS screen writes true under the same
                    // key.
                    RPreference.getInstance(this).put("param3", false);

                    app.setUserBean(res.getEntity());
                    startActivity(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    // The error label is shown on any failed call that returns a body.
                    txtWrongPw.setVisibility(View.VISIBLE);
                    // Code 5002 shows the app's own wrong-password text, and any other code shows
                    // the server's message.
                    if (res.getRcode() == 5002) {
                        txtWrongPw.setText(getString(R.string.wrong_password));
                    } else {
                        txtWrongPw.setText(res.getRmsg());
                    }
                }
            });
        });
    }

    /**
     * Check EditText
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int length) {
            // Checks the input view's text, not the sequence passed to the callback. Empty text
            // disables Next and anything else enables it.
            if (TextUtils.isEmpty(inputPw.getEditText())) {
                titleView.setNextEnabled(false);
            } else {
                titleView.setNextEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * if clicked forgot password
     */
    @OnClick(R.id.txtForgotPw) private void onClickForgotPw() {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        startActivity(LoginResetPwActivity.class, args);
    }

    private static final int REQUEST_VERIFY_CODE = 45753;
    private VerifyCodeReceiveType mReceiveType = VerifyCodeReceiveType.EMAIL;

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_VERIFY_CODE && resultCode == RESULT_OK) {
            // Passes the verified token, the receive type and the phone on to the final reset
            // step.
            String token = data.getStringExtra(InputVerifyCodeActivity.EXTRA_AUTH_NUMBER);
            Bundle args = new Bundle();
            args.putSerializable("receiveType", mReceiveType);
            args.putString("phone", phone);
            args.putString("authToken", token);
            startActivity(LoginResetPwCompleteActivity.class, args);
        }
    }
}
