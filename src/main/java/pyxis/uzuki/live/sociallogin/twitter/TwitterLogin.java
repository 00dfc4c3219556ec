/*
 * Signs the user in with Twitter through the SDK's TwitterAuthClient and reports the outcome to
 * the OnResponseListener as a SocialType.TWITTER result. onLogin starts authorization against the
 * activity, and sign-in completes only after the host forwards its activity result through
 * onActivityResult.
 */
package pyxis.uzuki.live.sociallogin.twitter;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.HashMap;
import java.util.Map;

import pyxis.uzuki.live.sociallogin.SocialLogin;
import pyxis.uzuki.live.sociallogin.impl.OnResponseListener;
import pyxis.uzuki.live.sociallogin.impl.ResultType;
import pyxis.uzuki.live.sociallogin.impl.SocialType;
import pyxis.uzuki.live.sociallogin.impl.UserInfoType;

public class TwitterLogin extends SocialLogin {
    /**
     * The client that called authorize must also receive the forwarded activity result, so one
     * instance is kept as a field rather than made per call.
     */
    private TwitterAuthClient twitterAuthClient = new TwitterAuthClient();

    public TwitterLogin(Activity activity, OnResponseListener responseListener) {
        super(activity, responseListener);
    }


    @Override public void onDestroy() {
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onLogin() {
        twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                Map<UserInfoType, String> response = new HashMap<>();

                // The numeric user id is turned into text so both entries fit the String-valued
                // map.
                String id = String.valueOf(twitterSessionResult.data.getUserId());
                String name = twitterSessionResult.data.getUserName();

                response.put(UserInfoType.ID, id);
                response.put(UserInfoType.NAME, name);

                responseListener.onResult(SocialType.TWITTER, ResultType.SUCCESS, response);
            }


            @Override
            public void failure(TwitterException e) {
                // Failure passes a null map and drops the exception, so listeners must handle a
                // null response.
                responseListener.onResult(SocialType.TWITTER, ResultType.FAILURE, null);
            }
        });
    }
}
