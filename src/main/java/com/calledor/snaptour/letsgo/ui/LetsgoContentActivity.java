/*
 * Collects a title and body text for the plan. When InsPlanSet already holds earlier values, the
 * fields are refilled from them. One shared text watcher keeps Next enabled only while both fields
 * are non-empty. Next writes both texts back to InsPlanSet before opening the tag screen.
 */
package com.calledor.snaptour.letsgo.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.utils.CommonEx;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class LetsgoContentActivity extends BaseActivity {
    @BindView protected EditText editTitle, editContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        init();
    }

    protected int getLayoutResId() {
        return R.layout.activity_letsgo_write;
    }

    protected void init() {
        titleView.setNextEnabled(false);
        titleView.setOnTitleNextClickListener(() -> {
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.title , editTitle.getText().toString());
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.contents, editContent.getText().toString());
            startActivity(LetsgoTagActivity.class);
        });

        // The watcher field is assigned when the activity object is constructed, before onCreate
        // runs, so it is already non-null here even though it is declared further down.
        editTitle.addTextChangedListener(watcher);
        editContent.addTextChangedListener(watcher);

        // Restoring happens after the watchers are attached, so each setText also rechecks whether
        // Next can be enabled.
        if(!TextUtils.isEmpty(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.title))){
            editTitle.setText(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.title));
        }
        if(!TextUtils.isEmpty(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.contents))){
            editContent.setText(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.contents));
        }

        // Covers the case where nothing was restored and no watcher fired.
        checkCanMoveNext();
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkCanMoveNext();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The same check runs on every keystroke in either field, so clearing one field disables Next
     * again.
     */
    private void checkCanMoveNext(){
        boolean canMoveNext = CommonEx.isNotEmpty(editTitle, editContent);
        titleView.setNextEnabled(canMoveNext);
    }

}
