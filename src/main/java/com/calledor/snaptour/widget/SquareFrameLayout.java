/*
 * FrameLayout measured square: onMeasure passes the width spec in place of the height spec, so an
 * exact width of 300 pixels gives a height of 300 pixels whatever height the layout requests.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure the height with the width spec to keep it square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
