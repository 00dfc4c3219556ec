package com.calledor.snaptour.net.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import pyxis.uzuki.live.richutilskt.utils.RPreference;

/**
 * 파이어베이스 Instance ID Service를 구현한 부분으로 Token 주요 기능을 담당하는 클래스
 */
public class FCMService extends FirebaseInstanceIdService {

    /**
     * Also saves the token that exists at startup, in case no refresh callback fires for it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("FCM","FCMService is started!");
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        if (fcmToken == null || fcmToken.isEmpty()) {
            Log.d("FCM", "Token is not exist");
        } else {
            Log.d("FCM","Refreshed Token received");
            registerToken(fcmToken);

        }
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Get updated InstanceID token.
        String fcmToken = FirebaseInstanceId.getInstance().getToken(); // 푸시토큰 uniqID
        if (fcmToken == null || fcmToken.isEmpty()) {
            Log.d("FCM", "Token is not exist");
        } else {
            Log.d("FCM","Refreshed Token received");
            registerToken(fcmToken);
        }
    }

    /**
     * 토근받아오는 것 확인후 저장하는 부분
     *
     * @param fcmToken - User PUSH UniqID 값
     */
    private void registerToken(String fcmToken) {
        // Only non-empty tokens reach this point. Each call overwrites the previous value under
        // the same key.
        RPreference preference = RPreference.getInstance(this);
        preference.put("com.calledor.snaptour.withKey.regKey", fcmToken);
    }
}
