package com.calledor.snaptour.net.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.AlertActivity;
import com.calledor.snaptour.net.api.Api;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

/**
 * Custom Data Message 설정<br>
 * 백그라운드&포그라운드 상태에서 모두 데이터 메시지 수신
 */
public class FCMMessagingService extends FirebaseMessagingService {
    /**
     * Expects the payload as a JSON string under the data key "message". A notification is posted
     * when that JSON parses.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FCM","From: " + remoteMessage.getFrom());

        /// 받은 메시지가 데이터 값을 가지고 있는경우
        if (remoteMessage.getData().size() > 0) {
            String title, message, imgPath; // 받을 데이터 타이틀, 내용, 이미지 주소
            int type, chatNo = 0, planNo = 0; // 푸쉬타입, 채팅방 번호, 플랜 번호
            Log.d("FCM","Message data payload: " + remoteMessage.getData());

            // JSONObject 형태의 데이터 추출
            String firebaseMessage = remoteMessage.getData().get("message");
            // A null result is treated as a parse failure, and the message is dropped without a
            // notification.
            JSONObject jsonObject = RichUtils.createJSONObject(firebaseMessage);
            if (jsonObject != null) {
                // JSONObject 에서 필요한 데이터 파싱 실시
                type = RichUtils.getJSONInt(jsonObject,"type");
                title = RichUtils.getJSONString(jsonObject,"title");
                message = RichUtils.getJSONString(jsonObject,"extra1");
                imgPath = RichUtils.getJSONString(jsonObject,"imgPath");

                // 푸시 타입에 따라 extra3 에서 채팅방 번호 또는 플랜 번호를 읽음
                if (type == 10) {
                    // extra3 에 이스케이프된 JSON 으로 채팅방 번호가 들어있음
                    String chatData = RichUtils.getJSONString(jsonObject,"extra3").replace("\\", "");
                    // For type 10, extra3 holds escaped JSON, so backslashes are removed before
                    // parsing. For example, {\"chatRoomNo\":5} becomes {"chatRoomNo":5}, which
                    // gives chatNo = 5.
                    JSONObject chatObject = RichUtils.createJSONObject(chatData);
                    chatNo = RichUtils.getJSONInt(chatObject,"chatRoomNo");

                } else if (type == 1) {
                    // 채팅 푸시에 대한 데이터 받기
                    String chatData = RichUtils.getJSONString(jsonObject,"extra3");
                    // For types 1, 2, 3 and 7, extra3 is a plain number. An empty value leaves the
                    // number at 0, and non-numeric text makes Integer.parseInt throw
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(chatData))
                        chatNo = Integer.parseInt(chatData);

                } else if (type == 2) {
                    String planData = RichUtils.getJSONString(jsonObject,"extra3");
                    if (!TextUtils.isEmpty(planData))
                        planNo = Integer.parseInt(planData);

                } else if (type == 3) {
                    String planData = RichUtils.getJSONString(jsonObject,"extra3");
                    if (!TextUtils.isEmpty(planData))
                        planNo = Integer.parseInt(planData);

                } else if (type == 7) {
                    // Type 7 also stores its extra3 number in planNo, not in a separate field.
                    String adData = RichUtils.getJSONString(jsonObject,"extra3");
                    if (!TextUtils.isEmpty(adData))
                        planNo = Integer.parseInt(adData);
                }

                // 알림에 함께 넘길 부가 데이터
                Map<String, Object> bundle = new HashMap<>();
                // These three keys are the extras AlertActivity receives. chatRoomNo and planNo
                // stay 0 for any type that did not set them.
                bundle.put("pushType", type);
                bundle.put("chatRoomNo", chatNo);
                bundle.put("planNo", planNo);

                // An imgPath adds its picture from the server; without one, or when it can't be
                // loaded, the notification goes without it.
                Bitmap image = null;
                if (!TextUtils.isEmpty(imgPath)) {
                    try {
                        image = Picasso.get().load(Api.getServerImagePath(imgPath)).get();
                    } catch (IOException e) {
                        Log.d("FCM", "Picture not loaded: " + e.getMessage());
                    }
                }
                showNotification(title, message, image, bundle);
            }
        }
    }

    /**
     * 데이터 전송받고 넘어온 내용에 대해 알림하는 내용
     * 타이틀, 메시지, 첨부사진을 받아서 처리하는 부분
     *
     * @param title 타이틀
     * @param message 내용
     * @param image 첨부사진 비트맵
     * @param bundle 푸시타입 같이 넘길 부가 데이터
     */
    private void showNotification(String title, String message, Bitmap image, Map<String, Object> bundle) {
        NotificationManager manager = RichUtils.getNotificationManager(this);

        // Channels exist only from Android O on. The channel id must match the id given to the
        // builder below, or the notification has no channel there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String appName = getString(R.string.app_name);
            String pushName = getString(R.string.app_name);
            NotificationChannel fcmChannel = new NotificationChannel("SnapTour-FCM", appName, NotificationManager.IMPORTANCE_HIGH);
            fcmChannel.setDescription(pushName);
            manager.createNotificationChannel(fcmChannel);
        }
        // The int cast keeps only the low 32 bits of the clock. A different request code per
        // message stops FLAG_UPDATE_CURRENT from overwriting the extras of earlier pending
        // intents.
        int pendingId = (int) System.currentTimeMillis();
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this, "SnapTour-FCM");

        // 푸시노티피케이션을 만들어 주는 부분
        Intent intent;
        Bundle bundleAll = new Bundle();
        intent = new Intent(this, AlertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); // 중복실행을 방지한다.

        // An empty map leaves an empty Bundle, so the intent still carries no stale extras.
        if (!bundle.isEmpty()) {
            bundleAll = RichUtils.putMap(bundle);
        } // 메시지 내용을 가지고 있는 bundle을 생성
        intent.putExtras(bundleAll);

        int colorInt = ContextCompat.getColor(this, R.color.colorPrimary);
        PendingIntent pendingUrl = PendingIntent.getActivity(this, pendingId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the notification
        notiBuilder
                .setSmallIcon(R.drawable.ic_stat_push_icon)
                .setContentText(message)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingUrl)
                .setColor(colorInt) // 컬러 액센트
                .setColorized(true) // 색상 코드를 알림에 적용
                .setWhen(System.currentTimeMillis()) // 메시지를 받은 현재 시간 넣기
                .setPriority(NotificationCompat.PRIORITY_HIGH) // 푸시는 높은 수준으로
                .setSound(Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString())) // 노티 사운드를 기본값으로
                .setVibrate(new long[] {0, 1000}) // 0ms 대기 후 1초 진동
                .setAutoCancel(true); // 푸시 확인하면 자동 삭제할것을 설정

        // 첨부된 사진이 있다면 빅픽쳐로 만들어 주기
        if (image != null) {
            // noti Image 추가
            NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle(notiBuilder);
            pictureStyle.setBigContentTitle(title);
            pictureStyle.setSummaryText(message);
            pictureStyle.bigPicture(image);
            pictureStyle.bigLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        }

        // The id is fixed, so each new push replaces the previous one instead of stacking.
        int noti_service_id = 10140;
        manager.notify(noti_service_id, notiBuilder.build());
    }
}
