// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (Android-Image-Cropper): shows the
// image with its crop window; OK cuts that part out of the full image, saves it as a JPEG in the
// cache directory and returns RESULT_OK with its file Uri; Cancel or back returns RESULT_CANCELED;
// an image that cannot be read returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropView = new CropImageView(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> crop());
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);

        // The image is decoded here on the main thread, while Android-Image-Cropper loads it in a
        // background task.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            int width = options.outWidth, height = options.outHeight;
            if (width <= 0 || height <= 0) throw new IOException("not an image: " + getIntent().getData());
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(width, height) / options.inSampleSize > 1024) options.inSampleSize *= 2;
            // EXIF orientation is not applied, so a photo appears as stored, while the library
            // turns it by its EXIF tag.
            Bitmap preview = decode(options);
            if (preview == null) throw new IOException("not an image: " + getIntent().getData());
            cropView.setImage(preview, width, height, window(width, height), getIntent().getBooleanExtra(CropImage.GUIDELINES, false));
        } catch (IOException e) {
            fail(e);
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        try (InputStream in = open()) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private InputStream open() throws IOException {
        InputStream in = getContentResolver().openInputStream(getIntent().getData());
        if (in == null) throw new IOException("cannot open " + getIntent().getData());
        return in;
    }

    // The first window: centred, inside the padding, of the fixed aspect ratio if any, and scaled
    // into the result size limits without leaving the image.
    private Rect window(int width, int height) {
        Intent options = getIntent();
        float padding = options.getFloatExtra(CropImage.PADDING, 0.1f);
        float w = width * (1 - 2 * padding), h = height * (1 - 2 * padding);
        if (options.getBooleanExtra(CropImage.FIX_ASPECT, false)) {
            int x = options.getIntExtra(CropImage.ASPECT_X, 1), y = options.getIntExtra(CropImage.ASPECT_Y, 1);
            float unit = Math.min(w / x, h / y);
            w = unit * x;
            h = unit * y;
        }
        float f = Math.min(1f, Math.min(options.getIntExtra(CropImage.MAX_W, Integer.MAX_VALUE) / w,
                options.getIntExtra(CropImage.MAX_H, Integer.MAX_VALUE) / h));
        f = Math.max(f, Math.max(options.getIntExtra(CropImage.MIN_W, 0) / w, options.getIntExtra(CropImage.MIN_H, 0) / h));
        f = Math.min(f, Math.min(width / w, height / h));
        int cw = Math.round(w * f), ch = Math.round(h * f);
        int left = (width - cw) / 2, top = (height - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    /**
     * Cutting and saving run on the main thread here, while the library crops in a background
     * task.
     */
    private void crop() {
        try (InputStream in = open()) {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
            Bitmap bitmap = decoder.decodeRegion(cropView.getCropRect(), new BitmapFactory.Options());
            decoder.recycle();
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        } catch (IOException e) {
            fail(e);
        }
    }

    private void fail(IOException e) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.ERROR, e));
        finish();
    }
}
