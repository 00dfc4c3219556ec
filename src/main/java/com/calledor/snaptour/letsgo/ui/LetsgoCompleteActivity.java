/*
 * Final screen of the flow. Its button and the back key both launch the main screen in a new,
 * cleared task and then empty the shared InsPlanSet, so the next plan starts blank.
 */
package com.calledor.snaptour.letsgo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.main.ui.MainActivity;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class LetsgoCompleteActivity extends BaseActivity {

    @BindView private Button btnComplete;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letsgo_complete);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then clickComplete starts the main screen; passing
        // null is harmless because the view argument is never read.
        super.onBackPressed();
        clickComplete(null);
    }


    @OnClick(R.id.btnComplete)
    private void clickComplete(View view){
        startActivity(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        InsPlanSet.getInstance().clear();
    }

}
