/*
 * Search filter screen that collects a keyword, the gender, minimum-rate and nation radio choices,
 * and an age range. It does not search by itself; it returns these to the calling activity in a
 * result Intent. The radio and age readers are inherited from LetsgoSearchActivity, and this class
 * only swaps the layout and title and builds the result.
 */
package com.calledor.snaptour.wantgo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calledor.snaptour.R;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.letsgo.ui.LetsgoSearchActivity;

import pyxis.uzuki.live.hintablespinner.HintableSpinner;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class WantgoSearchActivity extends LetsgoSearchActivity {
    /**
     * The caller reads the result with these keys; the age bounds use the literal keys startAge
     * and endAge instead.
     */
    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_GENDER = "planGender";
    public static final String EXTRA_RATE = "rate";
    public static final String EXTRA_NATION = "nation";
    public static final String EXTRA_START_DAY = "startDay";
    public static final String EXTRA_END_DAY = "endDay";

    @BindView private EditText editKeyword;
    @BindView private RadioGroup radioGroupGender;
    @BindView private RadioButton radioAllGender;

    @BindView private RadioButton radioMan;
    @BindView private RadioButton radioWoman;
    @BindView private RadioGroup radioGroupRate;
    @BindView private RadioButton radioAllRate;
    @BindView private RadioButton radioOne;
    @BindView private RadioButton radioTwo;
    @BindView private RadioButton radioThree;
    @BindView private RadioButton radioFour;
    @BindView private RadioGroup radioGroupNation;
    @BindView private RadioButton radioDomestic;
    @BindView private RadioButton radioOverseas;
    @BindView private HintableSpinner spinAge;
    @BindView private Button btnCancel;
    @BindView private Button btnWantgoSearch;

    private int memGender;
    private int memMinRate;
    private int memNation;

    private boolean isInputDate = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wantgo_search;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.fragment_main_wantgo);
    }

    @OnClick(R.id.btnWantgoSearch)
    private void clickSearch(View view) {
        // The tracking event is sent before the result is built, so it fires on every search tap.
        sendTracker(GoogleAnalyticsType.Search_Wantgo);
        Intent data = new Intent();
        data.putExtra(EXTRA_KEYWORD, editKeyword.getText().toString());
        data.putExtra(EXTRA_GENDER, getRadioGender());
        data.putExtra(EXTRA_RATE, getRadioMinRate());
        data.putExtra(EXTRA_NATION, getRadioNation());
        data.putExtra("startAge", getAge().first);
        data.putExtra("endAge", getAge().second);
        // Both date extras are always empty strings, so a caller reading them gets "" rather than
        // null.
        data.putExtra(EXTRA_START_DAY,  "");
        data.putExtra(EXTRA_END_DAY, "");

        // RESULT_OK plus finish hands the data back to whichever activity started this one for a
        // result.
        setResult(RESULT_OK, data);
        finish();
    }
}
