// Stand-in for the Naver login SDK (com.nhn.android.naverlogin.OAuthLogin): signing in gives a token
// for the account named by the system properties standin.sns.id and standin.sns.email, and fails
// when no id is set; the profile API answers that account without a network call.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthLogin {
    private static final OAuthLogin INSTANCE = new OAuthLogin();
    private String accessToken;

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        String id = System.getProperty("standin.sns.id", "");
        accessToken = id.isEmpty() ? null : "standin-" + id;
        handler.run(accessToken != null);
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public boolean logoutAndDeleteToken(Context context) {
        accessToken = null;
        return true;
    }

    /** Answers the profile API ("/v1/nid/me") in its JSON form for any url. */
    public String requestApi(Context context, String accessToken, String url) {
        try {
            JSONObject profile = new JSONObject()
                    .put("id", System.getProperty("standin.sns.id"))
                    .put("email", System.getProperty("standin.sns.email"));
            return new JSONObject().put("resultcode", "00").put("response", profile).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
