/*
 * Shows the completion message after a chat report and, on OK, returns to the reported chat room.
 * It reuses the plan report's completion layout and swaps in the chat-specific text.
 */
package com.calledor.snaptour.police.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.chat.ui.ChatRoomActivity;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.google.common.primitives.Ints;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class ChatRoomPoliceCompleteActivity extends BaseActivity {

    @BindView private TextView txtReportComplete;

    @Extra private ChatRoomBean chatBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_complete);
        initView();
    }

    private void initView() {
        txtReportComplete.setText(getString(R.string.chat_police_complete));
    }

    /**
     * The room id, type and number are rebuilt from chatBean for ChatRoomActivity;
     * FLAG_ACTIVITY_CLEAR_TOP removes the report screens above a ChatRoomActivity if one is
     * already in the task.
     */
    @OnClick(R.id.bt_report_complete_ok)
    private void clickGoBack(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("roomId", chatBean.getRid());
        bundle.putString("roomType", chatBean.getRtype().toString());
        bundle.putInt("roomNo", Ints.checkedCast(chatBean.getChatRoomNo()));
        startActivity(ChatRoomActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
    }
}
