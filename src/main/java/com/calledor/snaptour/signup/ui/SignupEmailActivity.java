/*
 * Collects the signup email. A text watcher enables the title's Next action only while the field
 * matches the email pattern. Next asks the server whether the address is already used. A result
 * entity of 0 stores the email in JoinMemberSet and opens the nickname step; any other value
 * disables Next and shows the in-use notice. When joinChannel in JoinMemberSet is nonzero, the
 * field is prefilled from the stored email and Next starts enabled.
 */
package com.calledor.snaptour.signup.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.constants.PatternConstants;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.widget.TitleView;

import java.util.regex.Pattern;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class SignupEmailActivity extends BaseActivity {

    @BindView
    private TitleView titleEmail;

    @BindView
    private EditText editEmail;

    @BindView
    private TextView txtUsingEmail;

    private Pattern pattern = PatternConstants.emailPattern;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_email);

        init();

    }

    private void init() {
        // Next stays off until the watcher sees text that matches the pattern.
        titleEmail.setNextEnabled(false);

        editEmail.addTextChangedListener(textWatcher);

        titleEmail.setOnTitleNextClickListener(() -> {
            String email = editEmail.getText().toString();

            // When success is false the callback returns without touching the UI, so Next stays
            // enabled and the user can simply tap it again.
            Api.gets(
                    Api.getService().chkDuplicationForEmail(email), this, false,
                    (success, call, response, res) -> {
                        if (!success) {
                            return;
                        }

                        if (res.getEntity() == 0) {
                            JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.email, email);
                            startActivity(SignupNickActivity.class);
                            // This hides any in-use notice left from an earlier attempt, so it is
                            // gone if the user comes back to this screen.
                            txtUsingEmail.setVisibility(View.GONE);
                        } else {
                            // After a duplicate result, Next stays off until the next edit re-runs
                            // the pattern check in the watcher.
                            titleEmail.setNextEnabled(false);
                            txtUsingEmail.setVisibility(View.VISIBLE);
                        }
                    });
        });

        // setText fires the watcher, which sets Next by the pattern. The following line then
        // forces Next on whatever that result was.
        if (JoinMemberSet.getInstance().getIntValue(JoinMemberSet.Key.joinChannel) != 0) {
            editEmail.setText(JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.email));
            titleEmail.setNextEnabled(true);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The whole current field is matched with matches(), not just the changed segment s,
            // so a partial address such as "a@" keeps Next off.
            if (!pattern.matcher(editEmail.getText()).matches()) {
                titleEmail.setNextEnabled(false);
            } else {
                titleEmail.setNextEnabled(true);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
