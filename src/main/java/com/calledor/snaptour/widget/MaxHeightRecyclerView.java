/*
 * RecyclerView capped at 470 dp tall. onMeasure discards the parent's height spec and measures
 * with AT_MOST of that size, so shorter content wraps and anything longer scrolls inside the cap.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Because the incoming height spec is ignored, an exact height set in the layout is not
        // honoured either.
        super.onMeasure(
                widthSpec,
                MeasureSpec.makeMeasureSpec(
                        RichUtils.dip2px(getContext(), 470),
                        MeasureSpec.AT_MOST
                )
        );
    }

}
