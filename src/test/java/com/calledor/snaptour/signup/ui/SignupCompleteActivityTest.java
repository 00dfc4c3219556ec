package com.calledor.snaptour.signup.ui;

import android.content.Intent;

import com.calledor.snaptour.R;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.more.ui.UserInfoModifyActivity;
import com.calledor.snaptour.signup.JoinTestBase;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J11: the finished sign-up leads to the profile editor or the main screen, each as a new task. */
public class SignupCompleteActivityTest extends JoinTestBase {

    @Test
    public void leadsToProfileOrMain() {
        SignupCompleteActivity screen = screen(SignupCompleteActivity.class, null);
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        tap(screen, R.id.btnComplete);
        assertTrue(hasFlags(nextStarted(UserInfoModifyActivity.class), newTask));
        tap(screen, R.id.btnStart);
        assertTrue(hasFlags(nextStarted(MainActivity.class), newTask));
    }
}
