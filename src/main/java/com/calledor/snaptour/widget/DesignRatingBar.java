/*
 * Draws a five-star rating from one drawable. setFilledIconRes supplies the icon and asks for a
 * new measure, and setRating snaps the value to halves. onDraw paints each star faded, then
 * overlays an opaque copy clipped to the part of that star that is filled. Nothing is drawn until
 * an icon is set.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars showing a rating from 0 to 5 in halves. Empty stars are the filled icon, faded.
 */
public class DesignRatingBar extends View {

    private static final int STARS = 5;

    private Drawable filledIcon;
    private float rating = 0;

    public DesignRatingBar(Context context) {
        super(context);
    }

    public DesignRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilledIconRes(@DrawableRes int resId) {
        filledIcon = ContextCompat.getDrawable(getContext(), resId);
        requestLayout();
        invalidate();
    }

    public void setRating(float rating) {
        // Rounds to the nearest half, then clamps to 0..5: 3.3 gives round(6.6)=7, so 3.5; 3.2
        // gives 3.0; 7 gives 5.
        this.rating = Math.max(0, Math.min(STARS, Math.round(rating * 2) / 2f));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A missing icon, or one with no intrinsic height (-1), measures the stars as zero tall.
        int star = filledIcon == null ? 0 : Math.max(filledIcon.getIntrinsicHeight(), 0);
        int height = resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int size = height - getPaddingTop() - getPaddingBottom();
        // The width asks for five squares whose side is the resolved height less padding.
        setMeasuredDimension(resolveSize(size * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (filledIcon == null) {
            return;
        }
        // Stars are square and must fit both the inner height and a fifth of the inner width.
        int size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight()) / STARS);
        for (int i = 0; i < STARS; i++) {
            int left = getPaddingLeft() + i * size;
            filledIcon.setBounds(left, getPaddingTop(), left + size, getPaddingTop() + size);
            // How much of star i is lit: a rating of 3.5 gives 1 for stars 0 to 2, 0.5 for star 3
            // and 0 for star 4.
            float fill = Math.max(0, Math.min(1, rating - i));

            filledIcon.setAlpha(64);
            filledIcon.draw(canvas);
            if (fill > 0) {
                filledIcon.setAlpha(255);
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + size * fill, getPaddingTop() + size);
                filledIcon.draw(canvas);
                canvas.restore();
            }
        }
    }
}
