/*
 * Changes the password, either by giving the old one (MODIFY) or by sending a new one with a reset
 * token or phone number (RESET). Next is enabled only while the required fields are non-empty. A
 * tap on Next then checks, in order, that the confirmation matches, that the characters fit the
 * pattern and that the length is between 6 and 20. Only when all pass does it call the matching
 * server method. Each failed check shows a dialog that clears all three fields and puts focus back
 * on the first visible one.
 */
package com.calledor.snaptour.more.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.constants.PatternConstants;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.login.ui.CertificatePhoneActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.widget.ButtonInputView;
import com.calledor.snaptour.widget.TitleView;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;

public class ChangePwActivity extends BaseActivity {

    /**
     * MODIFY needs the current password; RESET hides that input and sends only the new password.
     */
    public enum Type {
        MODIFY, RESET
    }

    @Extra
    private Type type = Type.MODIFY;

    @Extra
    private String phone;

    /** The token of a password-reset link (LinkActivity) or the e-mailed code (InputVerifyCodeActivity). */
    @Extra
    private String token;

    @BindView
    private TitleView titleView;

    @BindView
    private ButtonInputView editOldPw;

    @BindView
    private ButtonInputView editNewPw;

    @BindView
    private ButtonInputView editNewPwCheck;

    @BindView
    private LinearLayout containerOldPwInfo;

    @BindView
    private LinearLayout containerOldPw;

    @BindView
    private TextView txtUnCorrectPw;

    @BindView
    private TextView txtWrongPw;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        init();
    }

    private void init() {
        titleView.setNextEnabled(false);
        titleView.setOnTitleNextClickListener(() -> {

            // Earlier error labels are hidden on every attempt; no path below shows them again.
            txtUnCorrectPw.setVisibility(View.GONE);
            txtWrongPw.setVisibility(View.GONE);

            // The first failing check shows its dialog and returns, so later checks never run; a
            // matching "abc12" that fits the pattern still fails on length.
            if (!editNewPw.getEditText().equals(editNewPwCheck.getEditText())) {
                DialogAlert.show(this, getString(R.string.uncorrect_password_title), getString(R.string.uncorrect_password_content), () -> {
                    editNewPw.setEditText("");
                    editNewPwCheck.setEditText("");
                    editOldPw.setEditText("");

                    if (type == Type.RESET) {
                        // Focus is posted rather than requested at once, so it runs after the
                        // dialog callback has finished.
                        editNewPw.post(() -> {
                            editNewPw.requestFocus();
                        });
                    } else {
                        editOldPw.post(() -> {
                            editOldPw.requestFocus();
                        });
                    }
                });

                return;
            }

            if (!PatternConstants.passwordCharPattern.matcher(editNewPw.getEditText()).matches()) {
                DialogAlert.show(this, getString(R.string.pw_not_correct_pattern_title), getString(R.string.pw_not_correct_pattern_content), () -> {
                    editNewPw.setEditText("");
                    editNewPwCheck.setEditText("");
                    editOldPw.setEditText("");

                    if (type == Type.RESET) {
                        editNewPw.post(() -> {
                            editNewPw.requestFocus();
                        });
                    } else {
                        editOldPw.post(() -> {
                            editOldPw.requestFocus();
                        });
                    }
                });

                return;
            }

            // Lengths 6 and 20 pass and 5 and 21 fail, with the same dialog as a pattern miss.
            if (editNewPw.getEditText().length() < 6 || editNewPw.getEditText().length() > 20) {
                DialogAlert.show(this, getString(R.string.pw_not_correct_pattern_title), getString(R.string.pw_not_correct_pattern_content), () -> {
                    editNewPw.setEditText("");
                    editNewPwCheck.setEditText("");
                    editOldPw.setEditText("");

                    if (type == Type.RESET) {
                        editNewPw.post(() -> {
                            editNewPw.requestFocus();
                        });
                    } else {
                        editOldPw.post(() -> {
                            editOldPw.requestFocus();
                        });
                    }
                });

                return;
            }

            // Reached only when all three checks pass; the mode picks which server call is made.
            switch (type) {
                case MODIFY:
                    modifyPassword();
                    break;

                case RESET:
                    resetPassword();
                    break;
            }
        });

        // One watcher serves all three fields, so typing in any of them rechecks the whole form.
        editOldPw.addEditTextChangeListener(textWatcher);
        editNewPw.addEditTextChangeListener(textWatcher);
        editNewPwCheck.addEditTextChangeListener(textWatcher);

        // In RESET mode the old-password input and both of its containers are hidden, and the
        // watcher no longer requires it.
        if (type == Type.RESET) {
            editOldPw.setVisibility(View.GONE);
            containerOldPwInfo.setVisibility(View.GONE);
            containerOldPw.setVisibility(View.GONE);
        }
    }

    /**
     * As a field initialiser it already exists when onCreate calls init and registers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        // This checks only that fields are filled; the content checks run later, on the Next tap.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (TextUtils.isEmpty(editNewPw.getEditText()) ||  // 사용자가 작성한 정보가 모두 있지 않은 경우
                    TextUtils.isEmpty(editNewPwCheck.getEditText()) ||
                    (type == Type.MODIFY && TextUtils.isEmpty(editOldPw.getEditText()))) {

                titleView.setNextEnabled(false);

            } else {
                titleView.setNextEnabled(true);
            }

        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    private void modifyPassword() {
        // Sends the user number with the old and new passwords; any failure is shown as a wrong
        // password and clears the form.
        Api.get(Api.getService().uptMemberForPw(app.getUserNumber(), editOldPw.getEditText(), editNewPw.getEditText()),
                (success, call, response, res) -> {

                    if (!success) {
                        DialogAlert.show(ChangePwActivity.this,
                                getString(R.string.wrong_password_title),
                                getString(R.string.wrong_password),
                                () -> {
                                    editNewPw.setEditText("");
                                    editNewPwCheck.setEditText("");
                                    editOldPw.setEditText("");

                                    if (type == Type.RESET) {
                                        editNewPw.post(() -> {
                                            editNewPw.requestFocus();
                                        });
                                    } else {
                                        editOldPw.post(() -> {
                                            editOldPw.requestFocus();
                                        });
                                    }
                                });

                        return;
                    }

                    // After success the dialog returns to the user-info screen with CLEAR_TOP,
                    // which drops the screens stacked above it.
                    DialogAlert.show(this,
                            getString(R.string.modify_complete_title_password),
                            getString(R.string.modify_complete_content),
                            () -> {
                                startActivity(UserInfoModifyActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            });
                });
    }

    private void resetPassword() {
        // A token selects the token-based reset; without one, the phone number is sent to the
        // other endpoint. A failed call returns without any message.
        Api.get(token != null ? Api.getService().uptMemberWithEmailAuthTokenForPw(token, editNewPw.getEditText())
                        : Api.getService().uptMemberWithEmailAuthTokenForPwTemp(phone, editNewPw.getEditText()),
                (success, call, response, res) -> {

                    if (!success)
                        return;

                    DialogAlert.show(this,
                            getString(R.string.reset_pw_title),
                            getString(R.string.reset_pw_content),
                            () -> {
                                // After a reset the user goes back to phone sign-in with
                                // CLEAR_TOP.
                                startActivity(CertificatePhoneActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            });
                });
    }
}
