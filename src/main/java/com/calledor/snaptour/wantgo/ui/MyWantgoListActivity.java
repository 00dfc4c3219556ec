/*
 * The my-posts list screen with type 20, the wantgo plan type.
 */
package com.calledor.snaptour.wantgo.ui;

import com.calledor.snaptour.letsgo.ui.MyPostListActivity;

public class MyWantgoListActivity extends MyPostListActivity {

    @Override
    protected int getType() {
        return 20;
    }
}
