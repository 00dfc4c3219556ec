package com.calledor.snaptour.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private List<?> collection;
    private int column;

    /**
     * The list is read by reference at each layout. column must be nonzero because positions are
     * divided by it.
     */
    public GridSpacingItemDecoration(int spacing, List<?> collection, int column) {
        this.spacing = spacing;
        this.collection = collection;
        this.column = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int pos = parent.getChildAdapterPosition(view);
        int row = pos / column;
        int col = pos % column;

        // Row count is rounded down: 7 items in 3 columns give 2.
        int rowSize = collection.size() / column;

        if(pos >= column) { outRect.top = spacing / 2; } // 1열 이후 부터 부터 top에 마진 적용.
        if(rowSize != row) { outRect.bottom = spacing / 2; } // rowSize와 row가 다를 경우 bottom 에 마진 적용.

        // Odd spacing loses a pixel. For example, 5 gives 2 on each side.
        outRect.left = spacing / 2; // 모든 아아템에 left 마진 적용

        if(col <= column - 1) { outRect.right = spacing / 2; } // 모든 아이템에 right 마진 적용
    }
}
