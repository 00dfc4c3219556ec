package com.calledor.snaptour.wantgo.ui;

import com.calledor.snaptour.letsgo.ui.LetsgoListActivity;

/**
 * The two wantgo lists: the wantgo posts I applied to, and the people who applied to mine.
 */
public class WantgoListActivity extends LetsgoListActivity {

    @Override
    protected Class getRegisterList() {
        return WantgoMyRegisterListFragment.class;
    }

    @Override
    protected Class getRegisteredPeople() {
        return WantgoRegisteredPeopleFragment.class;
    }
}
