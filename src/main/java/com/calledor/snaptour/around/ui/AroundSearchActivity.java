/*
 * Collects around-search filters (keyword, gender, age range, distance and rate) and returns them
 * to the caller as result extras. Search, either from the button or from the keyboard's search
 * action, finishes with RESULT_OK and the six EXTRA_* values. The bottom tabs and the title button
 * also finish with RESULT_OK, but carry only EXTRA_GO_BACK with one of the RESULT_GO_* codes, so
 * the caller has to check which extras are present. Back, Cancel and the system back key all end
 * in finishCancel, which returns RESULT_CANCELED.
 */
package com.calledor.snaptour.around.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseSlideActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pyxis.uzuki.live.hintablespinner.HintableSpinner;
import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class AroundSearchActivity extends BaseSlideActivity {
    public static final String EXTRA_GO_BACK = "goBackPage";
    public static final int RESULT_GO_MAIN = 1;
    public static final int RESULT_GO_CHAT = 2;
    public static final int RESULT_GO_LOC = 3;
    public static final int RESULT_GO_ALERT = 4;
    public static final int RESULT_OPEN_DRAWER = 5;

    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_GENDER = "gender";
    public static final String EXTRA_RATE = "rate";
    public static final String EXTRA_DISTANCE = "nation";
    public static final String EXTRA_START_AGE = "startAge";
    public static final String EXTRA_END_AGE = "endAge";

    public static final int NOT_SEARCH_AROUND = -1;

    @BindView private ImageView btnTitleRight;
    @BindView private TextView txtTitle;
    @BindView private LinearLayout btnTabThree;

    @BindView private EditText editKeyword;

    @BindView private RadioButton radioAllGender;
    @BindView private RadioButton radioMan;
    @BindView private RadioButton radioWoman;
    @BindView private RadioGroup radioGroupGender;

    @BindView private HintableSpinner spinAge;
    @BindView private HintableSpinner spinDistance;

    @BindView private RadioGroup radioGroupRate;
    @BindView private RadioButton radioAllRate;
    @BindView private RadioButton radioOne;
    @BindView private RadioButton radioTwo;
    @BindView private RadioButton radioThree;
    @BindView private RadioButton radioFour;

    @BindView private Button btnCancel;
    @BindView private Button btnSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_around_search);
        init();
    }

    private void init() {
        editKeyword.clearFocus();

        // The rate buttons are disabled and "all" is checked, so while they stay disabled
        // getRadioMinRate returns -1.
        radioAllRate.setEnabled(false);
        radioOne.setEnabled(false);
        radioTwo.setEnabled(false);
        radioThree.setEnabled(false);
        btnTitleRight.setVisibility(View.INVISIBLE);
        radioFour.setEnabled(false);

        radioAllRate.setChecked(true);
        radioAllGender.setChecked(true);

        txtTitle.setText(getString(R.string.near_people));

        // Pressing the keyboard's search key submits the form exactly like the Search button.
        // Returning true marks the action as handled.
        editKeyword.setOnEditorActionListener((editText, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                clickSearch(btnSearch);
                return true;
            }
            return false;
        });

        // The third tab and all of its children are marked selected, which highlights the tab that
        // maps to RESULT_GO_LOC.
        btnTabThree.setSelected(true);
        for (int i = 0; i < btnTabThree.getChildCount(); i++) {
            btnTabThree.getChildAt(i).setSelected(true);
        }


        // Age entries are "all", then 10 to 40 with the age suffix, then the separate 50+ string.
        // getAge parses these labels back into numbers. The default is "all".
        spinAge.addDropdownList(new String[] { getString(R.string.all) });
        String addAgeString = getString(R.string.age_search_additional_str);
        for (int i = 10; i < 50; i+=10) {
            spinAge.addDropdownList(new String[] { String.valueOf(i) + addAgeString });
        }
        spinAge.addDropdownList(new String[] { getString(R.string.search_age_50) });
        spinAge.setItemSelected(getString(R.string.all));

        // Distance entries are 5km, then 10km to 90km in steps of 10, then "100km~", which is
        // selected by default and means no distance filter.
        spinDistance.addDropdownList(new String[] { "5km" });
        for (int i = 10; i < 100; i+=10) {
            spinDistance.addDropdownList(new String[] { String.valueOf(i) + "km"});
        }
        spinDistance.addDropdownList(new String[] { "100km~" });
        spinDistance.setItemSelected("100km~");
    }

    @Override
    public void onBackPressed() {
        finishCancel();
    }

    @OnClick(R.id.btnClose)
    private void clickClose(View view) {
        editKeyword.setText("");
    }

    @OnClick(R.id.radioAllRate)
    protected void clickAllRate(View view) {
        toggleRate(radioAllRate);
    }

    @OnClick(R.id.radioThree)
    protected void clickThree(View view) {
        toggleRate(radioThree);
    }

    @OnClick(R.id.radioFour)
    protected void clickFour(View view) {
        toggleRate(radioFour);
    }

    @OnClick(R.id.radioTwo)
    protected void clickTwo(View view) {
        toggleRate(radioTwo);
    }

    @OnClick(R.id.radioOne)
    protected void clickOne(View view) {
        toggleRate(radioOne);
    }

    /**
     * The exclusive choice is enforced by hand: all five rate buttons are cleared and then the
     * chosen one is checked. The early return keeps a second tap on the checked button from
     * changing anything.
     */
    protected void toggleRate(RadioButton radioButton) {
        if (radioButton.isChecked()) return;

        radioAllRate.setChecked(false);
        radioOne.setChecked(false);
        radioTwo.setChecked(false);
        radioThree.setChecked(false);
        radioFour.setChecked(false);

        radioButton.setChecked(true);
    }

    private void finishCancel() {
        Intent intent = new Intent();
        intent.putExtra("type", -1);
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(0, 0);
    }

    private void finishWithNoAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Turns the age label into an inclusive (start, end) range, where -1 marks an open end. The
     * last run of digits in the label picks the case: for example, "30" plus the suffix gives (30,
     * 39), and the 50 entry gives (50, -1). A label with no digits falls through to (-1, -1).
     */
    private Pair<Integer, Integer> getAge() {
        String age = spinAge.getItemSelected();
        if (age.equals(getString(R.string.all))) return new Pair<>(-1, -1);

        String numberStr = "";
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher matcher = pattern.matcher(age);
        while (matcher.find()) {
            numberStr = matcher.group();
        }

        switch (numberStr) {
            case "10": return new Pair<>(10, 19);
            case "20": return new Pair<>(20, 29);
            case "30": return new Pair<>(30, 39);
            case "40": return new Pair<>(40, 49);
            case "50": return new Pair<>(50, -1);
        }

        return new Pair<>(-1, -1);
    }

    @OnClick(R.id.btnSearch)
    private void clickSearch(View view) {
        // The Search_Around event is sent to the tracker before the result is built.
        sendTracker(GoogleAnalyticsType.Search_Around);

        Intent intent = new Intent();
        intent.putExtra(EXTRA_KEYWORD, editKeyword.getText().toString());
        intent.putExtra(EXTRA_GENDER, getRadioGender());
        // getAge runs twice here, once for each half of the pair. Both calls read the same spinner
        // selection.
        intent.putExtra(EXTRA_START_AGE, getAge().first);
        intent.putExtra(EXTRA_END_AGE, getAge().second);
        intent.putExtra(EXTRA_RATE, getRadioMinRate());
        intent.putExtra(EXTRA_DISTANCE, getDistance());
        // The finished intent is logged.
        NyanCat.d(intent);
        setResult(RESULT_OK, intent);
        finishWithNoAnim();
    }

    /**
     * Each tab button returns only EXTRA_GO_BACK with its RESULT_GO_* code, and no search extras.
     */
    @OnClick(R.id.btnTabOne)
    private void clickTabOne(View view) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GO_BACK, RESULT_GO_MAIN);
        setResult(RESULT_OK, intent);
        finishWithNoAnim();
    }

    @OnClick(R.id.btnTabTwo)
    private void clickTabTwo(View view) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GO_BACK, RESULT_GO_CHAT);
        setResult(RESULT_OK, intent);
        finishWithNoAnim();
    }

    @OnClick(R.id.btnTabThree)
    private void clickTabThree(View view) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GO_BACK, RESULT_GO_LOC);
        setResult(RESULT_OK, intent);
        finishWithNoAnim();
    }

    @OnClick(R.id.btnTabFour)
    private void clickTabFour(View view) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GO_BACK, RESULT_GO_ALERT);
        setResult(RESULT_OK, intent);
        finishWithNoAnim();
    }

    @OnClick(R.id.btnTitleRight)
    protected void clickTitleRight(View view) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GO_BACK, RESULT_OPEN_DRAWER);
        setResult(RESULT_OK, intent);
        finishWithNoAnim();
    }

    @OnClick(R.id.btnBack)
    private void clickBack(View view) {
        finishCancel();
    }

    @OnClick(R.id.btnCancel)
    private void clickCancel(View view) {
        finishCancel();
    }

    private int getDistance() {
        // "5km" becomes 5. "100km~" becomes "100~" and maps to -1, the value AroundFragment uses
        // for no distance filter. Every other entry is a plain number before "km".
        String str = spinDistance.getItemSelected().replace("km", "");
        return str.equals("100~") ? -1 : Integer.parseInt(str);
    }

    /**
     * The three gender handlers only restyle the labels: the chosen one turns black and the others
     * turn grey. The actual value is read from the RadioGroup in getRadioGender.
     */
    @OnClick(R.id.radioMan)
    private void clickRadioMan(View view) {
        radioMan.setTextColor(Color.BLACK);
        radioWoman.setTextColor(Color.parseColor("#999999"));
        radioAllGender.setTextColor(Color.parseColor("#999999"));
    }

    @OnClick(R.id.radioWoman)
    private void clickRadioWoman(View view) {
        radioWoman.setTextColor(Color.BLACK);
        radioMan.setTextColor(Color.parseColor("#999999"));
        radioAllGender.setTextColor(Color.parseColor("#999999"));
    }

    @OnClick(R.id.radioAllGender)
    private void clickRadioAllGender(View view) {
        radioAllGender.setTextColor(Color.BLACK);
        radioWoman.setTextColor(Color.parseColor("#999999"));
        radioMan.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Men map to 1 and women to 2. "All", or no checked button, maps to -1.
     */
    protected int getRadioGender() {
        switch (radioGroupGender.getCheckedRadioButtonId()) {
            case R.id.radioMan: return 1;
            case R.id.radioWoman: return 2;
            case R.id.radioAllGender: return -1;
        }

        return -1;
    }

    /**
     * Checks are made from the highest rate down. The first checked button decides the value (10
     * to 40), and -1 is returned when "all" or nothing is checked.
     */
    protected double getRadioMinRate() {
        if (radioAllRate.isChecked()) {
            return -1;
        }
        if (radioFour.isChecked()) {
            return 40;
        }
        if (radioThree.isChecked()) {
            return 30;
        }
        if (radioTwo.isChecked()) {
            return 20;
        }
        if (radioOne.isChecked()) {
            return 10;
        }

        return -1;
    }
}
