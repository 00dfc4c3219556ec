/*
 * Checks password login for a known phone number. The screen is opened with the login id as its
 * phone extra. The right password logs in and saves the login, and a wrong one shows an error and
 * offers a reset. Members are seeded by phoneMember with the password abc123 and a fresh unique()
 * number.
 */
package com.calledor.snaptour.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.signup.JoinTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pyxis.uzuki.live.richutilskt.utils.RPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J13: logging in with the password of a known phone number. */
public class LoginInputPasswordActivityTest extends JoinTestBase {

    private static LoginInputPasswordActivity open(String id) {
        Bundle extras = new Bundle();
        extras.putString("phone", id);
        return screen(LoginInputPasswordActivity.class, new Intent().putExtras(extras));
    }

    @Test
    public void rightPasswordLogsIn() throws Exception {
        int n = unique();
        int memNo = phoneMember(loginId(n), "abc123", email(n), nick(n));
        LoginInputPasswordActivity screen = open(loginId(n));
        assertFalse(nextEnabled(screen));
        typeInput(screen, R.id.inputPw, "abc123");
        next(screen);
        // NEW_TASK with CLEAR_TASK makes the main screen replace the login screens on the back
        // stack.
        assertTrue(hasFlags(nextStarted(MainActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals(memNo, BaseApplication.getInstance().getUserNumber());
        RPreference prefs = RPreference.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(loginId(n), prefs.getString("param1"));
        assertEquals("abc123", prefs.getString("param2"));
        // A phone login is saved as the login id in param1 and the password in param2, with param3
        // false.
        assertFalse(prefs.getBoolean("param3"));
        // the password goes in the form body, not in the URL that servers and proxies log
        assertNull(Api.getService().loginWithId(loginId(n), "abc123").request().url().queryParameter("pw"));
    }

    @Test
    public void wrongPasswordIsShownAndResetOffered() throws Exception {
        int n = unique();
        phoneMember(loginId(n), "abc123", email(n), nick(n));
        LoginInputPasswordActivity screen = open(loginId(n));
        typeInput(screen, R.id.inputPw, "abc124");
        next(screen);
        // The error label appears only after the server answers, so it is polled for rather than
        // checked right after next.
        waitUntil(() -> screen.findViewById(R.id.txtWrongPw).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.wrong_password), text(screen, R.id.txtWrongPw));
        // A user number of 0 shows that the failed attempt signed no one in.
        assertEquals(0, BaseApplication.getInstance().getUserNumber());

        tap(screen, R.id.txtForgotPw);
        // The forgot link passes the same login id on as the phone extra.
        assertEquals(loginId(n), nextStarted(LoginResetPwActivity.class).getStringExtra("phone"));
    }
}
