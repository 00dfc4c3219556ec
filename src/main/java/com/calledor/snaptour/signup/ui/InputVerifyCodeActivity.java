/*
 * Collects a six-character verification code in six one-character boxes, with a countdown that
 * starts once the code has been sent. On creation it asks the server to send the code by SMS or by
 * email, according to receiveType. Next is enabled only while all boxes are filled and the timer
 * has not expired. An email code is compared with the token returned by the send request and leads
 * to a password reset. A phone code is checked by the server against the auth number from the SMS
 * request, and the type extra then decides whether to return that number, update the user's phone
 * or continue signup.
 */
package com.calledor.snaptour.signup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.VerifyCodeReceiveType;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.more.ui.ChangePwActivity;
import com.calledor.snaptour.more.ui.UserInfoModifyActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.utils.CommonEx;
import com.calledor.snaptour.widget.TitleView;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class InputVerifyCodeActivity extends BaseActivity {
    /**
     * Result extra key under which the phone auth number is returned when type is 2.
     */
    public static final String EXTRA_AUTH_NUMBER = "5b4926a7-fd54-40b5-8ce9-e51e21446379";
    @BindView private TitleView titleVerifyCode;
    @BindView private EditText editVerifyOne, editVerifyTwo, editVerifyThree, editVerifyFour, editVerifyFive, editVerifySix;
    @BindView private TextView txtTimeOver, txtVerifyTime;

    /**
     * Limits each box to at most one character.
     */
    protected InputFilter filterAlphaNum = new InputFilter.LengthFilter(1);
    private String verifyCode;
    /**
     * Seconds left on the countdown; it starts at 180, three minutes, and is reset to 180 on
     * resend.
     */
    private int TIME = 180;
    private Handler handler = new Handler();
    /**
     * Token returned by the SMS request; both the server check and the phone update need it, so
     * neither works before sendSMS succeeds.
     */
    private String phoneAuthNumber = "";

    @Extra private int type = 0;        // 0 = Join, 1 = Update Phone, 2 = Return auth number
    @Extra private String phone = "";
    @Extra private String nation = "";
    @Extra private VerifyCodeReceiveType receiveType = VerifyCodeReceiveType.PHONE;

    /**
     * Becomes false only in the time-out dialog's callback, and true again on resend.
     */
    private boolean isNotTimeOut = true;
    /**
     * Member returned by the email request; it holds the email token that the typed code is
     * compared with.
     */
    private MemberBean mUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_verify_code);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the runnable cannot touch views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void init() {
        titleVerifyCode.setNextEnabled(false);

        editVerifyOne.setFilters(new InputFilter[] { filterAlphaNum });
        editVerifyTwo.setFilters(new InputFilter[] { filterAlphaNum });
        editVerifyThree.setFilters(new InputFilter[] { filterAlphaNum });
        editVerifyFour.setFilters(new InputFilter[] { filterAlphaNum });
        editVerifyFive.setFilters(new InputFilter[] { filterAlphaNum });
        editVerifySix.setFilters(new InputFilter[] { filterAlphaNum });

        // Each watcher gets its own box, the view to focus after typing and the view to focus
        // after deleting; txtTimeOver stands in at both ends of the chain.
        editVerifyOne.addTextChangedListener(new TextWatchEnhanced(editVerifyOne, editVerifyTwo, txtTimeOver));
        editVerifyTwo.addTextChangedListener(new TextWatchEnhanced(editVerifyTwo, editVerifyThree, editVerifyOne));
        editVerifyThree.addTextChangedListener(new TextWatchEnhanced(editVerifyThree, editVerifyFour, editVerifyTwo));
        editVerifyFour.addTextChangedListener(new TextWatchEnhanced(editVerifyFour, editVerifyFive, editVerifyThree));
        editVerifyFive.addTextChangedListener(new TextWatchEnhanced(editVerifyFive, editVerifySix, editVerifyFour));
        editVerifySix.addTextChangedListener(new TextWatchEnhanced(editVerifySix, txtTimeOver, editVerifyFive));

        // The first box gets no back-key listener because no box comes before it.
        editVerifyTwo.setOnKeyListener(new OnBackKeyListener(editVerifyOne, editVerifyTwo));
        editVerifyThree.setOnKeyListener(new OnBackKeyListener(editVerifyTwo, editVerifyThree));
        editVerifyFour.setOnKeyListener(new OnBackKeyListener(editVerifyThree, editVerifyFour));
        editVerifyFive.setOnKeyListener(new OnBackKeyListener(editVerifyFour, editVerifyFive));
        editVerifySix.setOnKeyListener(new OnBackKeyListener(editVerifyFive, editVerifySix));

        titleVerifyCode.setOnTitleNextClickListener(() -> {
            switch (receiveType) {
                case EMAIL:
                    // The email code is checked on the device here, with no server call.
                    verifyCode = CommonEx.joinTextView(editVerifyOne, editVerifyTwo, editVerifyThree, editVerifyFour, editVerifyFive, editVerifySix);

                    // A time-out blocks the check even when the code would match.
                    if (!isNotTimeOut) {
                        DialogAlert.show(this, getString(R.string.time_out), getString(R.string.time_out_content), () -> {});
                        changeRedBox();
                        break;
                    }

                    // mUser is null until the code was sent; the server checks the code again when
                    // the new password is set.
                    if (mUser != null && verifyCode.equals(mUser.getEmailAuthToken())) {
                        txtTimeOver.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("type", ChangePwActivity.Type.RESET);
                        bundle.putString("phone", phone);
                        bundle.putString("token", verifyCode);
                        startActivity(ChangePwActivity.class, bundle);
                    } else {
                        DialogAlert.show(this, getString(R.string.incorrect_verify_code_title), getString(R.string.incorrect_verify_code), () -> {});
                        changeRedBox();
                    }
                    break;
                case PHONE:
                    checkVerifyCode();
                    break;
            };
        });

        // The timer starts only when the send request succeeds, so a failed send leaves the
        // countdown stopped.
        switch (receiveType) {
            case EMAIL:
                requestVerifyCodeEmail();
                break;
            case PHONE:
                sendSMS();
                break;
        };
    }

    private void checkVerifyCode() {
        verifyCode = CommonEx.joinTextView(editVerifyOne, editVerifyTwo, editVerifyThree, editVerifyFour, editVerifyFive, editVerifySix);

        // Only result code 5100 shows the wrong-code dialog; any other failure returns silently.
        // The time-out check comes after the server call, so a correct code entered past the limit
        // still gets the time-out dialog.
        Api.get(Api.getService().chkPhoneAuthNumber(phoneAuthNumber, verifyCode), this, false, (isSuccess, call, response, res) -> {
            if (!isSuccess) {
                if (res != null && res.getRcode() == 5100) {
                    DialogAlert.show(this, getString(R.string.incorrect_verify_code_title), getString(R.string.incorrect_verify_code), () -> {});
                    changeRedBox();
                }

                return;
            }

            if (!isNotTimeOut) {
                DialogAlert.show(this, getString(R.string.time_out), getString(R.string.time_out_content), () -> {});
                changeRedBox();

                return;
            }

            // Type 2 hands the auth number back to the caller instead of moving on, type 1 changes
            // the logged-in user's phone, and anything else continues signup with a password.
            if (type == 2) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_AUTH_NUMBER, phoneAuthNumber);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                if (type == 1) {
                    updatePhoneNumber();
                } else {
                    startActivity(SignupInputPasswordActivity.class);
                }
            }
        });
    }

    private void updatePhoneNumber() {
        // The cached user bean gets the new phone only once the dialog is confirmed; the screen
        // then returns to UserInfoModifyActivity, clearing the activities above it.
        Api.get(Api.getService().uptMemberForPhone(app.getUserNumber(), phone, phoneAuthNumber), (isSuccess, call, response, res) -> {
            if (!isSuccess) {
                return;
            }

            DialogAlert.show(this, getString(R.string.change_phone_complete_title), getString(R.string.change_phone_complete_content), false, () -> {
                app.getUserBean().setPhone(phone);
                startActivity(UserInfoModifyActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            });
        });
    }

    private void sendSMS() {
        Api.gets(Api.getService().sendAuthSMS(nation, phone, ""), (isSuccess, call, response, res) -> {
            if (!isSuccess) {
                return;
            }

            // post runs the first tick at once, so the display goes straight from 180 to "2:59".
            handler.post(runnable);
            // Also stored in JoinMemberSet because the final join request sends it as
            // phoneAuthToken.
            phoneAuthNumber = res.getEntity();
            JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.phoneAuthToken, phoneAuthNumber);
        });
    }

    private void requestVerifyCodeEmail() {
        Api.gets(Api.getService().sendAuthNumberUseEmail(phone), (isSuccess, call, response, res) -> {
            if (!isSuccess) {
                return;
            }

            mUser = res.getEntity();
            handler.post(runnable);
        });
    }

    @OnClick(R.id.txtNotReceiveVerifyCode)
    private void clickVerifyResend(View v) {
        // Clearing first stops the old chain. The delayed tick posted here and the immediate tick
        // posted after a successful send merge into one chain, because every tick removes all
        // pending messages before it schedules the next.
        handler.removeCallbacksAndMessages(null);
        TIME = 180;
        isNotTimeOut = true;
        handler.postDelayed(runnable, 1000);

        if (receiveType == VerifyCodeReceiveType.EMAIL) {
            requestVerifyCodeEmail();
        } else {
            sendSMS();
        }

        // The boxes return to normal and the time-out label hides only when this dialog's callback
        // runs.
        DialogAlert.show(this, getString(R.string.verify_resend_title), getString(R.string.verify_resend_content), () -> {
            changeBlackBox();
            txtTimeOver.setVisibility(View.GONE);
        });
    }

    /**
     * Moves focus forward when a character is inserted and back when text is deleted, then
     * rechecks whether Next may be enabled after every change.
     */
    private class TextWatchEnhanced implements TextWatcher {

        private EditText currentFocus;
        private View prevFocus;
        private View nextFocus;

        public TextWatchEnhanced(EditText currentFocus, View nextFocus, View prevFocus) {
            this.currentFocus = currentFocus;
            this.nextFocus = nextFocus;
            this.prevFocus = prevFocus;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters inserted; zero means a deletion, such as backspace
            // in a filled box.
            if (count != 0) {
                nextFocus.requestFocus();
            } else {
                prevFocus.requestFocus();
            }

            // Needs all six boxes filled and no time-out. After a time-out, Next stays disabled
            // until the user resends and then edits a box.
            if (!TextUtils.isEmpty(editVerifyOne.getText()) &&
                    !TextUtils.isEmpty(editVerifyTwo.getText()) &&
                    !TextUtils.isEmpty(editVerifyThree.getText()) &&
                    !TextUtils.isEmpty(editVerifyFour.getText()) &&
                    !TextUtils.isEmpty(editVerifyFive.getText()) &&
                    !TextUtils.isEmpty(editVerifySix.getText()) &&
                    isNotTimeOut) {
                titleVerifyCode.setNextEnabled(true);
            } else {
                titleVerifyCode.setNextEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    /**
     * Handles backspace in a box that is already empty, where no text change fires, by moving
     * focus to the previous box.
     */
    private class OnBackKeyListener implements View.OnKeyListener {

        private View prevFocus;
        private EditText currentFocus;

        public OnBackKeyListener(View prevFocus, EditText currentFocus) {
            this.prevFocus = prevFocus;
            this.currentFocus = currentFocus;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (TextUtils.isEmpty(currentFocus.getText())) {
                    prevFocus.requestFocus();
                }

                // Returning false lets the key event still reach the default handling.
                return false;
            } else
                return false;
        }
    }

    /**
     * Formats the seconds as m:ss; for example, 125 gives 2 and 5, shown as "2:05".
     */
    private void displayTime() {
        int minutes = TIME / 60;
        int secs = TIME % 60;

        String strTime = String.format("%d", minutes) + ":" + String.format("%02d", secs);
        txtVerifyTime.setText(strTime);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before checking: tick 180 shows "0:00", and the next tick, at -1, ends
            // the countdown.
            TIME--;

            if (TIME < 0) {
                // Returning without rescheduling stops the countdown. Next is blocked only after
                // the dialog callback clears isNotTimeOut.
                txtVerifyTime.setText("0:00");
                DialogAlert.show(InputVerifyCodeActivity.this, getString(R.string.time_out), getString(R.string.time_out_content), () -> {
                    isNotTimeOut = false;
                });
                changeRedBox();

                return;
            }

            displayTime();
            // Removing every pending message before posting keeps a single tick chain, even when
            // several starts overlap.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 1000);
        }
    };

    /**
     * Gives every box the error background, used for time-outs and wrong codes.
     */
    private void changeRedBox() {
        editVerifyOne.setBackground(getResources().getDrawable(R.drawable.bg_pass_on2));
        editVerifyTwo.setBackground(getResources().getDrawable(R.drawable.bg_pass_on2));
        editVerifyThree.setBackground(getResources().getDrawable(R.drawable.bg_pass_on2));
        editVerifyFour.setBackground(getResources().getDrawable(R.drawable.bg_pass_on2));
        editVerifyFive.setBackground(getResources().getDrawable(R.drawable.bg_pass_on2));
        editVerifySix.setBackground(getResources().getDrawable(R.drawable.bg_pass_on2));
    }

    /**
     * Restores the normal background after a resend.
     */
    private void changeBlackBox() {
        editVerifyOne.setBackground(getResources().getDrawable(R.drawable.bg_pass_on));
        editVerifyTwo.setBackground(getResources().getDrawable(R.drawable.bg_pass_on));
        editVerifyThree.setBackground(getResources().getDrawable(R.drawable.bg_pass_on));
        editVerifyFour.setBackground(getResources().getDrawable(R.drawable.bg_pass_on));
        editVerifyFive.setBackground(getResources().getDrawable(R.drawable.bg_pass_on));
        editVerifySix.setBackground(getResources().getDrawable(R.drawable.bg_pass_on));
    }
}
