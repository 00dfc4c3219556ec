package com.calledor.snaptour.wantgo.ui;

import android.view.View;

import com.calledor.snaptour.R;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.letsgo.ui.LetsgoDetailsActivity;

import java.util.Locale;

/**
 * Review step of the wantgo flow. A wantgo post shows its author's image, has no cost, dates or
 * pictures, and shows its place in the money row, as the plan screen does for type 20.
 */
public class WantgoDetailActivity extends LetsgoDetailsActivity {

    @Override
    protected void init() {
        // The submit sends the main picture as the post's only image.
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.mainPicture, app.getUserBean().getImg1());
        super.init();

        titleView.setTitle(getString(R.string.wantgo_write));
        linearTerm.setVisibility(View.GONE);
        frameBanner.setVisibility(View.GONE);
        txtLocationMoney.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_save2), null, null, null);
        txtLocationMoney.setText(R.string.tour_location);
        txtMoney.setText(String.format(Locale.getDefault(), "%s %s",
                InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.nation),
                InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.area)));
    }
}
