/*
 * Runs the final signup step, in which the user picks a photo from the gallery or camera, crops it
 * to a square, previews it, and the Next button becomes enabled. Next uploads the cropped file,
 * stores the returned URL in JoinMemberSet, and sends one of two join requests chosen by
 * joinChannel. On success it saves values under param1–param3 in preferences and fetches the
 * member into the app. It then updates the registration key and hidden-birth flag in that order,
 * and finally opens SignupCompleteActivity on a cleared task. mLockUpload stays set across this
 * whole asynchronous chain, so repeated Next taps do not start a second upload.
 */
package com.calledor.snaptour.signup.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.Toast;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.constants.Constants;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.Res;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.MemberBaseConstants;
import com.calledor.snaptour.signup.JoinMemberSet;
import com.calledor.snaptour.utils.FileUtil;
import com.calledor.snaptour.utils.InternalEx;
import com.calledor.snaptour.widget.TitleView;
import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import pyxis.uzuki.live.actionsheet.ActionSheet;
import pyxis.uzuki.live.actionsheet.model.ActionButton;
import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RPreference;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class SignupPhotoActivity extends BaseActivity {
    /**
     * Kept so that onDestroy can dismiss a sheet that is still open.
     */
    private ActionSheet actionSheet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_photo);

        // Next starts disabled. Only a successful crop in handleCropResult enables it, and
        // choosing delete disables it again.
        titleView.setNextEnabled(false);
        titleView.setOnTitleNextClickListener(this::sendApi);
    }

    @BindView private TitleView titleView;
    @BindView private ImageView imgPhoto;

    /**
     * Set to true after a successful crop and back to false on delete. It decides whether the
     * delete option is offered.
     */
    private boolean isSelectPhoto = false;

    @OnClick(R.id.card) private void clickPhoto() {
        // Gallery and camera become indices 0 and 1. Delete is appended as index 2 only when a
        // photo is selected, which matches the cases in onActionSheetResult.
        List<ActionButton> actionButton = InternalEx.getActionButton(this, R.string.account_photo_gallery, R.string.account_photo_camera);
        if (isSelectPhoto) {
            actionButton.add(getSheetButton(getString(R.string.account_photo_delete), Color.RED));
        }
        actionSheet = showSheet(actionButton);
    }

    @Override
    protected void onActionSheetResult(ActionButton actionButton, int index) {
        switch (index) {
            case 0:
                takePhoto(PhotoPickType.GALLERY);
                break;
            case 1:
                takePhoto(PhotoPickType.CAMERA);
                break;
            case 2:
                // Restores the camera placeholder and disables Next, returning the screen to its
                // state before any photo was chosen.
                isSelectPhoto = false;
                imgPhoto.setImageBitmap(null);
                imgPhoto.setImageResource(R.drawable.bg_cam);
                titleView.setNextEnabled(false);
                break;
        }
    }

    @Override protected void onTakePhotoResult(String path, PhotoPickType type) {
        // The shorter side of the picked image sets both the minimum and maximum crop size, so the
        // result is exactly min×min. For example, 1920×1080 gives a 1080×1080 crop.
        int min = Math.min(RichUtils.getImageWidth(path), RichUtils.getImageHeight(path));

        NyanCat.d("TakePhotoResult callback: %s", type);

        CropImage.activity(Uri.fromFile(new File(path)))
                .setInitialCropWindowPaddingRatio(0)
                .setAspectRatio(1, 1)
                .setAutoZoomEnabled(false)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setFixAspectRatio(true)
                .setAllowRotation(false)
                .setMinCropResultSize(min, min)
                .setMaxCropResultSize(min, min)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cropper's result is handled here. Every other request code is left to the base
        // class through the super call above.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            handleCropResult(resultCode, result);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Dismisses a sheet that may still be showing, so it does not outlive this activity.
        if(actionSheet != null) {
            actionSheet.dismiss();
        }
    }

    /**
     * On RESULT_OK, the cropped file becomes mPath, the file sendApi uploads. The crop error code,
     * like any other result, leaves the previous photo and button state unchanged.
     */
    private void handleCropResult(int resultCode, final CropImage.ActivityResult result) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // cropped image is ready
                Uri resultUri = result.getUri();
                mPath = new File(resultUri.getPath());
                Glide.with(this).load(resultUri).into(imgPhoto);
                isSelectPhoto = true;
                titleView.setNextEnabled(true);
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE:
                break;
        }
    }

    private File mPath;
    /**
     * Set when an upload starts. It is cleared on upload failure, on join failure, or after the
     * member fetch succeeds.
     */
    private boolean mLockUpload = false;

    private void sendApi() {
        if(mLockUpload) return;
        mLockUpload = true;

        // Uploads only mPath. An empty or null result re-allows Next and shows a toast, while
        // otherwise the first image's URL becomes image1.
        FileUtil.uploadFile(Collections.singletonList(mPath), this, imageList -> {
            if(imageList != null && !imageList.isEmpty()) {
                JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.image1, imageList.get(0).getUrl());
                joinMember();
            } else {
                mLockUpload = false;
                Toast.makeText(this, R.string.failed_to_image_upload, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void joinMember() {
        // A joinChannel of 0 sends the app join request and then sets the channel to
        // JOIN_CHANNEL_APP_NORMAL, storing phone, pw and false. Any other value sends the external
        // request, storing the channel number as a string, acKey and true.
        if(JoinMemberSet.getInstance().getIntValue(JoinMemberSet.Key.joinChannel) == 0) {
            Api.gets(JoinMemberSet.getInstance().getApiRequest(), this, (success, call, response, res) -> {
                if(success) {
                    JoinMemberSet.getInstance().setValue(JoinMemberSet.Key.joinChannel, MemberBaseConstants.JOIN_CHANNEL_APP_NORMAL);
                    RPreference.getInstance(this).put("param1", JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.phone));
                    RPreference.getInstance(this).put("param2", JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.pw));
                    RPreference.getInstance(this).put("param3", false);
                    sendUserBean(res);
                } else {
                    mLockUpload = false;
                    if(res != null) {
                        showAlertDialog(res.getRmsg());
                    }
                }
            });
        } else {
            Api.gets(JoinMemberSet.getInstance().getApiExternalRequest(), this, (success, call, response, res) -> {
                if(success) {
                    RPreference.getInstance(this).put("param1", String.valueOf(JoinMemberSet.getInstance().getIntValue(JoinMemberSet.Key.joinChannel)));
                    RPreference.getInstance(this).put("param2", JoinMemberSet.getInstance().getStringValue(JoinMemberSet.Key.acKey));
                    RPreference.getInstance(this).put("param3", true);
                    sendUserBean(res);
                } else {
                    mLockUpload = false;
                    if(res != null) {
                        showAlertDialog(res.getRmsg());
                    }
                }
            });
        }
    }

    /**
     * Passes the Integer entity from the join response as both arguments of getMemberCooked. The
     * resulting bean is stored in the app before the chain continues.
     */
    private void sendUserBean(Res<Integer> res) {
        Api.gets(Api.getService().getMemberCooked(res.getEntity(), res.getEntity()), (success, call, response, resBean) -> {
            if(success) {
                mLockUpload = false;
                app.setUserBean(resBean.getEntity());
                updateRegistrationKey();
            }
        });
    }

    /**
     * Sends the stored registration key, or an empty string if none is saved. The next step runs
     * whether or not this call succeeds.
     */
    private void updateRegistrationKey() {
        String key = RPreference.getInstance(this).getString(Constants.REGISTRATION_KEY, "");
        Api.get(Api.getService().uptMemberForRegistrationKey(app.getUserNumber(), MemberBaseConstants.DEVICE_TYPE_ANDROID, key),
                (success, call, response, resBean) -> updateBoHiddenBirth());
    }

    /**
     * Marks the birth date hidden on the server and in the local bean regardless of the call's
     * success. It then starts the complete screen with NEW_TASK|CLEAR_TASK so the signup screens
     * leave the back stack.
     */
    private void updateBoHiddenBirth() {
        Api.get(Api.getService().uptMemberForBoHiddenBirth(app.getUserNumber(), 1),
                (success, call, response, resBean) -> {
                    MemberBean user = app.getUserBean();
                    user.setBoHiddenBirth(1);
                    app.setUserBean(user);
                    startActivity(SignupCompleteActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                });
    }
}
