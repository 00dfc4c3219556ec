/*
 * Builds a report about members of one chat room, which comes in as the chatBean extra. The member
 * button opens ChatRoomPoliceSelectActivity for a result, and the members it returns replace
 * memNoList. Next is enabled only while at least one member is chosen and the reason text is
 * non-empty, and this is rechecked after every edit and every returned selection. Next sends the
 * room number, the encoded member numbers, the user's number and the reason, and on success passes
 * the room on to ChatRoomPoliceCompleteActivity.
 */
package com.calledor.snaptour.police.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.utils.BeanUtils;
import com.google.common.primitives.Ints;

import java.util.ArrayList;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class ChatRoomPoliceActivity extends BaseActivity {

    public static final String EXTRA_MEMBER = "member";

    /**
     * Request code that ties the selection screen's result back in onActivityResult.
     */
    private static final int REQUEST_CODE = 93;

    @BindView private TextView txtChatRoomTitle;
    @BindView private TextView txtPoliceMember;
    @BindView private EditText editReason;

    @Extra private ChatRoomBean chatBean;
    private ArrayList<Bean> beanList;
    /**
     * Member numbers sent with the report; it starts empty, so next stays disabled until a
     * selection comes back.
     */
    private ArrayList<Integer> memNoList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_chat_room);
        init();
    }

    private void init() {
        String title = chatBean.getTitle();
        txtChatRoomTitle.setText(title);

        titleView.setNextEnabled(false);
        // Ints.checkedCast throws IllegalArgumentException if the room number does not fit in an
        // int, before any request is made.
        titleView.setOnTitleNextClickListener(() -> Api.get(
                Api.getService().policeChat(Ints.checkedCast(chatBean.getChatRoomNo()), Api.toEncode(memNoList), app.getUserNumber(),
                        1, editReason.getText().toString()),
                ((isSuccess, call, response, res) -> {
                    if (!isSuccess) return;
                    sendTracker(GoogleAnalyticsType.Police_Chat);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatBean", chatBean);
                    startActivity(ChatRoomPoliceCompleteActivity.class, bundle);
                })));
        titleView.setOnTitleBackClickListener(() -> DialogConfirm.show(this, R.string.cancel_police_chat_title,
                R.string.cancel_police_chat_content, true, this::finish));

        editReason.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkNextEnabled();
            }

            @Override public void afterTextChanged(Editable editable) {}
        });
    }

    @OnClick(R.id.bt_report_home)
    private void clickPoliceMember(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatBean", chatBean);
        startActivityForResult(ChatRoomPoliceSelectActivity.class, REQUEST_CODE, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled selection leaves the earlier choice and the enabled state untouched.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            beanList = (ArrayList<Bean>) data.getSerializableExtra(EXTRA_MEMBER);
            txtPoliceMember.setText(BeanUtils.joinExcluding(beanList, 5));
            txtPoliceMember.setTextColor(Color.BLACK);
            // 새로 선택한 회원 목록으로 교체
            memNoList.clear();
            for (Bean member : beanList) {
                memNoList.add(member.getMemberBean().getMemNo());
            }

            checkNextEnabled();
        }
    }

    /**
     * Reads both inputs fresh each time, so the text watcher and onActivityResult get the same
     * answer; for example, members chosen but an empty reason keeps next disabled.
     */
    private void checkNextEnabled() {
        if (memNoList.size() == 0 || TextUtils.isEmpty(editReason.getText())) {
            titleView.setNextEnabled(false);
        } else {
            titleView.setNextEnabled(true);
        }
    }
}
