/*
 * Keeps the inherited register list as it is and answers 20 from getType.
 */
package com.calledor.snaptour.wantgo.ui;

import com.calledor.snaptour.letsgo.ui.MyRegisterListFragment;

public class WantgoMyRegisterListFragment extends MyRegisterListFragment {

    @Override
    protected int getType() {
        return 20;
    }
}
