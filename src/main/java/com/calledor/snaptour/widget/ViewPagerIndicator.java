/*
 * Shows a centred row of dots, one per page of a ViewPager. setViewPager must come first: it
 * stores the pager and spacing and hooks page changes to select. notifyDataSetChanged then
 * rebuilds the dots from the adapter's count and marks the current page. The selected state of the
 * dot drawable is what sets the current page apart.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One dot per page of a ViewPager; the dot of the current page is selected.
 */
public class ViewPagerIndicator extends LinearLayout {

    private ViewPager viewPager;
    private int dotSpacing;

    public ViewPagerIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * dotSpacing is the gap between two dots in pixels.
     */
    public void setViewPager(ViewPager viewPager, int dotSpacing) {
        this.viewPager = viewPager;
        this.dotSpacing = dotSpacing;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * Rebuilds the dots from the pager's page count with the given selector drawable.
     */
    public void notifyDataSetChanged(@DrawableRes int dotSelector) {
        // Old dots are removed first, so with no pager or adapter the indicator ends up empty.
        removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(dotSelector);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only the gaps between dots get the spacing; the first dot has no left margin, so the
            // centred row stays symmetric.
            if (i > 0) {
                params.leftMargin = dotSpacing;
            }
            addView(dot, params);
        }
        // Without this, the rebuilt dots would all show unselected until the next page change.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the range of dots leaves every dot unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
