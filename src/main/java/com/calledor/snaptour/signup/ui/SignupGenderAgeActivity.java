/*
 * Collects gender and birth date for signup. The year, month and day fields move focus forward
 * once they hold 4, 2 and 2 characters. Every edit or gender tap re-runs checkGenderAgeInputed,
 * which enables Next only when a gender has been picked and all three fields are full length. Next
 * joins the fields into one yyyymmdd number and rejects months outside 1–12, days outside 1–31 and
 * ages outside the allowed range, showing the reason in txtAgeLimit. Otherwise it stores gender
 * and birth in JoinMemberSet and opens the photo step.
 */
package com.calledor.snaptour.signup.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.net.api.bean.MemberBaseConstants;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.utils.TextChangeWatcher;
import com.calledor.snaptour.utils.Utils;
import com.calledor.snaptour.widget.TitleView;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class SignupGenderAgeActivity extends BaseActivity {

    @BindView
    private TitleView titleGenderAge;

    @BindView
    private LinearLayout btnMan;

    @BindView
    private TextView txtMan;

    @BindView
    private EditText editYear;

    @BindView
    private EditText editMonth;

    @BindView
    private EditText editDay;

    @BindView
    private LinearLayout btnWoman;

    @BindView
    private TextView txtAgeLimit;

    @BindView
    private TextView txtWoman;

    /**
     * genderInput turns true on the first tap of either button and is never reset. isMan stays
     * false, meaning female, until the man button is tapped.
     */
    private boolean genderInput = false;
    private boolean ageInput = false;
    private boolean isMan = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_gender_age);

        init();
    }

    private void init() {
        titleGenderAge.setNextEnabled(false);

        editYear.addTextChangedListener(new TextChangeWatcher((s, start, before, count) -> {
            // Focus moves on at exactly four characters, so the user can type the whole date
            // without tapping each field.
            if (editYear.getText().toString().length() == 4) {
                editMonth.requestFocus();
            }
            checkGenderAgeInputed();
        }));

        editMonth.addTextChangedListener(new TextChangeWatcher((s, start, before, count) -> {
            if (editMonth.getText().toString().length() == 2) {
                editDay.requestFocus();
            }
            checkGenderAgeInputed();
        }));

        editDay.addTextChangedListener(new TextChangeWatcher((s, start, before, count) -> {
            if (editDay.getText().toString().length() == 2) {
                // The day is the last field, so the keyboard is hidden once it is full.
                RichUtils.hideKeyboard(this);
            }
            checkGenderAgeInputed();
        }));

        titleGenderAge.setOnTitleNextClickListener(() -> {
            // For example, "1995", "03" and "07" join into "19950307". Because
            // checkGenderAgeInputed requires lengths 4, 2 and 2, the joined text is always eight
            // characters when Next is enabled, and its largest value, 99991231, fits in an int.
            StringBuilder birthDay = new StringBuilder()
                    .append(editYear.getText().toString())
                    .append(editMonth.getText().toString())
                    .append(editDay.getText().toString());
            // The age is computed before the month and day checks, but it is only used after they
            // pass.
            int age = Utils.getAge(Integer.parseInt(birthDay.toString()));

            int monthValue = Integer.parseInt(editMonth.getText().toString());
            int dayValue = Integer.parseInt(editDay.getText().toString());

            // The month and day checks run before the age check, so an input such as 19951307
            // shows the date message rather than the age message.
            if (monthValue > 12 || monthValue < 1) {
                txtAgeLimit.setVisibility(View.VISIBLE);
                txtAgeLimit.setText(getString(R.string.please_input_correct_date));
                return;
            }

            if (dayValue > 31 || dayValue <= 0) {
                txtAgeLimit.setVisibility(View.VISIBLE);
                txtAgeLimit.setText(getString(R.string.please_input_correct_date));
                return;
            }

            // only ages 13 to 50 may sign up
            if (age < 13 || age >= 51) {
                txtAgeLimit.setVisibility(View.VISIBLE);
                txtAgeLimit.setText(getString(R.string.error_age));
                return;
            }

            // birth is stored as the same yyyymmdd integer passed to getAge, for example 19950307.
            JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.gender, isMan ? MemberBaseConstants.GENDER_MALE : MemberBaseConstants.GENDER_FEMALE);
            JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.birth, Integer.parseInt(birthDay.toString()));

            startActivity(SignupPhotoActivity.class);
        });
    }

    @OnClick(R.id.btnMan)
    private void clickMan(View v) {
        // Each tap turns the chosen button on and the other off, so only one gender shows as
        // selected.
        genderTurnOnOff(true, btnMan, txtMan);
        genderTurnOnOff(false, btnWoman, txtWoman);

        checkGenderAgeInputed();

        // checkGenderAgeInputed does not read isMan, so setting it after the check does not change
        // the result.
        isMan = true;
    }

    @OnClick(R.id.btnWoman)
    private void clickWoman(View v) {
        genderTurnOnOff(false, btnMan, txtMan);
        genderTurnOnOff(true, btnWoman, txtWoman);

        checkGenderAgeInputed();

        isMan = false;
    }

    /**
     * The selected button gets a red background with white text, and the other gets white with
     * black text. The method sets genderInput on every call, including the call that switches a
     * button off.
     */
    private void genderTurnOnOff(boolean on, LinearLayout btnGender, TextView txtGender) {
        btnGender.setBackground(on ? new ColorDrawable(Color.parseColor("#bf1d2d")) : new ColorDrawable(Color.parseColor("#ffffff")));
        txtGender.setTextColor(Color.parseColor(on ? "#ffffff" : "#000000"));

        genderInput = true;
    }

    private void checkGenderAgeInputed() {
        // Only the lengths are checked here. The month, day and age ranges are checked when Next
        // is tapped.
        if (editYear.getText().length() == 4 && editMonth.getText().length() == 2 && editDay.getText().length() == 2) {
            ageInput = true;
        } else {
            ageInput = false;
        }

        if (genderInput && ageInput) {
            titleGenderAge.setNextEnabled(true);
        } else {
            titleGenderAge.setNextEnabled(false);
        }
    }

}
