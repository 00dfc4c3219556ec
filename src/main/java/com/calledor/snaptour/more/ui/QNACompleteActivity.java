/*
 * Confirmation screen shown after a question is sent; its back button returns to QNAActivity.
 */
package com.calledor.snaptour.more.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class QNACompleteActivity extends BaseActivity {

    @BindView private Button btnBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_complete);
    }

    @OnClick(R.id.btn_back)
    private void clickBack(View v){
        Intent intent = new Intent(QNACompleteActivity.this, QNAActivity.class);
        // CLEAR_TOP finishes the activities above an existing QNAActivity, such as the write
        // screen and this one; without SINGLE_TOP that QNAActivity is itself recreated, so its
        // onCreate fetches a fresh list.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
