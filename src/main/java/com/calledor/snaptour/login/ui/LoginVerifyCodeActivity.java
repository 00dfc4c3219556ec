/*
 * Screen for entering a verification code; it only sets its layout, so any input handling lives in
 * that layout or elsewhere.
 */
package com.calledor.snaptour.login.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;

public class LoginVerifyCodeActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_input_verify_code);
    }
}
