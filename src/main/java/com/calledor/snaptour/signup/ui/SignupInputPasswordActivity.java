/*
 * Collects the signup password, typed twice. One shared watcher enables Next while both inputs are
 * non-empty. Next then checks, in order, that the two entries match, that the length is 6 to 20,
 * and that the password pattern matches, showing the first failure in txtPwNotCorrect. On success
 * the password goes into JoinMemberSet and the email step opens. Back, from the title or the
 * system, asks for confirmation; if the user accepts, JoinMemberSet is cleared and
 * CreateAccountActivity is brought back.
 */
package com.calledor.snaptour.signup.ui;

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
import com.calledor.snaptour.constants.PatternConstants;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.login.ui.CreateAccountActivity;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.widget.ButtonInputView;
import com.calledor.snaptour.widget.TitleView;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class SignupInputPasswordActivity extends BaseActivity {

    @BindView
    private TitleView titleSetPw;
    @BindView
    private ButtonInputView editPw;
    @BindView
    private ButtonInputView editPwCheck;
    @BindView
    private TextView txtPwNotCorrect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_set_password);

        init();
    }

    private void init() {
        titleSetPw.setNextEnabled(false);
        titleSetPw.setTitleBackText(getString(R.string.cancel));
        editPw.addEditTextChangeListener(textWatcher);
        editPwCheck.addEditTextChangeListener(textWatcher);

        // The title's back action goes through onBackPressed, so both back paths show the same
        // confirmation dialog.
        titleSetPw.setOnTitleBackClickListener(this::onBackPressed);

        titleSetPw.setOnTitleNextClickListener(() -> {
            // The match check comes first, so "abc" with "abd" reports the mismatch rather than
            // the length error.
            if (!editPw.getEditText().equals(editPwCheck.getEditText())) {
                txtPwNotCorrect.setVisibility(View.VISIBLE);
                txtPwNotCorrect.setText(getString(R.string.uncorrect_password));
                return;
            }

            // Both bounds are inclusive: 6 and 20 characters pass, while 5 and 21 fail.
            if (editPw.getEditText().length() < 6 || editPw.getEditText().length() > 20) {
                txtPwNotCorrect.setVisibility(View.VISIBLE);
                txtPwNotCorrect.setText(R.string.pw_count_not_correct);
                return;
            }

            // matches() requires the whole password to fit the pattern, not just part of it.
            if (!PatternConstants.passwordCharPattern.matcher(editPw.getEditText()).matches()) {
                txtPwNotCorrect.setVisibility(View.VISIBLE);
                txtPwNotCorrect.setText(R.string.pw_not_correct_pattern);
                return;
            }

            JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.pw, editPw.getEditText());
            startActivity(SignupEmailActivity.class);
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back leaves this screen only through the
        // dialog's confirm action.
        DialogConfirm.show(this, getResources().getString(R.string.sure_to_cancel_title), getResources().getString(R.string.sure_to_cancel_content), true, () -> {
            JoinMemberSet.getInstance().clear();
            Intent intent = new Intent(this, CreateAccountActivity.class);
            // CLEAR_TOP finishes the activities above an existing CreateAccountActivity, which
            // drops the signup screens from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher ignores s and reads both fields directly, which is why one instance can
            // serve both inputs.
            if (!TextUtils.isEmpty(editPw.getEditText()) && !TextUtils.isEmpty(editPwCheck.getEditText())) {
                titleSetPw.setNextEnabled(true);
            } else {
                titleSetPw.setNextEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
