/*
 * The registered-people details screen, using type 20, the wantgo plan type.
 */
package com.calledor.snaptour.wantgo.ui;

import com.calledor.snaptour.letsgo.ui.RegisteredPeopleDetailsActivity;

public class RegisteredPeopleWantgoDetailActivity extends RegisteredPeopleDetailsActivity {

    @Override
    protected int getType() {
        return 20;
    }
}
