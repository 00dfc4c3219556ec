/*
 * Links the Facebook SDK to the SocialLogin callbacks: the constructor registers a result callback
 * with the shared LoginManager, onLogin starts the login, and the host's forwarded activity result
 * drives that callback. A success starts an asynchronous Graph request, and respond runs only when
 * that request returns; cancel and error respond at once with no id or email. onDestroy
 * unregisters, so the shared LoginManager stops calling this instance.
 */
package com.calledor.snaptour.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import pyxis.uzuki.live.sociallogin.SocialLogin;
import pyxis.uzuki.live.sociallogin.facebook.FacebookConfig;
import pyxis.uzuki.live.sociallogin.impl.OnResponseListener;
import pyxis.uzuki.live.sociallogin.impl.SocialType;

/**
 * Wraps the Facebook SDK login flow and reports every outcome to responseListener with
 * SocialType.FACEBOOK.
 */
public class FacebookLogin extends SocialLogin {
    /**
     * One manager per instance; the same object must be registered and fed the activity results.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    public FacebookLogin(Activity activity, OnResponseListener responseListener) {
        super(activity, responseListener);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override public void onSuccess(LoginResult loginResult) {
                // id and email come from the Graph "me" request made with the new token.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) ->
                        respond(SocialType.FACEBOOK, object == null ? null : object.optString("id"),
                                object == null ? null : object.optString("email", null)));
                // Only id and email are requested; when email is absent, optString's fallback
                // makes it null, and a failed request gives a null object and so two nulls.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override public void onCancel() {
                respond(SocialType.FACEBOOK, null, null);
            }

            @Override public void onError(FacebookException error) {
                respond(SocialType.FACEBOOK, null, null);
            }
        });
    }

    @Override public void onDestroy() {
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    /**
     * The login completes only after the host activity forwards its result here.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onLogin() {
        // The FACEBOOK config must be a FacebookConfig, or this cast throws.
        FacebookConfig config = (FacebookConfig) getConfig(SocialType.FACEBOOK);
        LoginManager.getInstance().logInWithReadPermissions(activity, config.getPermissions());
    }
}
