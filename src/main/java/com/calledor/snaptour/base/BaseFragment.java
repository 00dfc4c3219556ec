/*
 * Base for the app's support fragments. It inflates the layout a subclass names, keeps the
 * fragment registered with the default EventBus while its view exists, and offers helpers for
 * analytics screen hits, bottom action sheets, activity launches, and photo or video picking.
 * sendTracker needs app, so it must run after onAttach. Picking is a chain: takePhoto asks for
 * camera and storage permissions, then starts the chosen picker, whose callback turns the returned
 * URI into a file path and passes it to the overridable onTakePhotoResult hook. Action sheet
 * clicks reach the onActionSheetResult hook in the same way.
 */
package com.calledor.snaptour.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.module.GlideInterface;
import com.calledor.snaptour.base.module.GlideInterfaceHelper;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.utils.CommonEx;
import com.calledor.snaptour.utils.GlideRequests;
import com.calledor.snaptour.utils.InternalEx;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import pyxis.uzuki.live.actionsheet.ActionSheet;
import pyxis.uzuki.live.actionsheet.config.ActionSheetConfig;
import pyxis.uzuki.live.actionsheet.model.ActionButton;
import pyxis.uzuki.live.pyxinjector.base.InjectSupportFragment;
import pyxis.uzuki.live.richutilskt.impl.F0;
import pyxis.uzuki.live.richutilskt.utils.RPermission;
import pyxis.uzuki.live.richutilskt.utils.RPickMedia;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

/**
 * Subclasses supply getLayoutResId and may override onActionSheetResult and onTakePhotoResult.
 * Both Glide methods delegate to GlideInterfaceHelper with this fragment.
 */
public abstract class BaseFragment extends InjectSupportFragment implements GlideInterface {
    /**
     * Set in onAttach only when the context is an Activity. Otherwise it stays null until such an
     * attach.
     */
    protected Activity activity;
    protected BaseApplication app;
    /**
     * The inflated layout, kept so getCreatedView can return it and onDestroyView can detach it.
     * It is null before onCreateView.
     */
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any exception from register is ignored. EventBus throws one, for instance, when the
        // class declares no @Subscribe method, and such a fragment then simply receives no events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept view from its current parent before the base class tears the view
        // down.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        // A failed unregister is swallowed the same way as a failed register.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }

        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the application object to be a BaseApplication; any other type throws
        // ClassCastException.
        app = (BaseApplication) context.getApplicationContext();

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    protected abstract int getLayoutResId();

    @NotNull
    @Override
    public View getCreatedView() {
        return rootView;
    }

    /**
     * Sends one screen-view hit, named by t.toString(), to the application's default tracker.
     */
    public void sendTracker(@NotNull GoogleAnalyticsType t) {
        Tracker tracker = app.getDefaultTracker();
        tracker.setScreenName(t.toString());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        try {
            // Asks Google Analytics to send queued hits now. Any failure is ignored, since the hit
            // was already handed to the tracker.
            GoogleAnalytics.getInstance(getContext()).dispatchLocalHits();
        } catch (Exception e) {
        }
    }

    /**
     * show Bottom action sheet
     */
    public ActionSheet showSheet(String...str) {
        // Each string becomes one button through InternalEx. Every showSheet overload ends in the
        // List version.
        return showSheet(InternalEx.getActionButton(str));
    }

    public ActionSheet showSheet(@StringRes int...resId) {
        // The string resources are resolved against the host activity, so this needs the fragment
        // to be attached.
        return showSheet(InternalEx.getActionButton(getActivity(), resId));
    }

    public ActionSheet showSheet(ActionButton... buttons) {
        return showSheet(CommonEx.convertVararg(buttons));
    }

    public ActionSheet showSheet(List<ActionButton> buttons) {
        // The sheet closes on a touch outside it, adds a cancel button labelled with
        // R.string.cancel, and forwards the clicked button and its index to onActionSheetResult.
        ActionSheetConfig config = new ActionSheetConfig.Builder()
                .setItems(buttons)
                .setCancelableOnTouchOutside(true)
                .setCancelButton(getString(R.string.cancel))
                .setOnActionButtonClickListener((sheet, button, position) -> onActionSheetResult(button, position))
                .build();

        // Shown through this fragment's getFragmentManager, and the shown sheet is returned to the
        // caller.
        return ActionSheet.show(getActivity(), getFragmentManager(), config);
    }

    /**
     * Hook for subclasses; it does nothing by default.
     */
    protected void onActionSheetResult(ActionButton b, int position) {}

    // action button in action sheet
    public ActionButton getSheetButton(String title) {
        // Buttons made from a title alone are black.
        return getSheetButton(title, Color.BLACK);
    }

    public ActionButton getSheetButton(@StringRes int title) {
        return getSheetButton(getString(title), Color.BLACK);
    }

    public ActionButton getSheetButton(@StringRes int title, int color) {
        return new ActionButton(getString(title), color);
    }

    public ActionButton getSheetButton(String title, int color) {
        return new ActionButton(title, color);
    }

    //picks
    protected void takePhoto(@NotNull final BaseActivity.PhotoPickType type) {
        // The picker starts only after the permission check passes. A type not listed in the
        // switch does nothing.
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
                default:
                    break;
            }
        });
    }

    /**
     * Override to receive the picked file path. Video picks arrive here too, with type VIDEOCAMERA
     * or VIDEOGALLERY.
     */
    protected void onTakePhotoResult(@Nullable String picUriPath, @NotNull BaseActivity.PhotoPickType type) {
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    protected void startActivity(Class<?> clazz, int flags) {
        Intent mIntent = new Intent(getActivity(), clazz);
        // setFlags replaces every flag on the intent rather than adding to them.
        mIntent.setFlags(flags);
        startActivity(mIntent);
    }

    protected void startActivity(Class<?> clazz, Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), clazz);
        // putExtras copies the bundle's entries into the intent's extras.
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    protected void startActivity(Class<?> clazz, int flags, Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), clazz);
        mIntent.putExtras(bundle);
        mIntent.setFlags(flags);
        startActivity(mIntent);
    }

    protected void startActivityForResult(Class<?> clazz, int requestCode) {
        // The result comes back to this fragment's onActivityResult with the given requestCode.
        startActivityForResult(new Intent(getActivity(), clazz), requestCode);
    }

    protected void startActivityForResult(Class<?> clazz, int requestCode, int flags) {
        Intent mIntent = new Intent(getActivity(), clazz);
        mIntent.setFlags(flags);
        startActivityForResult(mIntent, requestCode);
    }

    protected void startActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), clazz);
        mIntent.putExtras(bundle);
        startActivityForResult(mIntent, requestCode);
    }

    protected void startActivityForResult(Class<?> clazz, int requestCode, int flags, Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), clazz);
        mIntent.putExtras(bundle);
        mIntent.setFlags(flags);
        startActivityForResult(mIntent, requestCode);
    }

    private void takePhotoWithinPermission(F0 fc) {
        // All three permissions are requested together for every pick type, including gallery
        // picks.
        String[] permission = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        RPermission.instance.checkPermission(getActivity(), permission, (result, perms) -> {
            // 2: permission request was not granted
            if (result == 2)
                return;

            // Any result other than 2 counts as granted and runs the picker action.
            fc.invoke();
        });
    }

    private void takePhotoFromGallery() {
        // Gallery and camera callbacks go to the photo handler, which also fixes rotation.
        RPickMedia.instance.pickFromGallery(getActivity(), (resultCode, path) -> {
            onTakePhotoResult(resultCode, path, BaseActivity.PhotoPickType.GALLERY);
        });
    }

    private void takePhotoFromCamera() {
        RPickMedia.instance.pickFromCamera(getActivity(), (resultCode, path) -> {
            onTakePhotoResult(resultCode, path, BaseActivity.PhotoPickType.CAMERA);
        });
    }

    private void takePhotoFromVideoCamera() {
        // Video callbacks go to onTakeVideoResult, which skips the rotation step.
        RPickMedia.instance.pickFromVideoCamera(getActivity(), (resultCode, path) -> {
            onTakeVideoResult(resultCode, path, BaseActivity.PhotoPickType.VIDEOCAMERA);
        });
    }

    private void takePhotoFromVideoGallery() {
        RPickMedia.instance.pickFromVideo(getActivity(), (resultCode, path) -> {
            onTakeVideoResult(resultCode, path, BaseActivity.PhotoPickType.VIDEOGALLERY);
        });
    }

    // result 1: pick succeeded
    private void onTakePhotoResult(int result, String path, BaseActivity.PhotoPickType type) {
        // Any result other than 1 is dropped, so the public hook never fires for cancelled or
        // failed picks.
        if (result == 1) {
            // The picker's URI string is turned into a file-system path before further use.
            String realPath = RichUtils.getRealPath(Uri.parse(path), getActivity());
            // From here on, the path returned by fixPhotoDegree, not realPath, is the one scanned
            // and reported.
            String fixedPath = CommonEx.fixPhotoDegree(getActivity(), realPath);

            // Asks the media scanner to index the file so it appears in media listings.
            RichUtils.requestMediaScanner(getActivity(), fixedPath);
            onTakePhotoResult(fixedPath, type);
        }
    }

    private void onTakeVideoResult(int result, String path, BaseActivity.PhotoPickType type) {
        if (result == 1) {
            // Same flow as for photos, without the rotation step.
            String realPath = RichUtils.getRealPath(Uri.parse(path), getActivity());
            RichUtils.requestMediaScanner(getActivity(), realPath);
            onTakePhotoResult(realPath, type);
        }
    }

    @Override
    public GlideRequests Glide() {
        return GlideInterfaceHelper.Glide(this);
    }

    @Override
    public void pauseRequest() {
        GlideInterfaceHelper.pauseRequest(this);
    }
}
