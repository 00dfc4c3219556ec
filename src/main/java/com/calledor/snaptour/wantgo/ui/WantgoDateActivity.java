/*
 * Reuses the letsgo place-and-date screen with both date fields hidden; Next stores where-type,
 * city and sub-city in the shared InsPlanSet, and checkCanMoveNext enables Next on the place
 * alone.
 */
package com.calledor.snaptour.wantgo.ui;

import android.view.View;

import com.calledor.snaptour.R;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.letsgo.ui.LetsgoDateActivity;
import com.calledor.snaptour.utils.CommonEx;

/**
 * Where step of the wantgo flow: the place only, no dates.
 */
public class WantgoDateActivity extends LetsgoDateActivity {

    @Override
    protected void init() {
        super.init();
        titleView.setTitle(getString(R.string.wantgo_write));
        findViewById(R.id.txtStartDate).setVisibility(View.GONE);
        findViewById(R.id.txtEndDate).setVisibility(View.GONE);

        titleView.setOnTitleNextClickListener(() -> {
            // 1 when domestic was the last button tapped, otherwise 2.
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.whereType, isLastClickDomestic ? 1 : 2);
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.nation, editCity.getText().toString());
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.area, editSubCity.getText().toString());
            startActivity(WantgoPeopleActivity.class);
        });
    }

    /**
     * As the letsgo step, without the date.
     */
    @Override
    protected void checkCanMoveNext() {
        // Domestic needs only the city, overseas needs both fields, and with neither button
        // selected Next stays off; overseas with an empty sub-city gives false for both.
        boolean domestic = btnDomestic.isSelected() && CommonEx.isNotEmpty(editCity);
        boolean overseas = btnOverseas.isSelected() && CommonEx.isNotEmpty(editCity, editSubCity);
        titleView.setNextEnabled(domestic || overseas);
    }
}
