/*
 * ViewPager whose height is measured from its width spec so it lays out square, and whose swiping
 * can be switched off with setFlingAble.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SquareBaseViewPager extends ViewPager {
    private boolean flingAble = true;

    public SquareBaseViewPager(Context context) {
        super(context);
    }

    public SquareBaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // When flinging is off, no touch is intercepted or handled, so the events go to child
            // views; any exception thrown while intercepting counts as not intercepting.
            return flingAble && super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return flingAble && super.onTouchEvent(event);
    }

    public void setFlingAble(boolean flingAble) {
        this.flingAble = flingAble;
    }
}
