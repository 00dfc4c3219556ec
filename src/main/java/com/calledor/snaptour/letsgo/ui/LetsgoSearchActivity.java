package com.calledor.snaptour.letsgo.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pyxis.uzuki.live.hintablespinner.HintableSpinner;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

/**
 * 레츠고 메인 - 검색
 */
public class LetsgoSearchActivity extends BaseActivity {

    /**
     * Keys under which clickSearch returns the chosen options to the caller.
     */
    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_START_DAY = "startDay";
    public static final String EXTRA_END_DAY = "endDay";
    public static final String EXTRA_GENDER = "planGender";
    public static final String EXTRA_START_AGE = "startAge";
    public static final String EXTRA_END_AGE = "endAge";
    public static final String EXTRA_NATION = "nation";
    public static final String EXTRA_RATE = "rate";

    @BindView
    private Button btnCancel;               // button to cancel search

    @BindView
    private Button btnSearch;               // button to return the search options to the caller

    @BindView
    private ImageView btnTitleRight;

    @BindView
    private EditText editKeyword;           // view to write keywords

    @BindView
    private RadioButton radioAllGender;     // view for 'Gender, particularly all value' option

    @BindView
    private RadioButton radioAllRate;       // view for 'Participation rate, particularly all value' option

    @BindView
    private RadioButton radioDomestic;      // view for 'Nation option, particularly domestic'

    @BindView
    private RadioButton radioFour;          // view for 'Participation rate is over 40% option

    @BindView
    private RadioButton radioMan;           // view for 'Gender is man option'

    @BindView
    private RadioButton radioOne;           // view for 'Participation rate is over 10% option'

    @BindView
    private RadioButton radioOverseas;      // view for 'Nation option, particularly overseas'

    @BindView
    private RadioButton radioThree;         // view for 'Participation rate is over 30% option'

    @BindView
    private RadioButton radioTwo;           // view for 'Participation rate is over 20% option'

    @BindView
    private RadioButton radioWoman;         // view for 'Gender is women option'

    @BindView
    private RadioGroup radioGroupGender;    // RadioGroup for gender option

    @BindView
    private RadioGroup radioGroupNation;    // RadioGroup for national option

    @BindView
    private RadioGroup radioGroupRate;      // RadioGroup for participation rate option

    @BindView
    private HintableSpinner spinAge;        // spinner to select age range

    @BindView
    private TextView txtStartDate;

    @BindView
    private TextView txtTitle;              // title textview

    private String startDay;
    private String endDay;
    private int memGender;
    private int memNation;
    private int memMinRate;

    /**
     * Both the start-date and end-date views use this one request code. A single result sets both
     * days.
     */
    private int requestCode = 72;
    private boolean isInputDate = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        init();
    }

    protected String getTitleText() {
        return getString(R.string.fragment_main_letsgo);
    }

    protected void init() {
        txtTitle.setText(getTitleText());
        // The rate buttons start disabled. While none is checked, getRadioMinRate sends -1.0.
        radioAllRate.setEnabled(false);
        radioOne.setEnabled(false);
        radioTwo.setEnabled(false);
        radioThree.setEnabled(false);
        radioFour.setEnabled(false);
        btnTitleRight.setVisibility(View.INVISIBLE);

        editKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                clickSearch(btnSearch);
                return true;
            }

            return false;
        });

        // init spinner for age range
        if(spinAge == null)return;
        spinAge.addDropdownList(getString(R.string.all));

        String age = getString(R.string.age_search_additional_str);
        // This adds entries for 10, 20, 30 and 40, each a number followed by the suffix string.
        // The 50+ entry comes from its own string.
        for(int loc = 10; loc < 50; loc += 10){
            spinAge.addDropdownList(String.valueOf(loc) + age);
        }
        spinAge.addDropdownList(getString(R.string.search_age_50));
        spinAge.setItemSelected(getString(R.string.all));
    }

    @OnClick(R.id.radioAllRate)
    protected void clickAllRate(View v){
        toggleRate(radioAllRate);
    }

    @OnClick(R.id.radioFour)
    protected void clickFour(View v){
        toggleRate(radioFour);
    }

    @OnClick(R.id.radioThree)
    protected void clickThree(View v){
        toggleRate(radioThree);
    }

    @OnClick(R.id.radioTwo)
    protected void clickTwo(View v){
        toggleRate(radioTwo);
    }

    @OnClick(R.id.radioOne)
    protected void clickOne(View v){
        toggleRate(radioOne);
    }

    /**
     * toggle RadioButton status operated by user's action
     * @param radioButton
     */
    protected void toggleRate(RadioButton radioButton){
        // Clicking the button that is already checked changes nothing. Otherwise every rate button
        // is unchecked first, so exactly one stays checked.
        if(radioButton.isChecked()){ return; }

        radioAllRate.setChecked(false);
        radioOne.setChecked(false);
        radioTwo.setChecked(false);
        radioThree.setChecked(false);
        radioFour.setChecked(false);

        radioButton.setChecked(true);
    }

    /**
     * click View for setting start date
     */
    @OnClick(R.id.txtStartDate)
    private void clickStartDate() {
        Bundle bundle = new Bundle();
        // The start and end views open the same picker with the same flag. The picker returns both
        // days together.
        bundle.putBoolean("mSelectPreviousDate", true);
        startActivityForResult(LetsgoDateSelectActivity.class, requestCode, bundle);
    }

    /**
     * click View for setting last date
     */
    @OnClick(R.id.txtLastDate)
    private void setTxtEndDate(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("mSelectPreviousDate", true);
        startActivityForResult(LetsgoDateSelectActivity.class, requestCode, bundle);
    }

    /**
     * get result values from `LetsgoDateSelectActivity` about start date and end date
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and RESULT_OK must match. The result intent is expected to carry
        // both startDay and endDay.
        if (LetsgoSearchActivity.this.requestCode == requestCode && resultCode == RESULT_OK) {
            isInputDate = true;

            startDay = data.getStringExtra("startDay");
            endDay = data.getStringExtra("endDay");
            // Shown as "start ~ end" in black once a range has been picked.
            txtStartDate.setText(String.format("%s ~ %s", startDay, endDay));
            txtStartDate.setTextColor(Color.BLACK);
        }
    }

    /**
     * close and flush text from EditText
     */
    @OnClick(R.id.btnClose)
    private void clickClose(View v){
        editKeyword.setText("");
    }
    
    @OnClick(R.id.btnTitleLeft)
    private void clickBack(View v) {
        finish();
    }

    @OnClick(R.id.btnSearch)
    private void clickSearch(View v) {
        sendTracker(GoogleAnalyticsType.Search_Letsgo);
        Intent intent = new Intent();

        // If the view is missing, the keyword extra is left out entirely.
        if(editKeyword!=null){
            intent.putExtra(EXTRA_KEYWORD, editKeyword.getText().toString());
        }

        if(!TextUtils.isEmpty(startDay)) {
            // Dashes become dots. An unset day is sent as an empty string, not omitted.
            intent.putExtra(EXTRA_START_DAY, startDay.replace("-", "."));
        } else {
            intent.putExtra(EXTRA_START_DAY, "");
        }

        if(!TextUtils.isEmpty(endDay)) {
            intent.putExtra(EXTRA_END_DAY, endDay.replace("-", "."));
        } else {
            intent.putExtra(EXTRA_END_DAY, "");
        }

        intent.putExtra(EXTRA_GENDER, getRadioGender());
        // getAge is evaluated once per bound; both calls read the same spinner selection.
        intent.putExtra(EXTRA_START_AGE, getAge().first);
        intent.putExtra(EXTRA_END_AGE, getAge().second);
        intent.putExtra(EXTRA_RATE, getRadioMinRate());
        intent.putExtra(EXTRA_NATION, getRadioNation());

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * get selected age range from the spinner
     * @return
     */
    protected Pair<Integer, Integer> getAge(){
        // -1 means no bound. The last digit run in the label is used, so an entry label must
        // contain no other digits. For example, a "30" label gives (30, 39) and "50" gives (50,
        // -1).
        String selected = spinAge.getItemSelected();
        if (selected.equals(getString(R.string.all))) {
            return new Pair<>(-1, -1);
        }

        String ageNumber = "";
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(selected);
        while (m.find()) {
            ageNumber = m.group();
        }

        switch (ageNumber) {
            case "10": return new Pair<>(10, 19);
            case "20": return new Pair<>(20, 29);
            case "30": return new Pair<>(30, 39);
            case "40": return new Pair<>(40, 49);
            case "50": return new Pair<>(50, -1);
            default:
                return new Pair<>(-1, -1);
        }
    }

    /**
     * get RadioButton status about nation option
     * @return
     */
    protected int getRadioNation(){
        // 1 is domestic, 2 is overseas, and -1 means nothing is checked.
        switch (radioGroupNation.getCheckedRadioButtonId()){
            case R.id.radioDomestic: return 1;
            case R.id.radioOverseas: return 2;
            default: return -1;
        }
    }

    /**
     * get RadioButton status about gender option
     * @return
     */
    protected int getRadioGender(){
        // -1 covers both "all" and nothing checked. 1 is man, 2 is woman.
        switch (radioGroupGender.getCheckedRadioButtonId()){
            case R.id.radioAllGender: return -1;
            case R.id.radioMan:return 1;
            case R.id.radioWoman:return 2;
            default: return -1;
        }
    }

    /**
     * get RadioButton status about participation rate option
     * @return
     */
    protected double getRadioMinRate(){
        // Checked from lowest to highest. -1.0 means "all" or nothing checked.
        if(radioOne.isChecked()){return 10.0;}
        if(radioTwo.isChecked()){return 20.0;}
        if(radioThree.isChecked()){return 30.0;}
        if(radioFour.isChecked()){return 40.0;}
        return -1.0;

    }

    /**
     * get view for initializing activity
     * @return activity id
     */
    protected int getLayoutResId() {
        // Overriding layouts must still hold the views bound here, apart from the optional age
        // spinner.
        return R.layout.activity_letsgo_search;
    }

}//end class
