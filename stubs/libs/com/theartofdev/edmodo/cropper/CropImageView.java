// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper): shows a
// preview of the image with the crop window over it (the outside dimmed, thirds drawn when the
// guidelines are on); dragging moves the window inside the image.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    /**
     * Only RECTANGLE here, while the library also has OVAL.
     */
    public enum CropShape { RECTANGLE }

    /**
     * Only ON here, while the library also has OFF and ON_TOUCH.
     */
    public enum Guidelines { ON }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect crop = new Rect();
    private Bitmap preview;
    private int imageWidth, imageHeight;
    private boolean guidelines;
    private float lastX, lastY;

    CropImageView(Context context) {
        super(context);
    }

    /** crop is in the image's pixels; preview may be a smaller copy of the image */
    void setImage(Bitmap preview, int imageWidth, int imageHeight, Rect crop, boolean guidelines) {
        this.preview = preview;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.crop.set(crop);
        this.guidelines = guidelines;
        invalidate();
    }

    Rect getCropRect() {
        return new Rect(crop);
    }

    private float scale() {
        return Math.min(getWidth() / (float) imageWidth, getHeight() / (float) imageHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (preview == null) return;
        float s = scale();
        float left = (getWidth() - imageWidth * s) / 2, top = (getHeight() - imageHeight * s) / 2;
        RectF image = new RectF(left, top, left + imageWidth * s, top + imageHeight * s);
        RectF window = new RectF(left + crop.left * s, top + crop.top * s, left + crop.right * s, top + crop.bottom * s);
        canvas.drawBitmap(preview, null, image, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, window.top, paint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        canvas.drawRect(window, paint);
        if (guidelines) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag that starts anywhere moves the window, and nothing resizes it, while the
        // library's view resizes the window when an edge or corner is dragged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && preview != null) {
            float s = scale();
            int dx = (int) ((event.getX() - lastX) / s), dy = (int) ((event.getY() - lastY) / s);
            lastX += dx * s;
            lastY += dy * s;
            crop.offset(Math.max(-crop.left, Math.min(dx, imageWidth - crop.right)),
                    Math.max(-crop.top, Math.min(dy, imageHeight - crop.bottom)));
            invalidate();
        }
        return true;
    }
}
