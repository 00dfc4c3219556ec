/*
 * Lets the user enter a new phone number and checks with the server whether it is already in use
 * as a login id. The id is the shown nation code, with spaces removed, joined by a dash to the
 * cleaned number. A taken id shows a toast. Any other outcome opens the verification code screen
 * with that id and the nation code. The nation code can be changed through a picker screen, and
 * its result comes back in onActivityResult.
 */
package com.calledor.snaptour.more.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.constants.Constants;
import com.calledor.snaptour.login.ui.CertificatePhoneNationActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.signup.ui.InputVerifyCodeActivity;
import com.calledor.snaptour.utils.CountryCode;
import com.calledor.snaptour.widget.TitleView;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class ChangePhoneActivity extends BaseActivity {

    @BindView
    private TitleView titleView;

    @BindView
    private EditText editPhone;

    @BindView
    private TextView txtNationCode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);

        init();
    }

    private void init() {
        // Next starts disabled; the watcher turns it on only while the field holds at least one
        // character.
        titleView.setNextEnabled(false);

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editPhone.getText().length() == 0) {
                    titleView.setNextEnabled(false);
                } else {
                    titleView.setNextEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        titleView.setOnTitleNextClickListener(() -> {

            // A number that starts with "10" gets a leading "0": "10-1234-5678" becomes
            // "010-1234-5678", then loses its dashes below and becomes "01012345678".
            String phone = editPhone.getText().toString();
            if (phone.startsWith("10"))
                phone = "0" + phone;

            phone = phone.replace("-", "");

            // With a shown code of "+ 82" and the number above, loginId becomes "+82-01012345678".
            String loginId = txtNationCode.getText().toString().replace(" ", "") + "-" + phone ;

            Api.gets(
                    Api.getService().chkDuplicationForId(loginId),
                    (success, call, response, res) -> {

                        // Only an entity of 1 counts as taken; every other outcome, including a
                        // failed call whose result is null, goes on to the verification screen.
                        if (res != null && res.getEntity() == 1) {
                            Toast.makeText(ChangePhoneActivity.this, R.string.change_phone_exists, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(ChangePhoneActivity.this, InputVerifyCodeActivity.class);
                            // type 1, the full login id and the nation code without spaces are
                            // what the verification screen receives.
                            intent.putExtra("type", 1);
                            intent.putExtra("phone", loginId);
                            intent.putExtra("nation", txtNationCode.getText().toString().replace(" ", ""));
                            startActivity(intent);
                        }

                    }
            );
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick that returns data replaces the shown code; cancelling keeps the
        // previous one.
        if (requestCode == Constants.REQUEST_CODE_NATION_NUM && resultCode == Activity.RESULT_OK && data != null) {
            CountryCode.CountryCodeItem item = (CountryCode.CountryCodeItem) data.getSerializableExtra(CertificatePhoneNationActivity.EXTRA_NATIONITEM);
            txtNationCode.setText(item.getCode());
        }
    }

    /**
     * Opens the nation picker; its choice is handled in onActivityResult under the same request
     * code.
     */
    @OnClick(R.id.layoutNationCode)
    private void clickNationCode(View v) {
        startActivityForResult(CertificatePhoneNationActivity.class, Constants.REQUEST_CODE_NATION_NUM);
    }

}
