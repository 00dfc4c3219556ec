/*
 * Hosts two tab pages, the user's own registrations and the registered people, on a pager that
 * cannot be swiped, and recolours the two tab buttons whenever the page changes. The
 * isRegisteredMode extra picks the page shown first, 0 by default. The layout and both fragment
 * classes come from protected getters, so a subclass can swap them while keeping the tab logic.
 */
package com.calledor.snaptour.letsgo.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseTabActivity;
import com.calledor.snaptour.widget.BaseViewPager;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class LetsgoListActivity extends BaseTabActivity {

    @BindView
    private TextView txtMyRegisterList, txtRegisteredPeople;
    @BindView
    private LinearLayout btnMyRegisterList, btnRegisteredPeople;
    @BindView
    private BaseViewPager baseViewPager;

    /**
     * Index of the starting tab passed to selectTabPage; 0 opens my registrations, 1 the
     * registered people.
     */
    @Extra
    private int isRegisteredMode = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initTab, which uses the bound tab buttons.
        setContentView(getLayoutId());

        initTab();
        init();
    }

    private void init() {

    }

    protected int getLayoutId() {
        return R.layout.activity_letsgo_list;
    }

    protected Class getRegisterList() {
        return MyRegisterListFragment.class;
    }

    protected Class getRegisteredPeople() {
        return RegisteredPeopleFragment.class;
    }


    @Override
    protected void initTab() {
        super.initTab();
        // Swiping is turned off, so the page is not changed by a fling.
        viewPager.setFlingAble(false);
        // Pages are added in order, so the first button is page 0 and the second page 1, matching
        // the checks in pageChanged.
        addTabPage(btnMyRegisterList, getRegisterList(), null);
        addTabPage(btnRegisteredPeople, getRegisteredPeople(), null);
        selectTabPage(isRegisteredMode);
    }

    @Override
    protected void pageChanged(int position, boolean isUserSelected) {
        super.pageChanged(position, isUserSelected);

        // Page 0 highlights the first tab and any other position the second, so only one tab is
        // red at a time.
        if (position == 0) {
            tabTurnOnOff(true, btnMyRegisterList, txtMyRegisterList);
            tabTurnOnOff(false, btnRegisteredPeople, txtRegisteredPeople);
        } else {
            tabTurnOnOff(false, btnMyRegisterList, txtMyRegisterList);
            tabTurnOnOff(true, btnRegisteredPeople, txtRegisteredPeople);
        }
    }

    /**
     * true gives a red background with white text, false gives white with black text.
     */
    private void tabTurnOnOff(boolean mode, LinearLayout btnTab, TextView txtTab) {

        btnTab.setBackground(mode ? new ColorDrawable(Color.parseColor("#bf1d2d")) : new ColorDrawable(Color.parseColor("#ffffff")));
        txtTab.setTextColor(Color.parseColor(mode ? "#ffffff" : "#000000"));

    }

    @OnClick(R.id.btnMyRegisterList)
    private void clickMyRegisterList(View v) {
    }

    @OnClick(R.id.btnRegisteredPeople)
    private void clickRegisteredPeople(View v) {
    }

}
