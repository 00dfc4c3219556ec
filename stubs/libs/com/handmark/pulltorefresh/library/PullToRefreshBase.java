// Stand-in for com.handmark.pulltorefresh.library (pull-to-refresh library): a SwipeRefreshLayout
// around a scrolling view it creates itself. Pulling down past the trigger distance shows the
// refresh indicator and calls the refresh listener once; onRefreshComplete hides the indicator.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {
    private final T refreshableView;

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    // Children given in a layout go inside the scrolling view.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView == null || child == refreshableView) super.addView(child, index, params);
        else ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }

    /**
     * How hard the pull is: the trigger distance grows with the friction (2 gives the usual 64dp).
     */
    public void setFriction(float friction) {
        setDistanceToTriggerSync((int) (32 * friction * getResources().getDisplayMetrics().density));
    }
}
