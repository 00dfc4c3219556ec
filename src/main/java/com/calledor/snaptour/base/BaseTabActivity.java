/*
 * Hosts fragment pages in a BaseViewPager with clickable tab indicator views. initTab must run
 * before addTabPage, since it creates the adapter and attaches the page listener. Each addTabPage
 * call then appends one page and one indicator, so indicator i matches page i. Page changes from
 * swipes, indicator clicks or selectTabPage reach pageChanged, which posts
 * BackgroundDarkEvent(false) and marks the current indicator's children selected. The adapter
 * builds each page fragment once per class and caches it by simple class name.
 */
package com.calledor.snaptour.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.calledor.snaptour.main.event.BackgroundDarkEvent;
import com.calledor.snaptour.widget.BaseViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public abstract class BaseTabActivity extends BaseActivity {
    /**
     * Created by initTab and null until then.
     */
    protected ViewPagerFragmentAdapter pagerAdapter;

    @BindView
    protected BaseViewPager viewPager;

    /**
     * Indicator views in page order. Each one must be a ViewGroup, since pageChanged casts it.
     */
    private List<View> indicatorList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();

        if (viewPager != null && pagerAdapter != null && pagerAdapter.fragmentMap != null && !pagerAdapter.fragmentMap.isEmpty()) {
            // Once pages exist, the current tab is re-marked on resume, except when the current
            // page is index 2.
            if (viewPager.getCurrentItem() != 2)
                pageChanged(viewPager.getCurrentItem(), true);
        }

        if (pagerAdapter != null) {
            // Every cached page fragment also gets onResume called directly from here, whether or
            // not it is the page on screen.
            for (BaseFragment f : pagerAdapter.fragmentMap.values())
                f.onResume();
        }
    }

    protected void refresh() {
        pagerAdapter.notifyDataSetChanged();
    }

    protected void pageChanged(int position, boolean bReset) {
        EventBus.getDefault().post(new BackgroundDarkEvent(false));

        int tabLength = indicatorList.size();

        // For example, with three indicators and position 1, only the second indicator's children
        // end up selected, and the other two indicators' children are cleared.
        for (int i = 0; i < tabLength; i++) {
            ViewGroup currentLayout = (ViewGroup) indicatorList.get(i);
            int childCount = currentLayout.getChildCount();

            for (int j = 0; j < childCount; j++)
                currentLayout.getChildAt(j).setSelected(i == position);
        }
    }

    protected void selectTabPage(int position) {
        selectTabPage(position, true);
    }

    protected void selectTabPage(int position, boolean animation) {
        viewPager.setCurrentItem(position, animation);
        pageChanged(position, false);
    }

    protected void initTab() {
        // Runs view injection first when viewPager is still unbound, because the adapter is set on
        // it next.
        if (viewPager == null) {
            getInjector().execute(this, this, findViewById(android.R.id.content));
        }

        pagerAdapter = new ViewPagerFragmentAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While scrolling, the keyboard is hidden through a posted call; on page selection
                // it is hidden right away.
                hideKeyBoard(true);
            }

            @Override
            public void onPageSelected(int position) {
                hideKeyBoard(false);
                pageChanged(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                hideKeyBoard(true);
            }
        });
    }

    protected void addTabPage(View tab, Class fragment, Bundle bundle) {
        addTabPage(fragment, bundle);

        // The page is added before its indicator, which keeps the two list indexes aligned.
        indicatorList.add(tab);

        if (indicatorList != null && indicatorList.size() > 0) {
            int tabLength = indicatorList.size();

            // Listeners are rebound on every indicator on each call. A click jumps to that page
            // without animation, and onPageSelected then calls pageChanged.
            for (int idx = 0; idx < tabLength; idx++) {
                final int index = idx;
                indicatorList.get(idx).setOnClickListener(v -> viewPager.setCurrentItem(index, false));
            }
        }
    }

    private void addTabPage(Class fragment, Bundle bundle) {
        pagerAdapter.addPage(fragment, bundle);
    }

    private void hideKeyBoard(boolean isDelay) {
        if (isDelay) {
            // Posting runs the hide later, after the messages already queued on the UI thread.
            viewPager.post(() -> hideKeyBoard(false));
        } else {
            RichUtils.hideKeyboard(this);
        }
    }

    public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {
        private Context context = null;
        /**
         * Page fragments keyed by class simple name, so pages of the same class get the same
         * fragment instance.
         */
        private HashMap<String, BaseFragment> fragmentMap = new HashMap<>();
        private ArrayList<PageInfo> pageInfoList = new ArrayList<>();
        /**
         * Fragments currently instantiated, indexed by position; destroyItem removes their
         * entries.
         */
        private SparseArray<BaseFragment> registeredFragments = new SparseArray<>();

        public ViewPagerFragmentAdapter(FragmentActivity context) {
            super(getSupportFragmentManager());
            this.context = context;
        }

        public void clearMap() {
            // Drops every page and cached fragment, then refreshes the pager through the outer
            // pagerAdapter field.
            fragmentMap.clear();
            pageInfoList.clear();

            pagerAdapter.notifyDataSetChanged();
        }

        public void addPage(Class clf, Bundle bundle) {
            PageInfo info = new PageInfo(clf, bundle);
            pageInfoList.add(info);

            // Notifies right away so getCount reflects the new page.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            PageInfo info = pageInfoList.get(position);
            String key = info.clss.getSimpleName();

            // A fragment is built once per key, with the page's bundle as its arguments, and is
            // reused afterwards.
            if (fragmentMap.get(key) == null) {
                BaseFragment fragment = (BaseFragment) Fragment.instantiate(context, info.clss.getName(), info.args);
                fragmentMap.put(key, fragment);
            }

            return fragmentMap.get(key);
        }

        @Override
        public int getCount() {
            return pageInfoList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages dropped by clearMap are removed, so the pages added afterwards are shown.
            return fragmentMap.containsValue(object) ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @SuppressWarnings("unchecked")
        public <T extends Fragment> T getRegisteredFragment(int position) {
            // Returns null for a position with no live fragment. The cast is unchecked, so a wrong
            // T fails at the caller.
            return (T) registeredFragments.get(position);
        }

        @Override
        public Parcelable saveState() {
            try {
                return super.saveState();
            } catch (Exception e) {
                // If the base state save throws, null is returned and no fragment state is saved
                // for the pager.
                return null;
            }
        }

        class PageInfo {
            private Class<?> clss;
            private Bundle args;

            PageInfo(Class<?> clss, Bundle args) {
                this.clss = clss;
                this.args = args;
            }
        }
    }
}
