/*
 * The report arrives later from the callback of the me request, not from onLogin itself.
 * onActivityResult only forwards results to the Kakao session.
 */
package pyxis.uzuki.live.sociallogin.kakao;

import android.app.Activity;
import android.content.Intent;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.usermgmt.MeV2Response;
import com.kakao.usermgmt.UserManagement;

import pyxis.uzuki.live.sociallogin.SocialLogin;
import pyxis.uzuki.live.sociallogin.impl.OnResponseListener;
import pyxis.uzuki.live.sociallogin.impl.SocialType;

/**
 * Asks the Kakao SDK for the signed-in user and reports it with SocialType.KAKAO.
 */
public class KakaoLogin extends SocialLogin {

    public KakaoLogin(Activity activity, OnResponseListener responseListener) {
        super(activity, responseListener);
    }

    @Override public void onLogin() {
        // Read before the request so the callback can use it; a KakaoConfig must be registered for
        // KAKAO through addType.
        KakaoConfig config = (KakaoConfig) getConfig(SocialType.KAKAO);
        UserManagement.getInstance().me(new ResponseCallback<MeV2Response>() {
            @Override public void onFailure(ErrorResult errorResult) {
                // Any failure of the request becomes a FAILURE report through the null id.
                respond(SocialType.KAKAO, null, null);
            }

            @Override public void onSuccess(MeV2Response result) {
                // The email goes out only when the config asks for it; an empty id still ends as
                // FAILURE.
                respond(SocialType.KAKAO, result.getId(), config.isRequireEmail() ? result.getEmail() : null);
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its results here for the Kakao session to see them.
        Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
    }

    @Override public void onDestroy() {
    }
}
