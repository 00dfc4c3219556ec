/*
 * Signs a user in or up through Kakao, Facebook, Naver or Google. Each login module is created in
 * onCreate with this activity as its listener, gets every forwarded activity result and is torn
 * down in onDestroy. When a module reports back through onResult, the account id and email go to
 * checkLogin, which tries a server login by join channel and key. A success saves the login and
 * opens the main screen, while result code 5002 stores the sign-up data in JoinMemberSet and
 * starts the agreement screen.
 */
package com.calledor.snaptour.login.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBaseConstants;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.signup.ui.SignUpAgreementActivity;
import com.calledor.snaptour.utils.FacebookLogin;
import com.nhn.android.naverlogin.OAuthLogin;

import java.util.Map;

import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RPreference;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;
import pyxis.uzuki.live.sociallogin.google.GoogleLogin;
import pyxis.uzuki.live.sociallogin.impl.OnResponseListener;
import pyxis.uzuki.live.sociallogin.impl.ResultType;
import pyxis.uzuki.live.sociallogin.impl.SocialType;
import pyxis.uzuki.live.sociallogin.impl.UserInfoType;
import pyxis.uzuki.live.sociallogin.kakao.KakaoLogin;
import pyxis.uzuki.live.sociallogin.naver.NaverLogin;

/**
 * SNS Account Service
 */
public class CreateAccountSNSActivity extends BaseActivity implements OnResponseListener {
    private KakaoLogin kakaoModule;
    private FacebookLogin facebookModule;
    private NaverLogin naverModule;
    private GoogleLogin googleModule;
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_sns);
        // All four modules take this activity as their callback, so every provider ends in
        // onResult.
        kakaoModule = new KakaoLogin(this, this);
        facebookModule = new FacebookLogin(this, this);
        naverModule = new NaverLogin(this, this);
        googleModule = new GoogleLogin(this, this);

        // Logs the app's signing key hash through the NyanCat logger.
        NyanCat.d("keyHash: %s", RichUtils.getKeyHash(this));
    }

    /**
     * when click close button...
     */
    @OnClick(R.id.btnClose)
    private void clickBack() {
        finish();
    }

    /**
     * Move to Phone Account Sign Up Account
     * @param v view.
     */
    @OnClick(R.id.btnStartPhone) private void clickStartPhone(View v) {
        startActivity(CertificatePhoneActivity.class);
    }

    // facebook login
    @OnClick(R.id.btnFacebook) private void clickFacebook(View v) {
        facebookModule.onLogin();
    }

    // kakao login
    @OnClick(R.id.btnKakao) private void clickKakao(View v) {
        kakaoModule.onLogin();
    }

    // google login
    @OnClick(R.id.btnGoogle) private void clickGoogle(View v) {
        googleModule.onLogin();
    }

    // naver login
    @OnClick(R.id.btnNaver) private void clickNaver(View v) {
        // Naver goes through LogoutTask, so any stored Naver token is removed before a new login
        // starts.
        new LogoutTask().execute();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to all four modules without any filtering by request code, and only then to
        // the base class.
        facebookModule.onActivityResult(requestCode, resultCode, data);
        kakaoModule.onActivityResult(requestCode, resultCode, data);
        naverModule.onActivityResult(requestCode, resultCode, data);
        googleModule.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        facebookModule.onDestroy();
        kakaoModule.onDestroy();
        naverModule.onDestroy();
        googleModule.onDestroy();
    }

    /**
     * logs out of Naver in the background, then starts the Naver login.
     */
    @SuppressLint("StaticFieldLeak")
    private class LogoutTask extends AsyncTask<Void, Void, Void> {
        @Override protected Void doInBackground(Void... voids) {
            // Runs off the main thread, and onPostExecute then starts the login on the main
            // thread, so the login always follows the logout.
            OAuthLogin.getInstance().logoutAndDeleteToken(CreateAccountSNSActivity.this);
            return null;
        }

        @Override protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            naverModule.onLogin();
        }
    }

    @Override public void onResult(SocialType socialType, ResultType resultType, Map<UserInfoType, String> map) {
        // A result other than success, from any provider, only shows a toast and stops here.
        if (resultType != ResultType.SUCCESS) {
            Toast.makeText(app, R.string.create_sns_failed_login, Toast.LENGTH_SHORT).show();
            return;
        }

        // The provider's user id becomes the account key. If the map holds no email, null is
        // passed on.
        final String acKey = map.get(UserInfoType.ID);
        final String email = map.get(UserInfoType.EMAIL);

        switch (socialType) {
            case KAKAO: sendKakao(acKey, email); break;
            case NAVER: sendNaver(acKey, email); break;
            case FACEBOOK: sendFacebook(acKey, email); break;
            case GOOGLE: sendGoogle(acKey, email); break;
        }
    }

    // KAKAO
    private void sendKakao(String acKey, String email) {
        checkLogin(MemberBaseConstants.JOIN_CHANNEL_APP_KAKAO, acKey, email);
    }

    // NAVER
    private void sendNaver(String acKey, String email) {
        checkLogin(MemberBaseConstants.JOIN_CHANNEL_APP_NAVER, acKey, email);
    }

    // FACEBOOK
    private void sendFacebook(String acKey, String email) {
        checkLogin(MemberBaseConstants.JOIN_CHANNEL_APP_FACEBOOK, acKey, email);
    }

    // GOOGLE
    private void sendGoogle(String acKey, String email) {
        checkLogin(5, acKey, email);
    }

    /**
     * log in with the SNS key; if the account doesn't exist yet (5002), start sign up.
     */
    private void checkLogin(int joinChannel, String acKey, String email) {
        Api.gets(Api.getService().loginWithAcKey(joinChannel, acKey), this, false, (success, call, response, res) -> {
            if (success) {
                // Saves the channel, the key and a true flag that marks a social login, where the
                // phone password login writes false under the same flag.
                RPreference.getInstance(this).put("param1", String.valueOf(joinChannel));
                RPreference.getInstance(this).put("param2", String.valueOf(acKey));
                RPreference.getInstance(this).put("param3", true);

                app.setUserBean(res.getEntity());
                // Clearing the task leaves the main screen as the only activity, so Back does not
                // return to login.
                startActivity(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                // 5002 means no account exists for this key, so the channel, key and email are
                // kept in JoinMemberSet for the sign-up screens.
                if (res != null && res.getRcode() == 5002) {
                    JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.joinChannel, joinChannel);
                    JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.acKey, acKey);
                    JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.email, email);
                    startActivity(SignUpAgreementActivity.class);
                } else if (res != null){
                    showAlertDialog(res.getRmsg());
                }
            }
        });
    }
}
