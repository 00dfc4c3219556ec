/*
 * ViewPager whose swiping can be turned off. While flingAble is false, both touch hooks return
 * false, so drags never reach the pager and pages change only through code.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {
    private boolean flingAble = true; // viewpager swipe 활성화 여부

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any exception from the parent's intercept logic is swallowed and reported as not
        // intercepting.
        try {
            return flingAble && super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return flingAble && super.onTouchEvent(event);
    }

    /**
     * viewpager fling 설정
     * @param flingAble 설정 여부 @true:활성화, @false:비활성화
     */
    public void setFlingAble(boolean flingAble) {
        this.flingAble = flingAble;
    }
}
