/*
 * Shows the confirmation screen after a plan report is sent; its OK button starts MainActivity in
 * a new, cleared task, so none of the report screens stay behind it.
 */
package com.calledor.snaptour.police.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.main.ui.MainActivity;

import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class BoardPoliceCompleteActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_complete);
    }

    @OnClick(R.id.bt_report_complete_ok)
    private void clickBack() {
        startActivity(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
