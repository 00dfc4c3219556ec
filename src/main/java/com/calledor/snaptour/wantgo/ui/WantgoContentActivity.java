/*
 * Reuses the letsgo content screen under the wantgo title; Next stores the typed title and body in
 * the shared InsPlanSet and opens WantgoTagActivity.
 */
package com.calledor.snaptour.wantgo.ui;

import com.calledor.snaptour.R;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.letsgo.ui.LetsgoContentActivity;

public class WantgoContentActivity extends LetsgoContentActivity {

    @Override
    protected void init() {
        super.init();
        titleView.setTitle(getString(R.string.wantgo_write));
        // Set after super.init, so it replaces the parent's handler.
        titleView.setOnTitleNextClickListener(() -> {
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.title, editTitle.getText().toString());
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.contents, editContent.getText().toString());
            startActivity(WantgoTagActivity.class);
        });
    }
}
