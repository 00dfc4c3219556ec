package com.calledor.snaptour.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

/**
 * 보낸 마진 값 과 데이터 리스트를 기준으로<p/>
 * item의 margin 값을 레이아웃 가운데로 자동 조절 해주는 기능.
 */

public class AdjustableGridItemDecoration extends RecyclerView.ItemDecoration {
    private RectF spacing;
    private List<?> collection;
    private int column;

    public static RectF getRectFObject(final Context c, int left, int top, int right, int bottom){
        return new RectF(RichUtils.dip2px(c, left), RichUtils.dip2px(c, top), RichUtils.dip2px(c, right), RichUtils.dip2px(c, bottom));
    }

    public static RectF getRectFObject(Context c){
        // Default spacing is 24dp on every side, converted to pixels.
        return getRectFObject(c, 24, 24, 24, 24);
    }

    /**
     * The list is kept by reference and its size is read on every layout, so later additions
     * change the offsets. column must be nonzero because positions are divided by it.
     */
    public AdjustableGridItemDecoration(RectF spacing, List<?> collection, int column) {
        this.spacing = spacing;
        this.collection = collection;
        this.column = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int pos = parent.getChildAdapterPosition(view);
        int row = pos / column;
        int col = pos % column;

        int rowSize = 0;
        // Row count is rounded up: 7 items in 3 columns give 3 rows, 6 items give 2.
        if(collection.size() % column == 0)
            rowSize = collection.size() / column;
        else
            rowSize = (collection.size() / column) + 1;

        // The cast binds before the division, so each half is a floored whole pixel count. For
        // example, 45.0 gives 22.
        if(pos >= column) { outRect.top = (int) spacing.top / 2; } // 1열 이후 부터 부터 top에 마진 적용.
        if(rowSize != row) { outRect.bottom = (int) spacing.bottom / 2; } // rowSize와 row가 다를 경우 bottom 에 마진 적용.

        outRect.left = (int) spacing.left / 2; // 모든 아아템에 left 마진 적용

        if(col <= column - 1) { outRect.right = (int) spacing.right / 2; } // 모든 아이템에 right 마진 적용
    }
}
