/*
 * Collects the nickname. The watcher shows the current text length, colors it blue or red by
 * PATTERN_NICK, and enables Next only when the text equals mLastNickChecked. The duplicate button
 * sends the current text to the server. A result entity of 0 records it as mLastNickChecked,
 * enables Next and shows the available notice with a correct-state image; any other value clears
 * mLastNickChecked and disables Next. Next compares the text once more before storing it in
 * JoinMemberSet and opening the gender and age step. The pattern only colors the counter; it does
 * not block the server check or Next.
 */
package com.calledor.snaptour.signup.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.constants.PatternConstants;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.widget.DuplicateCheckInputView;
import com.calledor.snaptour.widget.TitleView;

import java.util.regex.Pattern;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class SignupNickActivity extends BaseActivity {

    @BindView
    private TitleView titleName;

    @BindView
    private DuplicateCheckInputView duplicateCheckInputView;

    @BindView
    private TextView txtAvailable;

    @BindView
    private TextView txtLetterLimit;

    private Pattern pattern = PatternConstants.PATTERN_NICK;

    /**
     * Holds the last nick confirmed free. It is null before a check and after a duplicate result,
     * so no text matches it then, and any edit compares against it again.
     */
    private String mLastNickChecked = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_name);

        init();
    }

    private void init() {

        titleName.setNextEnabled(false);

        duplicateCheckInputView.setEditOnTextChangeListener(textWatcher);

        duplicateCheckInputView.setOnDuplicateButtonClickListener(view -> {
            // The nick is captured when the button is tapped, so the server's answer applies to
            // this text even if the field is edited while the request is in flight.
            String nick = duplicateCheckInputView.getEditText();
            Api.gets(
                    Api.getService().chkDuplicationForNick(nick), this, true,
                    (success, call, response, res) -> {
                        if (!success) {
                            return;
                        }

                        // As with the email check, an entity of 0 means the nick is free.
                        if (res.getEntity() == 0) {
                            titleName.setNextEnabled(true);
                            txtAvailable.setText(R.string.signup_nick_available);
                            txtAvailable.setTextColor(Color.BLUE);

                            mLastNickChecked = nick;
                        } else {
                            titleName.setNextEnabled(false);
                            txtAvailable.setText(R.string.signup_nick_duplicate);
                            txtAvailable.setTextColor(Color.parseColor("#E30021"));

                            mLastNickChecked = null;
                        }

                        duplicateCheckInputView.setImgDuplicateVisibility(View.VISIBLE);
                        txtAvailable.setVisibility(View.VISIBLE);

                        // The check image follows the same test as the notice: correct for 0, and
                        // the duplicate state otherwise.
                        duplicateCheckInputView.setImgDuplicateCorrect(res.getEntity() == 0);
                    });
        });

        titleName.setOnTitleNextClickListener(() -> {
            String nickEdit = duplicateCheckInputView.getEditText();

            // This catches text edited after a check was sent. For example, check "tom", type
            // "tomm" before the answer arrives, and the callback still enables Next; this
            // comparison then fails and the toast appears.
            if (!nickEdit.equals(mLastNickChecked)) {
                Toast.makeText(app, R.string.not_correct_nick, Toast.LENGTH_SHORT).show();
                return;
            }

            JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.nick, duplicateCheckInputView.getEditText());
            startActivity(SignupGenderAgeActivity.class);
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String editText = duplicateCheckInputView.getEditText();

            // The counter shows the full length of the text, for example "3" for "tom", whether or
            // not it fits the pattern.
            txtLetterLimit.setText(String.valueOf(editText.length()));

            if (pattern.matcher(editText).matches()) {
                txtLetterLimit.setTextColor(Color.BLUE);
            } else {
                txtLetterLimit.setTextColor(Color.parseColor("#E30021"));
            }

            // the nick must be re-checked for duplicates after any edit
            titleName.setNextEnabled(editText.equals(mLastNickChecked));

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
