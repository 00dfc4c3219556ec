/*
 * Reuses the letsgo agreement screen and changes only its title and its Next step.
 */
package com.calledor.snaptour.wantgo.ui;

import com.calledor.snaptour.R;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.letsgo.ui.LetsgoAgreementActivity;

/**
 * First step of the wantgo write flow: the plan gets type 20.
 */
public class WantgoAgreementActivity extends LetsgoAgreementActivity {

    @Override
    protected void init() {
        super.init();
        titleView.setTitle(getString(R.string.wantgo_write));
        // Set after super.init, replacing the parent's Next handler, so the flow goes on to
        // WantgoDateActivity.
        titleView.setOnTitleNextClickListener(() -> {
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.type, 20);
            startActivity(WantgoDateActivity.class);
        });
    }
}
