/*
 * Supplies shared behaviour for the app's screens. It covers the portrait lock, view injection,
 * EventBus registration while visible, and sharing to Facebook, LINE and KakaoTalk. It also
 * provides alert dialogs, action sheets, analytics screen hits, activity-launch shortcuts and
 * photo or video picking. Results come back through overridable hooks: onActionSheetResult
 * receives sheet clicks, and the protected onTakePhotoResult receives a final file path after the
 * permission check, picker, path resolution and media scan. onActivityResult hands Kakao and
 * Facebook results to their SDKs through the callback manager created in onCreate.
 */
package com.calledor.snaptour.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.module.GlideInterface;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.utils.CommonEx;
import com.calledor.snaptour.utils.GlideRequests;
import com.calledor.snaptour.utils.InternalEx;
import com.calledor.snaptour.widget.TitleView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kakao.auth.Session;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pyxis.uzuki.live.actionsheet.ActionSheet;
import pyxis.uzuki.live.actionsheet.config.ActionSheetConfig;
import pyxis.uzuki.live.actionsheet.model.ActionButton;
import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.base.InjectActivity;
import pyxis.uzuki.live.richutilskt.impl.F0;
import pyxis.uzuki.live.richutilskt.utils.RPermission;
import pyxis.uzuki.live.richutilskt.utils.RPickMedia;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

/**
 * A {@link InjectActivity}
 */
@SuppressLint("Registered")
public class BaseActivity extends InjectActivity implements GlideInterface {

    /**
     * Filled by PyxInjector's view binding, not assigned in this class.
     */
    @BindView
    protected TitleView titleView;

    protected BaseApplication app;
    private CallbackManager callbackManager;

    /**
     * A shared injector instance taken from the library rather than one per activity.
     */
    protected PyxInjector injector = PyxInjector.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NyanCat.d("==========================\nActivity has create : %s\n==========================", getLocalClassName());

        // Every subclass is locked to portrait unless it changes orientation again after this
        // call.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        app = BaseApplication.getApplication(this);

        // Created before any share dialog can register a callback with it; onActivityResult
        // forwards Facebook results here.
        callbackManager = CallbackManager.Factory.create();

        // Passes the current user number, as a string, to the application on each activity
        // creation.
        app.setUserIdWithoutStop(String.valueOf(app.getUserNumber()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // kakao 관련 return code 처리 ( kakao 관련 return 값은 사용하지 않아요 )
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // Facebook 관련 return code 처리
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the application object on every resume.
        app = BaseApplication.getApplication(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // EventBus throws when a class has no subscriber methods. The empty catch lets such
            // subclasses start normally. Registration spans only the visible period from onStart
            // to onStop.
            EventBus.getDefault().register(this);
        } catch (Throwable t) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            // Unregister failures are swallowed the same way, for example when registration failed
            // in onStart.
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

    /**
     * 페이스북에 포스팅하기 위한 공유창을 쉽게 열기 위한 메소드
     *
     * @param msg
     */
    public void postAsFacebook(String msg, String link) {
        // Initializes the Facebook SDK lazily, using the app id from resources, when nothing has
        // initialized it yet.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(getString(R.string.facebook_id));
            FacebookSdk.sdkInitialize(this);
        }

        ShareDialog shareDialog = new ShareDialog(this);
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(getString(R.string.app_name))
                .setContentDescription(
                        msg)
                .setContentUrl(Uri.parse(link))
                .build();

        // All three callbacks are empty, so callers get no signal of success, cancel or error.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        shareDialog.show(content);
    }

    /**
     * 라인 메신저로 텍스트를 전송하는 메소드
     *
     * @param msg
     * @throws UnsupportedEncodingException
     */
    public void postAsLine(String msg) throws UnsupportedEncodingException {
        String url;

        // With LINE installed, the message is URL-encoded into LINE's text link, e.g. "hi there"
        // becomes "hi+there". Without LINE, the Play Store page for LINE is used instead.
        if (getPackageManager().getLaunchIntentForPackage("jp.naver.line.android") != null)
            url = "http://line.me/R/msg/text/" + URLEncoder.encode(msg, "UTF-8");
        else
            url = "https://play.google.com/store/apps/details?id=jp.naver.line.android";

        // The chosen URL opens through ACTION_VIEW; in the store case the message is not passed
        // on.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * 카데오챗으로 링크가 첨부된 메시지를 전송하는 메소드
     *
     * @param title
     * @param imageURL
     * @param description
     * @param targetUrl
     * @param webURL
     */
    public void postAsKakao(String title, String imageURL, String description, String targetUrl, String webURL) {
        // The same webURL serves as the execution parameters for both the Android and iOS links of
        // the feed card.
        FeedTemplate params = FeedTemplate
                .newBuilder(ContentObject.newBuilder(title,
                        imageURL,
                        LinkObject.newBuilder().setAndroidExecutionParams(webURL)
                                .setIosExecutionParams(webURL)
                                .build())
                        .setDescrption(description)
                        .build())
                .build();


        KakaoLinkService.getInstance().sendDefault(this, params, new ResponseCallback<KakaoLinkResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                // A failure opens the KakaoTalk store page only when KakaoTalk is not installed;
                // other failures are dropped silently.
                if (getPackageManager().getLaunchIntentForPackage("com.kakao.talk") == null) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.kakao.talk"));
                    startActivity(i);
                }
            }

            @Override
            public void onSuccess(KakaoLinkResponse result) {

            }
        });
    }

    /**
     * 구글 애널리틱스에 화면 조회를 기록하기위한 메소드
     *
     * @param type
     */
    public void sendTracker(GoogleAnalyticsType type) {
        Tracker t = app.getDefaultTracker();

        // The enum constant's toString() becomes the reported screen name.
        t.setScreenName(type.toString());

        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Pushes queued hits right away instead of waiting for the periodic dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /**
     * 내가 사용하기 쉬운 OK 버튼만 달린 AlertDialog 클래스
     *
     * @param msg
     */
    public void showAlertDialog(String msg) {
        showAlertDialog(msg, null);
    }

    /**
     * 내가 사용하기 쉬운 OK 버튼만 달린 AlertDialog 클래스
     *
     * @param resId
     */
    public void showAlertDialog(int resId) {
        showAlertDialog(getResources().getString(resId), null);
    }

    /**
     * 내가 사용하기 쉬운 OK 버튼만 달린 AlertDialog 클래스
     *
     * @param msg
     */
    public void showAlertDialog(String msg, DialogInterface.OnClickListener l) {
        // Null or empty messages show nothing, so callers may pass optional text unchecked. A null
        // listener leaves the OK button simply closing the dialog.
        if (TextUtils.isEmpty(msg)) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, l);
        builder.show();
    }

    /**
     * 액션시트를 표시하기 위한 메소드
     * <p>
     * 제목을 받습니다
     *
     * @param str
     * @return
     */
    public ActionSheet showSheet(String... str) {
        // The String, resource and ActionButton varargs overloads all end in the List overload,
        // which builds and shows the sheet.
        return showSheet(InternalEx.getActionButton(str));
    }

    public ActionSheet showSheet(@StringRes int... resId) {
        return showSheet(InternalEx.getActionButton(this, resId));
    }

    /**
     * 액션시트를 표시하기 위한 메소드
     * <p>
     * ActionButton 객체를 받습니다
     *
     * @param actionButton
     */
    public ActionSheet showSheet(ActionButton... actionButton) {
        return showSheet(CommonEx.convertVararg(actionButton));
    }

    /**
     * 액션시트를 표시하기 위한 메소드
     * <p>
     * ActionButton 객체를 받습니다
     *
     * @param buttonList
     */
    @SuppressWarnings("unchecked")
    public ActionSheet showSheet(List<ActionButton> buttonList) {
        ActionSheetConfig config = new ActionSheetConfig.Builder()
                .setItems(buttonList)
                .setCancelableOnTouchOutside(true)
                .setCancelButton(getString(R.string.cancel))
                .setOnActionButtonClickListener((sheet, button, position) -> onActionSheetResult(button, position))
                .build();

        return ActionSheet.show(this, getSupportFragmentManager(), config);
    }

    /**
     * 액션시트에 추가할 버튼을 만들기위한 메소드 ( 제목 / 글자색 에 따라 버튼을 만듬 )
     *
     * @param str
     * @return
     */
    public ActionButton getSheetButton(String str) {
        // Buttons default to black text.
        return getSheetButton(str, Color.BLACK);
    }

    public ActionButton getSheetButton(@StringRes int resId) {
        return getSheetButton(getString(resId), Color.BLACK);
    }

    public ActionButton getSheetButton(@StringRes int resId, int textColor) {
        return new ActionButton(getString(resId), textColor);
    }

    public ActionButton getSheetButton(String str, int textColor) {
        return new ActionButton(str, textColor);
    }

    protected void takePhoto(PhotoPickType type) {
        // The chosen picker runs only after the permission callback allows it.
        takePhotoWithinPermission(() -> {
            switch (type) {
                case CAMERA:
                    takePhotoFromCamera();
                    break;

                case GALLERY:
                    takePhotoFromGallery();
                    break;

                case VIDEOCAMERA:
                    takePhotoFromVideoCamera();
                    break;

                case VIDEOGALLERY:
                    takePhotoFromVideoGallery();
                    break;

            }
        });
    }


    protected void startActivity(Class<?> aClass) {
        startActivity(new Intent(this, aClass));
    }

    /**
     * The flag overloads use setFlags, so the given value replaces any flags on the new intent
     * rather than adding to them.
     */
    protected void startActivity(Class<?> aClass, int flag) {
        Intent intent = new Intent(this, aClass);
        intent.setFlags(flag);
        startActivity(intent);
    }

    protected void startActivity(Class<?> aClass, Bundle bundle) {
        Intent intent = new Intent(this, aClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startActivity(Class<?> aClass, int flag, Bundle bundle) {
        Intent intent = new Intent(this, aClass);
        intent.putExtras(bundle);
        intent.setFlags(flag);
        startActivity(intent);
    }

    protected void startActivityForResult(Class<?> aClass, int requestCode) {
        startActivityForResult(new Intent(this, aClass), requestCode);
    }

    protected void startActivityForResult(Class<?> aClass, int requestCode, int flag) {
        Intent intent = new Intent(this, aClass);
        intent.setFlags(flag);
        startActivityForResult(intent, requestCode);
    }

    protected void startActivityForResult(Class<?> aClass, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, aClass);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    protected void startActivityForResult(Class<?> aClass, int requestCode, int flag, Bundle bundle) {
        Intent intent = new Intent(this, aClass);
        intent.putExtras(bundle);
        intent.setFlags(flag);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Empty hook; subclasses override it to handle sheet clicks.
     */
    protected void onActionSheetResult(ActionButton button, int position) {

    }

    /**
     * Empty hook that receives the resolved file path of a picked photo or video. The private
     * overloads call it only when the picker reports success.
     */
    protected void onTakePhotoResult(String url, PhotoPickType type) {

    }

    private void takePhotoWithinPermission(F0 action) {
        // Camera and both storage permissions are requested together for every pick type, video
        // included.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // 결과 코드 2 는 권한 거부
        RPermission.instance.checkPermission(this, permissions, (result, perms) -> {
            // Result 2 is treated as denial; any other value goes on to the picker.
            if (result == 2) return;
            action.invoke();
        });
    }

    private void takePhotoFromCamera() {
        // Photo pickers feed the photo result path, while video pickers feed the video result
        // path.
        RPickMedia.instance.pickFromCamera(this, (resultCode, path) ->
                onTakePhotoResult(resultCode, path, PhotoPickType.CAMERA));
    }

    private void takePhotoFromGallery() {
        RPickMedia.instance.pickFromGallery(this, (resultCode, path) ->
                onTakePhotoResult(resultCode, path, PhotoPickType.GALLERY));
    }

    private void takePhotoFromVideoCamera() {
        RPickMedia.instance.pickFromVideoCamera(this, (resultCode, path) ->
                onTakeVideoResult(resultCode, path, PhotoPickType.VIDEOCAMERA));
    }

    private void takePhotoFromVideoGallery() {
        RPickMedia.instance.pickFromVideo(this, (resultCode, path) ->
                onTakeVideoResult(resultCode, path, PhotoPickType.VIDEOGALLERY));
    }

    private void onTakePhotoResult(int resultCode, String path, PhotoPickType type) {
        // 결과 코드 1 일 때만 처리
        if (resultCode != 1) return;

        Uri uri = Uri.parse(path);
        String realPath = path;

        if (uri != null) {
            try {
                // Converts the returned path into a file path; if that throws, the raw path is
                // kept.
                realPath = RichUtils.getRealPath(uri, this);
            } catch (Exception e) {
                realPath = path;
            }
        }

        // Only photos get fixPhotoDegree, and its return value replaces the path, so the scan and
        // the hook use the corrected file.
        realPath = CommonEx.fixPhotoDegree(this, realPath);

        RichUtils.requestMediaScanner(this, realPath);
        onTakePhotoResult(realPath, type);
    }

    private void onTakeVideoResult(int resultCode, String path, PhotoPickType type) {
        // 결과 코드 1 일 때만 처리
        if (resultCode != 1) return;

        // Unlike the photo path, this has no fallback and no rotation step; the resolved path goes
        // straight to the scan and the hook.
        path = RichUtils.getRealPath(Uri.parse(path), this);

        RichUtils.requestMediaScanner(this, path);
        onTakePhotoResult(path, type);
    }

    protected void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so calling this while the keyboard is already shown hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public GlideRequests Glide() {
        // Delegates to GlideInterface's default implementation.
        return GlideInterface.super.Glide();
    }

    @Override
    public void pauseRequest() {
        GlideInterface.super.pauseRequest();
    }

    /**
     * CAMERA and GALLERY take the photo result path; VIDEOCAMERA and VIDEOGALLERY take the video
     * result path.
     */
    public enum PhotoPickType {
        CAMERA,
        GALLERY,
        VIDEOCAMERA,
        VIDEOGALLERY
    }

}
