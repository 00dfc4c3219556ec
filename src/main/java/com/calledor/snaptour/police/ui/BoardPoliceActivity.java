/*
 * Lets the user write a report against one plan and its writer, and send it to the server. The
 * plan and member arrive as intent extras and fill the header. Typing enables the title bar's next
 * button only while the text is non-empty, and next posts the text with the plan number and the
 * current user's number. A successful post records an analytics event, opens the completion screen
 * and closes this one. Backing out goes through a confirmation dialog that names the writer.
 */
package com.calledor.snaptour.police.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.utils.BeanUtils;

import java.util.Locale;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;

public class BoardPoliceActivity extends BaseActivity {

    public static final String EXTRA_POLICE_PLAN = "planBean";
    public static final String EXTRA_POLICE_MEMBER = "memberBean";

    @BindView private TextView txtPlanTitle;
    @BindView private TextView txtWriter;
    @BindView private TextView txtAge;
    @BindView private EditText editContent;

    @Extra private PlanBean planBean;
    @Extra private MemberBean memberBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_write);
        init();
    }

    private void init() {
        txtPlanTitle.setText(planBean.getTitle());
        txtWriter.setText(memberBean.getNick());
        txtAge.setText(BeanUtils.getMemberInfoStringWithoutNick(memberBean));

        titleView.setNextEnabled(false);
        titleView.setOnTitleBackClickListener(this::onBackPressed);
        // The request fires on each tap of next; a failed response returns early and leaves the
        // screen open with the text in place, so it can be sent again.
        titleView.setOnTitleNextClickListener(() -> Api.get(
                Api.getService().policeBoard(planBean.getPlanNo(), app.getUserNumber(), 1,
                        editContent.getText().toString()),
                ((isSuccess, call, response, res) -> {
                    if (!isSuccess) return;
                    sendTracker(GoogleAnalyticsType.Police_Board);

                    startActivity(BoardPoliceCompleteActivity.class);

                    // Finishing here keeps the form out of the back stack, so leaving the
                    // completion screen does not return to a report already sent.
                    finish();
                })));

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                titleView.setNextEnabled(!editContent.getText().toString().isEmpty());
            }

            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override public void afterTextChanged(Editable editable) {}
        });

    }

    /**
     * The title bar's back button calls this too, so both ways out ask first; the screen closes
     * only when the dialog is confirmed.
     */
    @Override
    public void onBackPressed() {
        DialogConfirm.show(this, getString(R.string.board_police_cancel), String.format(
                Locale.getDefault(), getString(R.string.board_police_cancel_content), memberBean.getNick())
                , true, this::finish);
    }
}
