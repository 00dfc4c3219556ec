/*
 * Scroll container that notifies a single listener each time scrolling lands exactly at the end of
 * its content, for loading the next page.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class PaginationNestedScrollView extends NestedScrollView {
    public interface OnScrollChangeListener {
        void onBottomReached();
    }

    private OnScrollChangeListener mOnScrollChangeListener;

    public PaginationNestedScrollView(Context context) {
        super(context);
    }

    public PaginationNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaginationNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        // bottom is reached when the last child's bottom lines up with the visible end
        int height = getHeight();
        int bottom = getChildAt(getChildCount() - 1).getBottom();

        // Fires only on exact equality: with the last child's bottom at 1500 and a view 600 pixels
        // high, the listener is called when scrollY is 900. With no listener set, nothing is
        // called.
        if (bottom - (height + getScrollY()) == 0 && mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onBottomReached();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.mOnScrollChangeListener = onScrollChangeListener;
    }
}
