/*
 * Shows members near the user in distance buckets, filtered by the criteria AroundSearchActivity
 * returns, with the results loaded page by page. init starts location tracking, uploads the first
 * usable fix and then reloads page 1; update, the back button, pull-to-refresh and scrolling all
 * go through getData. getData groups each page's members with coverDistance and posts the groups
 * to bindData. bindData merges them into one AroundView per distance label in containerAroundView.
 * The filter fields, mCurrentPage and mTotalPage are shared across these callbacks and are read
 * each time a page is requested.
 */
package com.calledor.snaptour.around.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseFragment;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.profile.ui.ProfileActivity;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.LocationTracker;
import com.calledor.snaptour.widget.AroundView;
import com.calledor.snaptour.widget.PaginationNestedScrollView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.widget.HTMLTextView;

public class AroundFragment extends BaseFragment {
    public static final int AROUND_REQUEST_CODE = 55345;
    @BindView
    private ImageView btnBack;
    @BindView
    private LinearLayout btnSearch;
    @BindView
    private LinearLayout containerAroundView;
    @BindView
    private PaginationNestedScrollView scrollView;
    @BindView
    private SwipeRefreshLayout swipeLayout;
    @BindView
    private HTMLTextView txtFoundNearPeople;

    private HashMap<Double, List<MemberBean>> distanceMap = new HashMap<>();

    private int mGender = -1;
    private double mRate = -1;
    private int mDistance = -1;
    private String mName = "";
    private int endAge = -1;
    private int startAge = -1;

    private int mTotalPage = 0;
    private int mCurrentPage = 1;

    private LocationTracker mTracker;
    private Disposable mLocationSubscription;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        // The tracker and its subscription belong to this view; init makes new ones for the next.
        mTracker.stopTracking();
        mLocationSubscription.dispose();
        super.onDestroyView();
    }

    /**
     * Applies a new filter and reloads from page 1. An empty map resets every filter to -1 (name
     * to ""), which is how clickBack clears the search. Any other map must hold all six
     * AroundSearchActivity extras with the types cast here, or unboxing fails. The back button and
     * the found-count text are shown only for a filtered search, and getData reads that visibility
     * to decide whether to fill in the count.
     */
    public void update(Map<String, Object> data) {
        containerAroundView.removeAllViews();
        btnBack.setVisibility(View.GONE);
        txtFoundNearPeople.setVisibility(View.GONE);
        if (!data.isEmpty()) {
            mName = (String) data.get(AroundSearchActivity.EXTRA_KEYWORD);
            mDistance = (int) data.get(AroundSearchActivity.EXTRA_DISTANCE);
            mGender = (int) data.get(AroundSearchActivity.EXTRA_GENDER);
            mRate = (double) data.get(AroundSearchActivity.EXTRA_RATE);
            startAge = (int) data.get(AroundSearchActivity.EXTRA_START_AGE);
            endAge = (int) data.get(AroundSearchActivity.EXTRA_END_AGE);
            btnBack.setVisibility(View.VISIBLE);
            txtFoundNearPeople.setVisibility(View.VISIBLE);
        } else {
            mGender = -1;
            mRate = -1;
            mDistance = -1;
            mName = "";
            startAge = -1;
            endAge = -1;
        }
        mCurrentPage = 1;
        getData(mCurrentPage);
    }

    @Override protected int getLayoutResId() { return R.layout.fragment_around; }

    @SuppressLint("CheckResult")
    private void init() {
        mTracker = new LocationTracker(BaseApplication.getApplication(getActivity()));

        // Each scroll callback advances the page before comparing it. mTotalPage is 0 until the
        // first response arrives, so an early scroll requests nothing and only clears the spinner.
        scrollView.setOnScrollChangeListener(() -> {
            mCurrentPage++;
            if (mCurrentPage <= mTotalPage) {
                swipeLayout.setRefreshing(true);
                getData(mCurrentPage);
            } else {
                scrollView.post(() -> swipeLayout.setRefreshing(false));
            }
        });

        swipeLayout.setOnRefreshListener(() -> {
            swipeLayout.setRefreshing(true);
            // The old rows are removed before loading page 1. Without this, bindData would merge
            // the reloaded members into the existing AroundViews and list them twice.
            containerAroundView.removeAllViews();
            mCurrentPage = 1;
            getData(mCurrentPage);
        });

        swipeLayout.setColorSchemeResources(R.color.colorPrimary);

        // The position is uploaded on every non-null fix until an upload succeeds or the view is
        // destroyed. Tracking stops then, and after a success the list is replaced from page 1 so
        // the distances use the new position.
        mLocationSubscription = mTracker.getObservable().subscribe(location -> {
            if (location == null) return;

            Api.get
                    (Api.getService().uptMemberForLatiAndLongiAndAddress(app.getUserNumber(),
                            location.getLatitude(), location.getLongitude()),
                            getActivity(),
                            false,
                            (success, call, response, res) -> {
                if (!success) return;
                mTracker.stopTracking();
                containerAroundView.removeAllViews();
                mCurrentPage = 1;
                getData(mCurrentPage);
            });
        });
        mTracker.startTracking();
    }

    @OnClick(R.id.btnBack)
    public void clickBack(View v) {
        update(new HashMap<>());
    }

    private void getData(int page) {
        // A rate of 0 is sent as -1, the same value used when no rate filter is set.
        if (mRate == 0) mRate = -1;
        NyanCat.d
                ("getListOfMemberForDefault:: mGender: %s, mRate: %s, mDistance: %s, mName: %s, startAge: %s, endAge: %s",
                        mGender, mRate, mDistance, mName, startAge, endAge);

        // Requests 30 members per page. The map is built per response, so each page is grouped on
        // its own and then merged into the views already on screen.
        Api.gets(Api.getService()
                .getListOfMemberForDefault(page, 30, -1, mGender, mRate, mDistance,
                        startAge, endAge, app.getUserNumber(), mName), (success, call, response, res) -> {
            if (!success) return;

            HashMap<Double, List<MemberBean>> distanceMap = new HashMap<>();
            if (txtFoundNearPeople.getVisibility() == View.VISIBLE) {
                txtFoundNearPeople.setHtmlText(String.format(Locale.getDefault(), getString(R.string.found_near_people), res.getEntity().getTotalRow()));
            }
            // mTotalPage is refreshed on every response, so the scroll listener always compares
            // against the latest page count.
            mTotalPage = res.getEntity().getTotalPage();
            for (Bean owner : res.getEntity().getList()){
                double distance = coverDistance(owner.getMemberBean().getDistance());
                if (distanceMap.containsKey(distance)) {
                    List<MemberBean> members = distanceMap.get(distance);
                    members.add(owner.getMemberBean());
                    distanceMap.put(distance, members);
                } else {
                    List<MemberBean> members = new ArrayList<>();
                    members.add(owner.getMemberBean());
                    distanceMap.put(distance, members);
                }
            }
            containerAroundView.post(() -> bindData(distanceMap));
            scrollView.post(() -> swipeLayout.setRefreshing(false));
        });
    }

    // Buckets a distance into 5, 10, 20, ..., 100, or 101 for anything over 100.
    private double coverDistance(double distance) {
        if (distance > 100) {
            return 101;
        } else if (distance <= 5) {
            return 5;
        } else if (distance < 10) {
            return 10;
        } else {
            // The cast applies to distance before the integer division. For example, 23.4 becomes
            // 23, 23 / 10 = 2, and the result is 30. A distance of exactly 10 gives 20.
            int number = (int)distance / 10;
            return (number * 10) + 10;
        }
    }

    /**
     * Buckets are sorted by ascending key, and 101 is labelled "100~". A bucket whose label
     * already has a view is appended to that view. Otherwise a new view is added at the end, so a
     * bucket first seen on a later page can land after larger distances.
     */
    private void bindData(HashMap<Double, List<MemberBean>> map) {
        List<Map.Entry<Double, List<MemberBean>>> sorted = Stream.of(map.entrySet())
                .sortBy(doubleListEntry -> doubleListEntry.getKey())
                .toList();

        for (Map.Entry<Double, List<MemberBean>> entry : sorted) {
            int kilo = entry.getKey().intValue();
            String distance;
            if (kilo == 101) {
                distance = "100~";
            } else {
                distance = String.valueOf(kilo);
            }


            ArrayList<MemberBean> output = new ArrayList<>();
            output.addAll(BeanUtils.conversionDataList(entry.getValue()));

            // With no children yet, the lookup could not find a match, so this branch and the
            // final else both add a new view.
            if (containerAroundView.getChildCount() == 0) {
                AroundView aroundView = addAroundView(distance, output);
                containerAroundView.addView(aroundView);
            } else {
                if (getViewWithDistance(distance) != null) {
                    getViewWithDistance(distance).addAll(distance, output);
                } else {
                    AroundView aroundView = addAroundView(distance, output);
                    containerAroundView.addView(aroundView);
                }
            }
        }
    }

    private AroundView addAroundView(String distance, ArrayList<MemberBean> output) {
        AroundView aroundView = new AroundView(getActivity());
        aroundView.addAll(distance, output);
        // Tapping a member opens ProfileActivity, passing the clicked item cast to int as "memNo".
        aroundView.setOnItemClickListener((view, item) -> {
            Intent profileIntent = new Intent(getActivity(), ProfileActivity.class);
            profileIntent.putExtra("memNo", (int)item);
            startActivity(profileIntent);
        });

        return aroundView;
    }

    /**
     * Every child of containerAroundView is cast to AroundView, so the container must hold nothing
     * else. If several views carry the same label, the last one is returned; if none does, the
     * result is null.
     */
    private AroundView getViewWithDistance(String distance) {
        AroundView returnView = null;
        for (int i = 0; i < containerAroundView.getChildCount(); i++) {
            AroundView aroundView = (AroundView) containerAroundView.getChildAt(i);
            if (aroundView.getDistance().equals(distance)) {
                returnView = (AroundView) containerAroundView.getChildAt(i);
            }
        }

        return returnView;
    }

    @OnClick(R.id.btnSearch)
    private void clickSearch(View v) {
        // The search screen is started from the host activity, so its result goes to the
        // activity's onActivityResult rather than to this fragment. Passing 0, 0 turns off the
        // transition animation.
        Intent intent = new Intent(getActivity(), AroundSearchActivity.class);
        getActivity().startActivityForResult(intent, AROUND_REQUEST_CODE);
        getActivity().overridePendingTransition(0, 0);
    }
}
