// Stand-in for the Kakao SDK 1.x login session (com.kakao.auth.Session). It never starts a Kakao
// screen, so it consumes no activity result.
package com.kakao.auth;

import android.content.Intent;

public class Session {
    private static final Session CURRENT = new Session();

    public static Session getCurrentSession() {
        return CURRENT;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
