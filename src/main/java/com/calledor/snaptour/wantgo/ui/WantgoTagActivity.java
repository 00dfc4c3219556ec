/*
 * Reuses the tag-entry screen under its own title. On next, it joins the tags with commas into the
 * shared plan's keywords (tags a and b give "a,b") and opens WantgoDetailActivity.
 */
package com.calledor.snaptour.wantgo.ui;

import android.text.TextUtils;

import com.calledor.snaptour.R;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.letsgo.ui.LetsgoTagActivity;

public class WantgoTagActivity extends LetsgoTagActivity {

    /**
     * 초기화 설정
     */
    @Override
    protected void init() {
        super.init();
        titleView.setTitle(getString(R.string.wantgo_write));
        titleView.setOnTitleNextClickListener(() -> {
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.keywords, TextUtils.join(",", itemList));
            startActivity(WantgoDetailActivity.class);
        });

    }
}
