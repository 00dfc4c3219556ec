// Stand-in for com.arasthel.spannedgridlayoutmanager (spanned grid library): a vertical grid of
// square cells, `spans` columns wide. Each item covers the cells of its SpanLayoutParams (1x1 when
// it has none) and takes the first free place, row by row. All items are laid out; the grid
// scrolls when it is taller than the view.
package com.arasthel.spannedgridlayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {
    public enum Orientation { VERTICAL }

    private final int spans;
    private int scrollOffset;
    private int contentHeight;

    public SpannedGridLayoutManager(Orientation orientation, int spans) {
        this.spans = spans;
    }

    /** Items are placed again on every layout pass, so a stable order needs nothing more. */
    public void setItemOrderIsStable(boolean stable) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new SpanLayoutParams(new SpanSize(1, 1));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is bound and laid out on each pass, whereas the library lays out only the
        // items in view and recycles the rest.
        detachAndScrapAttachedViews(recycler);
        // Cells are square with side width over spans; for example, 1000 px across 3 spans gives
        // 333 px cells.
        int cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / spans;
        List<boolean[]> taken = new ArrayList<>();
        contentHeight = 0;
        for (int position = 0; position < state.getItemCount(); position++) {
            View view = recycler.getViewForPosition(position);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            SpanSize size = params instanceof SpanLayoutParams ? ((SpanLayoutParams) params).getSpanSize() : new SpanSize(1, 1);
            int w = Math.min(size.getWidth(), spans), h = size.getHeight();
            int row = 0, col = 0;
            search:
            for (row = 0; ; row++) {
                for (col = 0; col + w <= spans; col++) {
                    if (free(taken, row, col, w, h)) break search;
                }
            }
            for (int r = row; r < row + h; r++) {
                while (taken.size() <= r) taken.add(new boolean[spans]);
                for (int c = col; c < col + w; c++) taken.get(r)[c] = true;
            }
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(cell * w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cell * h, View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + col * cell, top = getPaddingTop() + row * cell - scrollOffset;
            layoutDecorated(view, left, top, left + cell * w, top + cell * h);
            contentHeight = Math.max(contentHeight, (row + h) * cell);
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - visibleHeight()));
    }

    private static boolean free(List<boolean[]> taken, int row, int col, int w, int h) {
        for (int r = row; r < row + h && r < taken.size(); r++) {
            for (int c = col; c < col + w; c++) if (taken.get(r)[c]) return false;
        }
        return true;
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - visibleHeight());
        int delta = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += delta;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
