/*
 * Application entry that sets up crash reporting, logging, social login, the talk client and its
 * managers at startup. It then routes the talk client's callbacks to the UI and timeout managers,
 * to EventBus refresh events or to a system notification. The client runs only while the app is in
 * the foreground and only once a usable user id has been set through setUserId or
 * setUserIdWithoutStop. The logged-in member is kept as JSON in RPreference under one key, so
 * login state, member number and alert settings are read back from storage on each call. mRoomId
 * marks the chat room on screen and suppresses notifications for it.
 */
package com.calledor.snaptour;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.calledor.snaptour.base.AlertActivity;
import com.calledor.snaptour.chat.RefreshChatEvent;
import com.calledor.snaptour.chat.RefreshChatListEvent;
import com.calledor.snaptour.manager.DataManager;
import com.calledor.snaptour.manager.TalkRoomManager;
import com.calledor.snaptour.manager.TalkTimeoutManager;
import com.calledor.snaptour.manager.TalkUiManager;
import com.calledor.snaptour.manager.TalkUserManager;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.utils.ActivityReference;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.CommonEx;
import com.calledor.snaptour.utils.ForegroundStatus;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.nyancat.NyanCatGlobal;
import pyxis.uzuki.live.nyancat.config.LoggerConfig;
import pyxis.uzuki.live.nyancat.config.TriggerTiming;
import pyxis.uzuki.live.richutilskt.utils.RPreference;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;
import pyxis.uzuki.live.sociallogin.SocialLogin;
import pyxis.uzuki.live.sociallogin.facebook.FacebookConfig;
import pyxis.uzuki.live.sociallogin.google.GoogleConfig;
import pyxis.uzuki.live.sociallogin.impl.SocialType;
import pyxis.uzuki.live.sociallogin.kakao.KakaoConfig;
import pyxis.uzuki.live.sociallogin.naver.NaverConfig;

import ra.genius.talk.client.TalkClient;
import ra.genius.talk.client.constants.TalkConstants;
import ra.genius.talk.client.dao.bean.TalkBean;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkRoomBean;
import ra.genius.talk.client.event.TalkEventListener;

public class BaseApplication extends Application implements TalkEventListener {
    /**
     * Preference key holding the logged-in member as a JSON string; an empty value means no user.
     */
    private static final String USER_DATA = "USER_DATA";
    /**
     * Set in onCreate; null before the application has been created.
     */
    private static BaseApplication INSTANCE;

    public static synchronized BaseApplication getInstance () {
        return INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so the static accessors getContext and getInstance work
        // for the rest of startup.
        mContext = this;
        INSTANCE = this;

        Fabric.with(this, new Crashlytics());
        NyanCatGlobal.breed(new LoggerConfig(getPackageName(), false, TriggerTiming.ALL));

        initSocial();

        // The listener is registered here, before any startClient call, so connection and message
        // callbacks reach this class.
        mTalkClient = TalkClient.instance(this);
        mTalkClient.setEventListener(this);

        // Each manager receives this application; the UI and timeout managers are driven from the
        // talk callbacks below.
        mDataManager = new DataManager(this);
        mTalkUiManager = new TalkUiManager(this);
        mTalkUserManager = new TalkUserManager(this);
        mTalkRoomManager = new TalkRoomManager(this);
        mTalkTimeoutManager = new TalkTimeoutManager(this);

        ForegroundStatus foregroundStatus = new ForegroundStatus();
        foregroundStatus.getChangeCallback().subscribe(isForeground -> {
            NyanCat.d("Change Foreground/Background status -> isForeground : %s", isForeground);
            // Only transitions act: background to foreground starts the client, foreground to
            // background stops it, and repeated same-state events do nothing. Because
            // mForegroundState starts false, the first foreground report starts the client.
            if (! mForegroundState) {
                if (isForeground) {
                    startClient();
                }
            } else {
                if (! isForeground) {
                    stopClient();
                }
            }
            // Recorded after the check so the next event is compared with this one.
            mForegroundState = isForeground;
        });
        // ForegroundStatus is passed to registerActivityLifecycleCallbacks, so it receives the
        // activity lifecycle events of this process.
        registerActivityLifecycleCallbacks(foregroundStatus);
        // sAnalytics must be set before getDefaultTracker is called, since that method
        // dereferences it.
        sAnalytics = GoogleAnalytics.getInstance(this);
        ActivityReference.initialize(this);
    }

    /**
     * Lazily creates one Tracker from the global_tracker XML config and reuses it; synchronized so
     * concurrent first calls don't build two.
     */
    public synchronized Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }

        return sTracker;
    }

    /**
     * Returns the context itself when it is already the application, otherwise casts its
     * application context.
     */
    public static BaseApplication getApplication (Context context) {
        if (context instanceof BaseApplication) {
            return (BaseApplication) context;
        }
        return (BaseApplication) context.getApplicationContext();
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    public TalkClient getClient () {
        return mTalkClient;
    }

    public TalkTimeoutManager getTalkTimeoutManager() {
        return mTalkTimeoutManager;
    }

    public TalkUiManager getTalkUiManager() {
        return mTalkUiManager;
    }

    public TalkUserManager getTalkUserManager() {
        return mTalkUserManager;
    }

    public TalkRoomManager getTalkRoomManager() {
        return mTalkRoomManager;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * A member number of 0 means logged out.
     */
    public boolean isUserLogin () {
        return getUserNumber() != 0;
    }

    public int getUserNumber () {
        MemberBean memberBean = getUserBean();
        return memberBean != null ? memberBean.getMemNo() : 0;
    }

    public MemberBean getUserBean () {
        // Parsed again on every call, so callers see the latest stored member; empty storage,
        // including after logout, gives a new MemberBean.
        String userBeanStr = RPreference.getInstance(this).getString(USER_DATA);
        return TextUtils.isEmpty(userBeanStr) ? new MemberBean() : new Gson().fromJson(userBeanStr, MemberBean.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex support before onCreate runs, so classes in secondary dex files can be
        // loaded during startup.
        MultiDex.install(this);
    }

    public void logout () {
        // Writing an empty string makes getUserBean treat the user as absent; the talk client is
        // not stopped here.
        RPreference.getInstance(this).put(USER_DATA, "");
    }

    public void setUserBean (MemberBean userBean) {
        // The bean is first passed through BeanUtils.conversionData, and the returned object is
        // what gets stored as JSON.
        MemberBean m = BeanUtils.conversionData(userBean);
        RPreference.getInstance(this).put(USER_DATA, new Gson().toJson(m));
    }

    public void setUserId(String userId) {
        // Stops any running session first so the client restarts under the new id; startClient
        // skips the restart when the id is blank or "0".
        stopClient();
        mUserId = userId;
        startClient();
    }

    /**
     * Sets the user id and starts the client without stopping it first.
     * @param userId
     */
    public void setUserIdWithoutStop (String userId) {
        mUserId = userId;
        startClient();
    }

    public void setRoomId(String roomId) {
        // Kept locally for notification suppression and kick handling, and forwarded to the client
        // when it exists.
        mRoomId = roomId;
        if (mTalkClient != null) {
            mTalkClient.setNowRid(roomId);
        }
    }

    public String getRoomId() {
        return CommonEx.getTrimmedString(mRoomId);
    }

    public void startClient() {
        // Blank and "0" ids count as no user, matching the 0-means-logged-out rule of
        // getUserNumber; for example setUserId("0") stops the client and leaves it stopped.
        if (! CommonEx.getTrimmedString(mUserId).equals("") && ! CommonEx.getTrimmedString(mUserId).equals("0")) {
            mTalkClient.start(mUserId);
        }
    }

    public void stopClient() {
        // Unconditional, unlike startClient; it runs on going to the background, on memory trim,
        // on termination and before a user id change.
        mTalkClient.stop();
    }

    @Override
    public void onConnected(TalkClient talkClient, String userId) {

    }

    @Override
    public void onInitialized(TalkClient talkClient, short vendorId, String userId, short platformId, int resultCode, String resultMessage) {
        // Only logs the handshake result; nothing here reacts to resultCode.
        NyanCat.d("onInitialized");
        NyanCat.d("vendorId %s", vendorId);
        NyanCat.d("userId %s", userId);
        NyanCat.d("platformId %s", platformId);
        NyanCat.d("resultCode %s", resultCode);
        NyanCat.d("resultMessage %s", resultMessage);
    }

    @Override
    public void onDisconnected(TalkClient talkClient, String userId) {

    }

    @Override
    public void onFailConnect(TalkClient talkClient, String userId) {

    }

    @Override
    public void onFailMessage(TalkClient talkClient, long identifier) {
        NyanCat.d("onFailMessage");
        // The identifier lets the UI manager mark that pending message as failed.
        NyanCat.d("identifier %s", identifier);
        // UI Event
        mTalkUiManager.fail(identifier);
    }

    @Override
    public void onSentMessage(TalkClient talkClient, TalkBean talkBean) {
        NyanCat.d("onSentMessage");
        // Sent events without a message bean are ignored.
        if (talkBean.getMessageBean() != null) {
            NyanCat.d("talkBean.getMessageBean() isn't null");
            talkBean.getMessageBean().print();
            // UI Event
            mTalkTimeoutManager.sent(talkBean.getMessageBean().getId());
            mTalkUiManager.sent(talkBean.getMessageBean());
        }
    }

    /**
     * 나의 나가기 이후 알림를 수신한다. - 응답처리
     */
    @Override
    public void onExitRoom(TalkClient talkClient, String rid) {
        NyanCat.d("onExitRoom");
        // Each of these room changes made by the user only posts RefreshChatEvent for EventBus
        // subscribers.
        EventBus.getDefault().post(new RefreshChatEvent());
    }

    /**
     *  나의 방폭 이후 알림를 수신한다. - 응답처리
     */
    @Override
    public void onKickRoom(TalkClient talkClient, String rid, ArrayList<String> members) {
        NyanCat.d("onKickRoom");
        EventBus.getDefault().post(new RefreshChatEvent());
    }

    /**
     * 나의 초대 이후 알림를 수신한다. - 응답처리
     */
    @Override
    public void onJoinRoom(TalkClient talkClient, String rid, String roomType, ArrayList<String> members) {
        NyanCat.d("onJoinRoom");
        EventBus.getDefault().post(new RefreshChatEvent());
    }

    @Override
    public void onReadMessage(TalkClient talkClient, TalkRoomBean talkRoomBean) {
        NyanCat.d("onReadMessage");
    }

    /**
     * 사용자가 클라이언트를 구동중일 때, 다른 유저들의 대화를 수신한다. - 응답처리
     */
    @Override
    public void onNotifyRecvMessage(TalkClient talkClient, TalkBean talkBean, boolean isHistory, boolean isReconnect) {
        // Messages reach the UI even when they are history; only the notification path below is
        // filtered.
        if (talkBean.getMessageBean() != null) {
            // UI Event
            mTalkUiManager.recvMessage(talkBean.getMessageBean());

            // History messages never produce a notification.
            if (isHistory) {
                return;
            }

            // A BoAlertNewChat of 0 in the stored member turns off chat notifications.
            if (getUserBean().getBoAlertNewChat() == 0) {
                return;
            }

            // Notifies only for rooms other than mRoomId; when no room is open, mRoomId is null,
            // equals returns false, and every new message notifies.
            if (! talkBean.getMessageBean().getRid().equals(mRoomId)) {
                NyanCat.e("onNotifyRecvMessage");
                notifyMessage(talkBean);
            }
        } else {
            // A room bean with status ROOM_STATUS_DELETE tears the room down in the UI and
            // refreshes the chat list; other room updates are ignored here.
            if (talkBean.getRoomBean() != null) {
                // 채팅방 삭제
                if (talkBean.getRoomBean().getStatus() == TalkConstants.ROOM_STATUS_DELETE) {
                    // UI Event
                    mTalkUiManager.destroy(talkBean.getRoomBean().getRid());
                    NyanCat.d("ROOM WILL BE DESTROYED: %s", talkBean.getRoomBean().getRid());
                    EventBus.getDefault().post(new RefreshChatListEvent());
                }
            }
        }
    }

    /**
     * Builds a high-priority notification for a message from another room; tapping it opens
     * AlertActivity with the room id in the roomId extra.
     */
    private void notifyMessage (TalkBean talkBean) {
        String senderName = talkBean.getMessageBean().getMsgDataBean().getSenderName();
        String msg = talkBean.getMessageBean().getMsg();

        String message = String.format(Locale.getDefault(), "%s : %s", senderName, msg);
        // Text over 40 characters is cut to 40 plus "...", so a 55-character "name : text" becomes
        // 43 characters; the TYPE_LETSGO text applies only to messages of 40 characters or fewer,
        // since it sits in the else branch.
        if (message.length() > 40) {
            message = message.substring(0, 40) + "...";
        } else if (talkBean.getMessageBean().getMsgType() == TalkConstants.TYPE_LETSGO) {
            message = "게시글 공유하기";
        }

        String rid = talkBean.getMessageBean().getRid();
        // The millisecond time cast to int is the PendingIntent request code, so each notification
        // gets its own PendingIntent and room extra instead of FLAG_UPDATE_CURRENT overwriting a
        // shared one.
        int uniqueId = (int) System.currentTimeMillis();
        NotificationManager notificationManager = RichUtils.getNotificationManager(this);
        // Android 8.0 and later need a channel; creating one whose id already exists keeps the
        // existing channel, so repeating this per message is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel("SnapTour-FCM", channelName, importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The channel id must match the one created above, or Android 8.0 and later will not show
        // the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "SnapTour-FCM");
        int color = ContextCompat.getColor(this, R.color.colorPrimary);

        Intent intent = new Intent(this, AlertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("roomId", rid);
        NyanCat.d("rid : " + rid);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentText(message)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setColorized(true)
                .setColor(color)
                .setSmallIcon(R.drawable.ic_stat_push_icon)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString()))
                .setVibrate(new long[]{0,1000})
                .setAutoCancel(true);
        // The fixed id 10140 makes each new chat notification replace the previous one rather than
        // stack.
        notificationManager.notify(10140, builder.build());
    }

    /**
     * @param b          나인가
     */
    @Override
    public void onNotifyExitRoom(TalkClient talkClient, String rid, String actionMemNo, boolean b, boolean delay) {
        NyanCat.d("onNotifyExitRoom");
        // Per the parameter doc, b marks the current user's own action, which onExitRoom already
        // handles; only exits by others post a refresh.
        if (b) {
            return;
        }
        // UI Event
        EventBus.getDefault().post(new RefreshChatEvent());
    }


    @Override
    public void onNotifyKickRoom(TalkClient talkClient, String rid, ArrayList<String> memNos, boolean b, boolean delay) {
        NyanCat.d("onNotifyKickRoom");
        if(b)
            return ;

        // If the current user is among the kicked members of the room on screen, the UI handles
        // the kick and no refresh is posted; e.g. mRoomId "r1", rid "r1", user 7 and memNos
        // ["3","7"] calls kick. The member number is compared as a decimal string.
        for(String uno : memNos) {
            if(this.mRoomId != null && this.mRoomId.equals(rid) && String.valueOf(BaseApplication.getApplication(BaseApplication.getContext()).getUserNumber()).equals(uno)) {
                mTalkUiManager.kick(memNos);
                return;
            }
        }

        // UI Event
        EventBus.getDefault().post(new RefreshChatEvent());
    }

    /**
     * 방참여자의 초대를 처리한다.
     */
    @Override
    public void onNotifyJoinRoom(TalkClient talkClient, String rid, String actionMemNo, boolean b, boolean delay) {
        NyanCat.d("onNotifyJoinRoom");
        if(b)
            return ;
        // UI Event
        EventBus.getDefault().post(new RefreshChatEvent());
    }



    @Override
    public void onNotifyReadMessage(TalkClient talkClient, TalkMessageBean talkMessageBean) {
        NyanCat.d("onNotifyReadMessage");
        // Null read notifications are dropped before reaching the UI manager.
        if(talkMessageBean == null)
            return ;

        // ui Event
        mTalkUiManager.read(talkMessageBean);
    }

    @Override
    public void onNotifyInfoRoom(TalkClient talkClient, String rid, String roomType, ArrayList<String> members) {
        // members must be non-null here, since toString is called on it.
        NyanCat.d("roomType: %s,member: %s", roomType, members.toString());

    }

    /**
     * Application context set in onCreate; static so getContext works without a Context argument.
     */
    private static Context mContext;

    /**
     * Last foreground state seen by the ForegroundStatus subscriber; starts false, meaning
     * background.
     */
    private boolean mForegroundState = false;

    private DataManager mDataManager;
    private TalkClient mTalkClient;
    private TalkUiManager mTalkUiManager;
    private TalkTimeoutManager mTalkTimeoutManager;

    private TalkUserManager mTalkUserManager;
    private TalkRoomManager mTalkRoomManager;

    /**
     * Talk user id; null until set, and startClient does nothing while it is blank or "0".
     */
    private String mUserId;
    /**
     * Room currently on screen; it suppresses notifications for that room and scopes kick
     * handling.
     */
    private String mRoomId;

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The client stops at these trim levels, reached while the app is in the background or
        // memory is low; the next foreground transition starts it again.
        if (level == Application.TRIM_MEMORY_BACKGROUND
                || level == Application.TRIM_MEMORY_COMPLETE
                || level == Application.TRIM_MEMORY_MODERATE) {
            stopClient();

        }
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on devices the client is
        // stopped by the background and trim paths instead.
        stopClient();
        super.onTerminate();
    }

    /**
     * Registers four social login providers after SocialLogin.init, which must come first; Kakao
     * asks for email, nickname and image, Facebook for email and friends, Google for email, and
     * Naver is given a client id, a secret and the app name.
     */
    private void initSocial () {
        SocialLogin.init(this);

        // initialize Kakao Login
        KakaoConfig kakaoConfig = new KakaoConfig.Builder()
                .setRequireEmail()
                .setRequireNickname()
                .setRequireImage()
                .build();

        SocialLogin.addType(SocialType.KAKAO, kakaoConfig);

        // initialize Facebook Login
        FacebookConfig facebookConfig = new FacebookConfig.Builder()
                .setApplicationId(getString(R.string.facebook_id))
                .setRequireEmail()
                .setRequireFriends()
                .build();

        SocialLogin.addType(SocialType.FACEBOOK, facebookConfig);

        // initialize Naver Login
        NaverConfig naverConfig = new NaverConfig.Builder()
                .setAuthClientId("YOUR_NAVER_CLIENT_ID")
                .setAuthClientSecret("YOUR_NAVER_CLIENT_SECRET")
                .setClientName(getString(R.string.app_name))
                .build();

        SocialLogin.addType(SocialType.NAVER, naverConfig);

        // initialize Google Login
        GoogleConfig googleConfig = new GoogleConfig.Builder()
                .setRequireEmail()
                .build();

        SocialLogin.addType(SocialType.GOOGLE, googleConfig);
    }
}
