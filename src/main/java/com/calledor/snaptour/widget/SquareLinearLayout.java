/*
 * LinearLayout sized square: the requested height spec is ignored and the width spec is used for
 * both dimensions, so a 200-pixel width also gives a 200-pixel height.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {
    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure the height with the width spec to keep it square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
