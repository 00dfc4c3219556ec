/*
 * Shows the agreement items fetched from the server as checkbox rows and lets signup go on once
 * every required item is checked. Items with boardStatus 1 are required and those with 0 are
 * optional; each row's checkbox joins the matching list, and both lists are merged into checkBoxes
 * after all rows are built. Any checkbox change reruns shouldCheck, which updates Next and the
 * all-agree box. Tapping all-agree sets every row, and tapping a title opens that item's full
 * text. Next saves the registration key and then routes by join channel.
 */
package com.calledor.snaptour.signup.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.constants.Constants;
import com.calledor.snaptour.dialog.ui.AgreementActivity;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.login.ui.CreateAccountActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.BoardBean;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.utils.LangTypeDefiner;
import com.calledor.snaptour.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RPreference;

public class SignUpAgreementActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView
    private TitleView titleAgreement;
    @BindView
    private LinearLayout containerCheck;
    @BindView
    private CheckBox chkAllAgree;

    /**
     * Filled by getCheckBoxView as rows are built; checkBoxes holds the required boxes first, then
     * the optional ones.
     */
    private List<CheckBox> requiredCheckList = new ArrayList<>();
    private List<CheckBox> choiceCheckList = new ArrayList<>();
    private List<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_agreement);
        init();
    }

    private void init() {
        titleAgreement.setNextEnabled(false);
        titleAgreement.setOnTitleNextClickListener(() -> {
            RPreference.getInstance(this).getString(Constants.REGISTRATION_KEY);
            // Copies the registration key from preferences into the signup data, since the join
            // request sends it.
            JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.registrationKey, RPreference.getInstance(this).getString(Constants.REGISTRATION_KEY));

            // joinChannel 0 goes to phone verification with the phone extra and type 0 (join); any
            // other channel goes on to the email screen.
            if (JoinMemberSet.getInstance().getIntValue(JoinMemberSet.Key.joinChannel) == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", getIntent().getStringExtra("phone"));
                bundle.putInt("type", 0);
                startActivity(InputVerifyCodeActivity.class, bundle);
            } else {
                startActivity(SignupEmailActivity.class);
            }
        });
        titleAgreement.setOnTitleBackClickListener(() -> {
            // On confirm, the task is cleared and restarted at CreateAccountActivity.
            DialogConfirm.show(this, getResources().getString(R.string.sure_to_cancel_title), getResources().getString(R.string.sure_to_cancel_content), true, () -> {
                Intent intent = new Intent(SignUpAgreementActivity.this, CreateAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                JoinMemberSet.getInstance().clear();
                startActivity(intent);
            });
        });

        getData();
    }

    private void getData() {
        Api.gets(Api.getService().getListOfBoardByAdvanSeqOrder(1, -1, 1, Api.getStatus(), "agreement", -1, LangTypeDefiner.find()), this, (isSuccess, call, response, res) -> {
            if (!isSuccess) {
                return;
            }

            // Items with any other boardStatus fall into neither list and get no row.
            List<BoardBean> requiredList = Stream.of(res.getEntity().getList()).filter(f -> f.getBoardStatus() == 1).toList();
            List<BoardBean> choiceList = Stream.of(res.getEntity().getList()).filter(f -> f.getBoardStatus() == 0).toList();

            for (int i = 0; i < requiredList.size(); i++) {
                BoardBean bean = requiredList.get(i);

                // The divider shows only under the last row of each group.
                containerCheck.addView(getCheckBoxView(bean, i == requiredList.size() - 1));
            }

            for (int i = 0; i < choiceList.size(); i++) {
                BoardBean bean = choiceList.get(i);

                containerCheck.addView(getCheckBoxView(bean, i == choiceList.size() - 1));
            }

            // Filled only once the response arrives, so all-agree changes nothing until the list
            // has loaded.
            checkBoxes.addAll(requiredCheckList);
            checkBoxes.addAll(choiceCheckList);
        });
    }

    private View getCheckBoxView(BoardBean bean, boolean isLast) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_signup_agreement, null);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        View divider = view.findViewById(R.id.divider);
        txtTitle.setText(String.format("%s (%s)", bean.getTitle(), getString(bean.getBoardStatus() == 1 ? R.string.require : R.string.choice)));
        txtTitle.setTag(R.id.TAG_AGREE_TITLE, bean.getTitle());
        txtTitle.setTag(R.id.TAG_AGREE_CONTENT, bean.getContents());
        txtTitle.setPaintFlags(txtTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtTitle.setOnClickListener(this);
        checkBox.setTag(bean.getBoardStatus());
        checkBox.setOnCheckedChangeListener(this);
        divider.setVisibility(isLast ? View.VISIBLE : View.GONE);

        // The box is registered while its view is built, so every call to this method adds to one
        // of the lists.
        if (bean.getBoardStatus() == 1) {
            requiredCheckList.add(checkBox);
        } else {
            choiceCheckList.add(checkBox);
        }

        return view;
    }

    private void shouldCheck() {
        // allMatch on an empty list is true, so when there are no required items, any checkbox
        // change enables Next.
        boolean isChecked = Stream.of(requiredCheckList).map(m -> m.isChecked()).allMatch(a -> a);
        titleAgreement.setNextEnabled(isChecked);

        isChecked = Stream.of(checkBoxes).map(m -> m.isChecked()).allMatch(a -> a);
        // Setting chkAllAgree here does not loop back, because its handler listens for clicks, not
        // for check changes.
        chkAllAgree.setChecked(isChecked);
    }

    @OnClick(R.id.chkAllAgree)
    private void clickAllAgree(View v) {
        boolean isChecked = chkAllAgree.isChecked();

        // Each setChecked fires onCheckedChanged, so shouldCheck runs once per box and leaves Next
        // matching the required boxes.
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Title and contents come from the tags set in getCheckBoxView, so only the title views
        // use this listener.
        String title = (String) v.getTag(R.id.TAG_AGREE_TITLE);
        String content = (String) v.getTag(R.id.TAG_AGREE_CONTENT);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        startActivity(AgreementActivity.class, bundle);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        shouldCheck();
    }

}
