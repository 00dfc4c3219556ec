// Stand-in for com.handmark.pulltorefresh.library (pull-to-refresh library): around a
// NestedScrollView that holds the layout's child.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class PullToRefreshNestedScrollView extends PullToRefreshBase<NestedScrollView> {
    public PullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context) {
        return new NestedScrollView(context);
    }
}
