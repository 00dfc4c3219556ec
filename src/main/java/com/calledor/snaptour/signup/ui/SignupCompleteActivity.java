/*
 * Ends the signup flow. The screen shows an HTML info text and loads the profile image stored
 * under image1 in JoinMemberSet, or the launcher icon when that value is empty. It then clears
 * JoinMemberSet, so the collected signup data is dropped once the screen is built. Each of the two
 * buttons starts its target screen in a fresh task, one opening UserInfoModifyActivity and the
 * other MainActivity.
 */
package com.calledor.snaptour.signup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.more.ui.UserInfoModifyActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.signup.JoinMemberSet;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.widget.HTMLTextView;

public class SignupCompleteActivity extends BaseActivity {

    @BindView
    private ImageView imgProfile;

    @BindView
    private HTMLTextView txtInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_complete);

        txtInfo.setHtmlText(R.string.signup_complete_2);

        // image1 has to be read here, before the clear() call at the end of onCreate resets the
        // shared set.
        if (!TextUtils.isEmpty(JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.image1))) {
            Glide().load(Api.getServerImagePath(JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.image1))).into(imgProfile);
        } else {
            Glide().load(R.mipmap.ic_launcher).into(imgProfile);
        }

        JoinMemberSet.getInstance().clear();
    }

    @OnClick(R.id.btnComplete)
    private void clickComplete() {
        // CLEAR_TASK combined with NEW_TASK makes Android finish the activities already in the
        // task, so Back from the new screen does not lead back into the signup steps.
        startActivity(UserInfoModifyActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @OnClick(R.id.btnStart)
    private void clickStart() {
        startActivity(MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
