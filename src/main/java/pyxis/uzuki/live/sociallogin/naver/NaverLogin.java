/*
 * The login runs in two steps inside the OAuth handler. A failed OAuth is reported at once;
 * otherwise the access token fetches the profile, and its JSON is turned into a report. JSON that
 * cannot be read counts as a failed login.
 */
package pyxis.uzuki.live.sociallogin.naver;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import org.json.JSONException;
import org.json.JSONObject;

import pyxis.uzuki.live.sociallogin.SocialLogin;
import pyxis.uzuki.live.sociallogin.impl.OnResponseListener;
import pyxis.uzuki.live.sociallogin.impl.SocialType;

/**
 * Runs the Naver login, reads the profile of the signed-in user and reports it with
 * SocialType.NAVER.
 */
public class NaverLogin extends SocialLogin {
    private static final String PROFILE_URL = "https://openapi.naver.com/v1/nid/me";
    /**
     * A shared SDK instance; the constructor re-initialises it with this config each time a
     * NaverLogin is made.
     */
    private OAuthLogin oAuthLogin = OAuthLogin.getInstance();

    public NaverLogin(Activity activity, OnResponseListener responseListener) {
        super(activity, responseListener);
        NaverConfig config = (NaverConfig) getConfig(SocialType.NAVER);
        oAuthLogin.init(activity, config.getAuthClientId(), config.getAuthClientSecret(), config.getClientName());
    }

    @Override public void onLogin() {
        oAuthLogin.startOauthLoginActivity(activity, new OAuthLoginHandler() {
            @Override public void run(boolean success) {
                if (!success) {
                    respond(SocialType.NAVER, null, null);
                    return;
                }
                String body = oAuthLogin.requestApi(activity, oAuthLogin.getAccessToken(activity), PROFILE_URL);
                try {
                    // Text that is not JSON, or that lacks a "response" object, throws
                    // JSONException and lands in the catch.
                    JSONObject profile = new JSONObject(body).getJSONObject("response");
                    // A missing id becomes "", which respond treats as FAILURE, while a missing
                    // email stays null. The email is sent whenever it is present, since
                    // NaverConfig has no switch for it.
                    respond(SocialType.NAVER, profile.optString("id"), profile.optString("email", null));
                } catch (JSONException e) {
                    respond(SocialType.NAVER, null, null);
                }
            }
        });
    }

    /**
     * Left empty: the outcome comes through the handler given in onLogin.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override public void onDestroy() {
    }
}
