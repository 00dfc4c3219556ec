/*
 * Gates the start of a plan-creation flow behind two agreement checkboxes and an all-agree box.
 * The screen empties the shared InsPlanSet singleton when it opens and keeps the title bar's Next
 * button disabled until the boxes allow it. Next stores type 10 and opens the date screen. Back,
 * from either the title bar or the system key, asks for confirmation; confirming wipes InsPlanSet
 * and restarts the main screen as a fresh task.
 */
package com.calledor.snaptour.letsgo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.utils.CommonEx;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class LetsgoAgreementActivity extends BaseActivity {
    @BindView private CheckBox chkAllAgree, chkAgree1, chkAgree2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        init();
    }

    protected int getLayoutResId() {
        return R.layout.activity_letsgo_agreement;
    }

    protected void init() {
        // Next stays off until allCheck enables it after a checkbox click.
        titleView.setNextEnabled(false);
        titleView.setOnTitleNextClickListener(() -> {
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.type, 10);
            startActivity(LetsgoDateActivity.class);
        });

        titleView.setOnTitleBackClickListener(this::clickBack);
        // Clearing here means each run of the flow starts from empty shared state, so values from
        // an abandoned plan do not reach the later screens.
        InsPlanSet.getInstance().clear();
    }

    @OnClick(R.id.chkAllAgree)
    private void clickAllAgree(View view){
        allCheck(1);
    }

    @OnClick(R.id.chkAgree1)
    private void clickAgree1(View view){
        allCheck(0);
    }

    @OnClick(R.id.chkAgree2)
    private void clickAgree2(View view){
        allCheck(0);
    }

    /**
     * Type 0 comes from the two individual boxes: Next and the all-agree box follow their combined
     * state. Any other type comes from the all-agree box: the single value from
     * CommonEx.isAnyNotChecked is pushed onto all three boxes and Next, so they match afterwards.
     */
    private void allCheck(int type){
        if(type == 0){
            titleView.setNextEnabled(CommonEx.isChecked(chkAgree1, chkAgree2));
            boolean isAllAgree = CommonEx.isChecked(chkAgree1, chkAgree2);
            chkAllAgree.setChecked(isAllAgree);
        }else{
            boolean isAllAgree = CommonEx.isAnyNotChecked(chkAgree1, chkAgree2);
            titleView.setNextEnabled(isAllAgree);
            chkAllAgree.setChecked(isAllAgree);
            chkAgree1.setChecked(isAllAgree);
            chkAgree2.setChecked(isAllAgree);
        }
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    /**
     * Used by both the title-bar back and the system back key; only the dialog's confirm action
     * clears the shared plan and leaves.
     */
    private void clickBack(){
        DialogConfirm.show(this,
                getString(R.string.letsgo_agreement_cancel_title),
                getString(R.string.letsgo_agreement_cancel_content),
                true,
                () -> {
                   InsPlanSet.getInstance().clear();
                   // NEW_TASK with CLEAR_TASK drops the existing back stack, so the user cannot
                   // return into the half-filled flow.
                   startActivity(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                });
    }

}
