/*
 * RecyclerView that asks a listener for the next page when the user stops scrolling at the end of
 * the list. The scroll listener records whether the end is in view, the idle state then triggers
 * sendCallback, and receivePageMap, fed each server response, decides whether more pages exist and
 * re-arms the request. The page number, the has-more flag and the in-flight flag are shared
 * between these paths.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import org.json.JSONObject;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class PagingRecyclerView extends RecyclerView {
    private Context context;
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    private boolean isBottom = false;
    private boolean hasData = true;
    private int pageNum = 1;
    private boolean lastCallback = false;

    private OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == SCROLL_STATE_IDLE && isBottom) {
                sendCallback();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Reset on every scroll so a stale true never survives an upward scroll; with a layout
            // manager of any other type it stays false and no page is requested.
            isBottom = false;

            if (dy < 0)
                return;

            visibleItemCount = getChildCount();
            totalItemCount = getLayoutManager().getItemCount();

            if (getLayoutManager() instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // Example: with 20 items, the first fully visible item at 14 and 6 children
                // attached, 14 + 6 >= 20, so the end is in view.
                isBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
            } else if (getLayoutManager() instanceof GridLayoutManager) {
                firstVisibleItem = ((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                isBottom = totalItemCount > 0 && (visibleItemCount + firstVisibleItem >= totalItemCount);
            }
        }
    };

    public interface OnRefreshListener {
        void onRefresh(int pageNumber);
    }

    private OnRefreshListener refreshCallback;

    public PagingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    public PagingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        init();
    }

    private void init() {
        this.setItemAnimator(null);
        this.setAnimation(null);

        // Removing first keeps the listener from being registered twice.
        this.removeOnScrollListener(onScrollListener);
        this.addOnScrollListener(onScrollListener);
    }

    private void sendCallback() {
        if (refreshCallback == null) return;
        if (!hasData) return;
        // lastCallback blocks repeat requests until receivePageMap clears it, so one stop at the
        // end asks for one page.
        if (lastCallback) return;

        // Incremented before the call, so starting from 1 the first request is for page 2.
        pageNum++;
        lastCallback = true;

        refreshCallback.onRefresh(pageNum);
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void receivePageMap(JSONObject response) {
        lastCallback = false;

        JSONObject pageJson = RichUtils.getJSONObject(response, "page");
        if (pageJson != null) {
            int totalPage = RichUtils.getJSONInt(pageJson, "totalPage");

            // With pageNum 2 and totalPage 3 more data remains; at pageNum 3 it becomes false.
            // Without a page object, hasData keeps its value.
            hasData = (pageNum < totalPage);

            if (totalPage == 1)
                hasData = false;
        }
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void clearPageNum() {
        setPageNum(1);
        lastCallback = false;
    }

    public void setOnRefreshListener(OnRefreshListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }
}
