package com.calledor.snaptour.link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.more.ui.ChangePwActivity;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

/**
 * URI Scheme Interface Layer
 */
public class LinkActivity extends BaseActivity {
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkIntent(getIntent());
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIntent(intent);
    }

    /**
     * If there are URI Scheme Data in Intent, start the action.
     * @param intent intent data.
     */
    private void checkIntent(Intent intent) {
        if (intent == null) return;

        Uri uri = intent.getData();
        if (uri == null) return;

        // only the host is logged, the query may carry a reset token
        Log.d("LinkActivity", "host:" + uri.getHost());
        if (uri.getHost().equals("reset_password")) {
            startChangePwActivity(uri);
            finish();
        } else if (uri.getHost().equals("share")) {
            startLetsgoActivity(uri);
            finish();
        } else if (uri.getHost().equals("kakaolink")) {
            startLetsgoActivity(uri);
            finish();
        }
    }

    /**
     * Opens the shared plan, or the main screen if the plan number is missing or invalid.
     * @param uri link data.
     */
    private void startLetsgoActivity(Uri uri) {
        String type = uri.getQueryParameter("type");
        String planNo = uri.getQueryParameter("planNo");

        try {
            Bundle args = new Bundle();
            args.putInt("planNo", Integer.parseInt(planNo));
            startActivity(TourDetailActivity.class, args);
        } catch (Exception e) {
            startActivity(MainActivity.class);
        }
    }

    /**
     * Restarts the app on the password reset screen with the token from the link.
     * @param uri link data.
     */
    private void startChangePwActivity(Uri uri) {
        String token = uri.getQueryParameter("token");

        Bundle args = new Bundle();
        args.putString("token", token);
        args.putSerializable("type", ChangePwActivity.Type.RESET);
        Intent intent = new Intent(LinkActivity.this, ChangePwActivity.class);
        intent.putExtras(args);
        RichUtils.reboot(this, intent);
    }
}
