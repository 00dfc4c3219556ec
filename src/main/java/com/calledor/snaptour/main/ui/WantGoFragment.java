/*
 * Deprecated LetsgoFragment variant for the wantgo board: it supplies the wantgo write, search,
 * my-post and list activities, its own layout, and type 20, the same value NewMainFragment checks
 * to choose wantgo screens.
 */
package com.calledor.snaptour.main.ui;

import com.calledor.snaptour.R;
import com.calledor.snaptour.wantgo.ui.MyWantgoListActivity;
import com.calledor.snaptour.wantgo.ui.WantgoAgreementActivity;
import com.calledor.snaptour.wantgo.ui.WantgoListActivity;
import com.calledor.snaptour.wantgo.ui.WantgoSearchActivity;

@Deprecated
public class WantGoFragment extends LetsgoFragment {

    @Override
    protected Class<?> getWriteClass() {
        return WantgoAgreementActivity.class;
    }

    @Override
    protected Class<?> getSearchClass() {
        return WantgoSearchActivity.class;
    }

    @Override
    protected Class<?> getMyPostClass() {
        return MyWantgoListActivity.class;
    }

    @Override
    protected Class<?> getRegisterClass() {
        return WantgoListActivity.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wantgo;
    }

    @Override
    protected int getType() {
        return 20;
    }
}
