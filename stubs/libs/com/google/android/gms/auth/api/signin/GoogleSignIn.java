// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignIn, play-services-auth):
// the signed-in account is the one named by the system properties standin.sns.id and
// standin.sns.email; with no id nobody is signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String id = System.getProperty("standin.sns.id", "");
        return id.isEmpty() ? null : new GoogleSignInAccount(id, System.getProperty("standin.sns.email"));
    }
}
