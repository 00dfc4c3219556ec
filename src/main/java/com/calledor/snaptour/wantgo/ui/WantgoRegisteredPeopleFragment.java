/*
 * Passes type 20 to the inherited registered-people list.
 */
package com.calledor.snaptour.wantgo.ui;

import com.calledor.snaptour.letsgo.ui.RegisteredPeopleFragment;

public class WantgoRegisteredPeopleFragment extends RegisteredPeopleFragment {

    @Override
    protected int getType() {
        return 20;
    }
}
