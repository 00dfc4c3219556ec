/*
 * Collects a phone number and a country code, joins them into one login id, and asks the server
 * whether that id is already registered. The Next button in the title bar stays disabled until the
 * field has text. The server's answer sends the user to the sign-up agreement, a suspended-member
 * alert or the password screen. The country code comes back from CertificatePhoneNationActivity
 * through onActivityResult and is read from txtNationCode when Next is pressed.
 */
package com.calledor.snaptour.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.constants.Constants;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.signup.ui.SignUpAgreementActivity;
import com.calledor.snaptour.utils.CountryCode;
import com.calledor.snaptour.widget.TitleView;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

/**
 * Phone Certification Kit
 */
public class CertificatePhoneActivity extends BaseActivity {
    @BindView private LinearLayout btnNationCode;
    @BindView private TextView txtNationCode;
    @BindView private EditText editPhone;
    @BindView private TitleView titleView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_certificate_phone);
        init();
    }

    /**
     * Set on every text change, but the Next handler reads the field again into a local of the
     * same name and does not use this value.
     */
    private String phone;
    private void init() {
        titleView.setNextEnabled(false);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int length) {
                phone = editPhone.getText().toString();
                // Any non-empty text, even a lone dash, enables Next, and clearing the field
                // disables it again.
                if (phone.length() == 0) {
                    titleView.setNextEnabled(false);
                } else {
                    titleView.setNextEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        titleView.setOnTitleNextClickListener(() -> {
            String phone = editPhone.getText().toString();
            // Builds the id: a leading "10" gets a "0" in front, dashes are dropped, and the
            // country code without spaces is joined on with a dash, so "+82" and "10-1234-5678"
            // become "+82-01012345678".
            if (phone.startsWith("10")) {
                phone = "0" + phone;
            }
            phone = phone.replace("-", "");
            phone = txtNationCode.getText().toString().replace(" ", "") + "-" + phone;

            // An effectively final copy, because phone is reassigned above and the callback lambda
            // can only capture a final value.
            String finalPhone = phone;
            Api.gets(Api.getService().chkDuplicationForId(phone), (success, call, response, res) -> {
                if (success) {
                    // Entity 0 means the id is free, so the phone, channel 0 and country code go
                    // into the shared JoinMemberSet where the later sign-up steps can read them.
                    if (res != null && res.getEntity() == 0) {
                        JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.phone, finalPhone);
                        JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.joinChannel, 0);
                        JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.nation, txtNationCode.getText().toString().replace(" ", ""));
                        Intent intent = new Intent(this, SignUpAgreementActivity.class);
                        intent.putExtra("phone", finalPhone);
                        startActivity(intent);
                    } else if (res != null && res.getEntity() == 2){
                        DialogAlert.show(this, getString(R.string.alert), getString(R.string.stopped_member), null);
                    } else {
                        // Any other outcome of a successful call, including one with a null body,
                        // is treated as an existing account and opens password entry with the same
                        // id.
                        Intent intent = new Intent(this, LoginInputPasswordActivity.class);
                        intent.putExtra("phone", finalPhone);
                        startActivity(intent);
                    }
                } else if (res != null){
                    showAlertDialog(res.getRmsg());
                }
            });
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data replaces the shown code, so cancelling the picker
        // keeps the previous one.
        if (requestCode == Constants.REQUEST_CODE_NATION_NUM && resultCode == RESULT_OK && data != null) {
            CountryCode.CountryCodeItem nationItem = (CountryCode.CountryCodeItem) data.getSerializableExtra(CertificatePhoneNationActivity.EXTRA_NATIONITEM);
            txtNationCode.setText(nationItem.getCode());
        }
    }

    /**
     * When OnClick
     */
    @OnClick(R.id.btnNationCode) private void clickNationCode(View v) {
        startActivityForResult(CertificatePhoneNationActivity.class, Constants.REQUEST_CODE_NATION_NUM);
    }
}
