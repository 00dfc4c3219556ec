// Stand-in for com.theartofdev.edmodo.cropper (Android-Image-Cropper): starts CropImageActivity
// for an image and reads back the file Uri of the cropped image.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String PADDING = "padding", ASPECT_X = "aspectX", ASPECT_Y = "aspectY", FIX_ASPECT = "fixAspect",
            MIN_W = "minW", MIN_H = "minH", MAX_W = "maxW", MAX_H = "maxH", GUIDELINES = "guidelines", ERROR = "error";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The result a crop returned in onActivityResult, or null when it returned no data. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** file:// Uri of the cropped JPEG */
        public Uri getUri() {
            return uri;
        }
    }

    /**
     * Options of the crop window. The window starts centred, as large as the aspect ratio and the
     * padding allow, within the result size limits; the user can move it. There is no zoom and
     * no rotation, and the window is a rectangle.
     */
    public static final class ActivityBuilder {
        private final Uri source;
        private final Bundle options = new Bundle();

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** share of the image's width and height left free on each side, 0 to below 0.5 */
        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            options.putFloat(PADDING, ratio);
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            options.putInt(ASPECT_X, x);
            options.putInt(ASPECT_Y, y);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fix) {
            options.putBoolean(FIX_ASPECT, fix);
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean enabled) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allow) {
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int width, int height) {
            options.putInt(MIN_W, width);
            options.putInt(MIN_H, height);
            return this;
        }

        public ActivityBuilder setMaxCropResultSize(int width, int height) {
            options.putInt(MAX_W, width);
            options.putInt(MAX_H, height);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putBoolean(GUIDELINES, guidelines == CropImageView.Guidelines.ON);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class).setData(source).putExtras(options);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
