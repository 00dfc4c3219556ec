/*
 * Deletes the account: submit does nothing until the agreement box is checked, then asks the
 * server to withdraw the member, sends a member-quit tracking event, and after the user
 * acknowledges a dialog logs out and calls RichUtils.reboot.
 */
package com.calledor.snaptour.more.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import retrofit2.Call;

public class RemoveAccountActivity extends BaseActivity {

    @BindView TextView buttonSubmit;
    @BindView Button buttonCancel;
    @BindView CheckBox checkAgree;

    /**
     * Read when the activity object is constructed, so it holds the user signed in at that moment.
     */
    private MemberBean mMemberBean = BaseApplication.getInstance().getUserBean();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_account);
    }

    @OnClick(R.id.button_cancel)
    private void onClickCancel(){
        finish();
    }

    @OnClick(R.id.button_submit)
    private void onClickSubmit(){
        // An unchecked box makes submit a no-op with no message shown.
        if(checkAgree.isChecked() == false) return;

        Call call = Api.getService().withdrawMember(mMemberBean.getMemNo());
        Api.get(call, (success, call1, response, res) -> {
            if(!success) return;

            // Tracking is sent only after the server confirms the withdrawal.
            sendTracker(GoogleAnalyticsType.Member_Quit);

            showAlertDialog(getString(R.string.remove_account_contnet), (dialog, which) -> {
                // The local logout runs only from the dialog's button, so the session stays until
                // the user acknowledges it.
                BaseApplication.getInstance().logout();
                RichUtils.reboot(this);
            });
        });
    }

}
