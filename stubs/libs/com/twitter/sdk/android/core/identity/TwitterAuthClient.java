// Stand-in for Twitter Kit's sign-in client (com.twitter.sdk.android.core.identity.TwitterAuthClient):
// authorizing answers as the account whose numeric id is the system property standin.sns.id, and
// fails when it is empty or not a number.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        String id = System.getProperty("standin.sns.id", "");
        if (id.matches("\\d+")) {
            callback.success(new Result<>(new TwitterSession(Long.parseLong(id), "user" + id)));
        } else {
            callback.failure(new TwitterException("not signed in"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
