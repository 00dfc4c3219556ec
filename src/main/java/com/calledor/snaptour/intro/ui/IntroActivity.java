/*
 * Serves as the launch screen: it starts two background services, asks for storage, camera and
 * location permissions, and then decides where the user goes next. If any permission is refused, a
 * dialog offers the system settings page or closes the app. Once permissions are granted, a queued
 * operation runs the chat DAO's updateMessageFailAll, and its callback starts retry. retry logs in
 * again with credentials saved in preferences and sends the user to MainActivity or
 * CreateAccountActivity.
 */
package com.calledor.snaptour.intro.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.login.ui.CreateAccountActivity;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.Res;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.fcm.FCMService;
import com.calledor.snaptour.service.CloseDetectorService;

import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.richutilskt.utils.RPermission;
import pyxis.uzuki.live.richutilskt.utils.RPreference;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import ra.genius.talk.client.dao.TalkDao;
import ra.genius.work.queue.Operation;
import ra.genius.work.queue.OperationQueue;

import retrofit2.Call;

public class IntroActivity extends BaseActivity {

    /**
     * All five permissions are checked in a single RPermission call, and one rejection is enough
     * to take the denied branch.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        // Both services are started before the permission check, so they run whatever the user
        // answers.
        startService(new Intent(this, CloseDetectorService.class));
        startService(new Intent(this, FCMService.class));

        checkPermission();
    }

    private void checkPermission() {
        RPermission.instance.checkPermission(this, permissions, (resultCode, rejectedPermissionList) -> {
            // 2: at least one permission was rejected
            if (resultCode == 2) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.intro_permission_denied)
                        .setPositiveButton(R.string.intro_permission_positive, (dialog, which) -> {
                            // Opens this app's system details page so the user can grant
                            // permissions by hand; finishing here means the next launch runs the
                            // check again from the start.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                            finish();
                        })
                        .setNegativeButton(R.string.intro_permission_negitive, (dialog, which) -> {
                            // Declining leaves the app without trying to log in.
                            finish();
                        })
                        .show();
            }
            else {
                NyanCat.d(RichUtils.getKeyHash(this));
                final TalkDao talkDao = TalkDao.instance(this);

                // Login starts from the operation's callback, so retry runs only after
                // updateMessageFailAll has returned; the Boolean result is ignored.
                OperationQueue.createQueue().addOperation(new Operation<Boolean>() {
                    @Override
                    public Boolean execute() {
                        talkDao.updateMessageFailAll();

                        return true;
                    }

                    @Override
                    public void callback(Boolean result) {
                        IntroActivity.this.retry();
                    }
                });
            }
        });
    }

    /**
     * Re-reads the three stored preference values on every call, so the retry button in the
     * failure dialog sends a fresh request built from current preferences.
     */
    private void retry() {
        String idOrJoinChannel = RPreference.getInstance(this).getString("param1");
        String pwOrAcKey = RPreference.getInstance(this).getString("param2");
        boolean isAcKeyLogin = RPreference.getInstance(this).getBoolean("param3");

        // If the app reports no logged-in user, the stored values are not used and the user goes
        // straight to the landing screen.
        if (!app.isUserLogin()) {
            goToLanding();
            return;
        }

        // When isAcKeyLogin is true, idOrJoinChannel must hold an integer string, or parseInt throws
        // NumberFormatException.
        Call<Res<MemberBean>> req = isAcKeyLogin ? Api.getService().loginWithAcKey(Integer.parseInt(idOrJoinChannel), pwOrAcKey) : Api.getService().loginWithId(idOrJoinChannel, pwOrAcKey);

        // A failure that still carries a parsed response body logs the user out; a failure without
        // one offers a retry instead, and success stores the returned member entity before opening
        // the main screen.
        Api.gets(req, (success, call, response, res) -> {
            if (!success) {
                if (res != null) {
                    app.logout();
                    goToLanding();
                }
                else {
                    // If building or showing the dialog throws, the user is logged out and sent to
                    // the landing screen, the same as answering no.
                    try {
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.intro_failed_to_autologin)
                                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                    // The dialog is dismissed before retrying so that a second
                                    // failure does not stack a new dialog on top of this one.
                                    dialog.dismiss();
                                    retry();
                                })
                                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                                    app.logout();
                                    goToLanding();
                                })
                                .show();
                    }
                    catch (Exception e) {
                        app.logout();
                        goToLanding();
                    }
                }
            }
            else {
                app.setUserBean(res.getEntity());
                goToMain();
            }
        });
    }

    /**
     * goToLanding and goToMain both wait 1000 ms on the UI thread before switching screens, which
     * keeps the intro layout visible for that extra second.
     */
    private void goToLanding() {
        RichUtils.runDelayedOnUiThread(() -> {
            startActivity(CreateAccountActivity.class);
            finish();
        }, 1000L);
    }

    private void goToMain() {
        RichUtils.runDelayedOnUiThread(() -> {
            Bundle parameter = new Bundle();
            // The notification-related extras pass from the launching intent to MainActivity;
            // missing int extras become 0 and a missing roomId stays null.
            parameter.putInt("planNo", getIntent().getIntExtra("planNo", 0));
            parameter.putInt("pushType", getIntent().getIntExtra("pushType", 0));
            parameter.putString("roomId", getIntent().getStringExtra("roomId"));
            parameter.putInt("chatRoomNo", getIntent().getIntExtra("chatRoomNo", 0));
            startActivity(MainActivity.class, parameter);
            finish();
        }, 1000L);
    }
}
