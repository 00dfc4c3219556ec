/*
 * Looks up only the last signed-in account and starts no sign-in flow, so onActivityResult and
 * onDestroy have nothing to do.
 */
package pyxis.uzuki.live.sociallogin.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import pyxis.uzuki.live.sociallogin.SocialLogin;
import pyxis.uzuki.live.sociallogin.impl.OnResponseListener;
import pyxis.uzuki.live.sociallogin.impl.SocialType;

/**
 * Reports the Google account signed in on the device with SocialType.GOOGLE, or a failure when
 * there is none.
 */
public class GoogleLogin extends SocialLogin {

    public GoogleLogin(Activity activity, OnResponseListener responseListener) {
        super(activity, responseListener);
    }

    @Override public void onLogin() {
        // Needs a GoogleConfig registered for GOOGLE through addType once an account is found.
        GoogleConfig config = (GoogleConfig) getConfig(SocialType.GOOGLE);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            // A null id makes respond report FAILURE with a null map.
            respond(SocialType.GOOGLE, null, null);
        } else {
            // The email is passed only when the config asks for it; otherwise the map holds EMAIL
            // mapped to null.
            respond(SocialType.GOOGLE, account.getId(), config.isRequireEmail() ? account.getEmail() : null);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override public void onDestroy() {
    }
}
