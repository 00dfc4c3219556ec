/*
 * RelativeLayout sized square: the height spec it receives is discarded and the width spec
 * measures both dimensions, so the requested height does not count.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure the height with the width spec to keep it square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
