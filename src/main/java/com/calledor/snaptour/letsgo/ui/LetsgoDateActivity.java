/*
 * Collects whether the trip is domestic or overseas, a city and sub-area, and a start/end date
 * range, then stores them in InsPlanSet and opens the people screen. The range comes from
 * LetsgoDateSelectActivity through startActivityForResult, and onActivityResult copies the
 * returned strings and sets isInputDate. Each text change, button click and returned range reruns
 * checkCanMoveNext, which enables Next. Values already in InsPlanSet are restored in init, so
 * going back and forward keeps earlier answers.
 */
package com.calledor.snaptour.letsgo.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.utils.CommonEx;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class LetsgoDateActivity extends BaseActivity{
    @BindView protected EditText editCity, editSubCity;
    @BindView protected LinearLayout btnDomestic, btnOverseas;
    /**
     * When the launching intent sets this, back also clears InsPlanSet before leaving.
     */
    @Extra private boolean fromPost = false;
    @BindView private TextView txtStartDate, txtDomestic, txtOverseas;
    /**
     * Dates use "-" separators, as the picker returns them; they stay null until a range is
     * received or restored.
     */
    private String startDay, endDay;
    protected boolean isLastClickDomestic = false;
    /**
     * Set only once a range has been received or restored; filled text fields alone never enable
     * Next.
     */
    private boolean isInputDate = false;
    /**
     * The same code is used for both date labels, so onActivityResult treats either launch the
     * same way.
     */
    private int requestCode = 72;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        init();
    }

    protected int getLayoutResId() {
        return R.layout.activity_letsgo_date;
    }

    @Override
    public void onBackPressed() {
        if(fromPost){
            InsPlanSet.getInstance().clear();
        }
        super.onBackPressed();
    }

    protected void init() {
        titleView.setNextEnabled(false);
        // Domestic is the default; it is overridden below if InsPlanSet already holds a whereType.
        toggleButtons(true);

        // 다음화면으로 넘기
        titleView.setOnTitleNextClickListener(() -> {
            // whereType is stored as 1 for domestic and 2 for overseas; 0 therefore means not
            // chosen yet, which is why the restore below skips it.
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.whereType, isLastClickDomestic ? 1 : 2);
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.nation, editCity.getText().toString());
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.area, editSubCity.getText().toString());
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.startYMD, startDay);
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.endYMD, endDay);
            startActivity(LetsgoPeopleActivity.class);
        });

        editCity.addTextChangedListener(watcher);
        editSubCity.addTextChangedListener(watcher);

        // 이전 단계에서 입력했던 값 이전
        if(InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.whereType) != 0) {
            toggleButtons((InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.whereType) == 1));
        }
        if(!TextUtils.isEmpty(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.nation))){
            editCity.setText(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.nation));
        }
        if(!TextUtils.isEmpty(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.area))){
            editSubCity.setText(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.area));
        }
        if(!TextUtils.isEmpty(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.startYMD)) &&
                !TextUtils.isEmpty(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.endYMD))){
            // Any "." separators are replaced so restored dates look like the ones the picker
            // returns.
            startDay = InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.startYMD).replace(".", "-");
            endDay = InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.endYMD).replace(".", "-");
            txtStartDate.setText(String.format("%s ~ %s", startDay, endDay));
            txtStartDate.setTextColor(Color.BLACK);
            isInputDate = true;
        }

        // Runs after all restores, because restoring the domestic/overseas buttons does not itself
        // trigger a check.
        checkCanMoveNext();
    }

    protected TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkCanMoveNext();
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    @OnClick(R.id.btnDomestic)
    private void clickDomestic(){
        toggleButtons(true);
        editCity.setHint(getString(R.string.please_input_sido));
        editSubCity.setHint(getString(R.string.please_input_sigungu));
        // Rechecking is needed because the required fields differ between domestic and overseas.
        checkCanMoveNext();
    }

    @OnClick(R.id.btnOverseas)
    private void clickOverseas(){
        toggleButtons(false);
        editCity.setHint(getString(R.string.oversea_nation));
        editSubCity.setHint(getString(R.string.oversea_city));
        checkCanMoveNext();
    }

    @OnClick(R.id.txtStartDate)
    private void clickStartDate(){
        startActivityForResult(LetsgoDateSelectActivity.class, requestCode);
    }

    @OnClick(R.id.txtEndDate)
    private void setTxtEndDate(){
        startActivityForResult(LetsgoDateSelectActivity.class, requestCode);
    }


    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Only RESULT_OK for this screen's own request code is handled, so a cancelled picker
        // leaves the previous range and isInputDate unchanged. data is read directly because the
        // picker attaches both extras whenever it returns RESULT_OK.
        if(requestCode == reqCode && resCode == RESULT_OK) {
            isInputDate = true;
            startDay = data.getStringExtra(LetsgoDateSelectActivity.EXTRA_STARTDAY);
            endDay = data.getStringExtra(LetsgoDateSelectActivity.EXTRA_ENDDAY);
            txtStartDate.setText(String.format("%s ~ %s", startDay, endDay));
            txtStartDate.setTextColor(Color.BLACK);
            checkCanMoveNext();
        }
    }


    /**
     * Domestic needs only editCity, while overseas needs both editCity and editSubCity; both also
     * need a date range. For example, overseas with a city, an empty sub-city and a date gives
     * overseas false and domestic false, so Next stays disabled.
     */
    protected void checkCanMoveNext(){
        boolean domestic = (btnDomestic.isSelected() && CommonEx.isNotEmpty(editCity)) && isInputDate;
        boolean overseas= (btnOverseas.isSelected() && CommonEx.isNotEmpty(editCity, editSubCity)) && isInputDate;
        boolean canMoveNext = domestic || overseas;
        titleView.setNextEnabled(canMoveNext);
    }


    /**
     * Keeps the two buttons mutually exclusive through their selected state. It records the choice
     * in isLastClickDomestic, which Next reads to write whereType. The selected button's label
     * turns white.
     */
    protected void toggleButtons(boolean domestic) {
        this.isLastClickDomestic = domestic;
        btnDomestic.setSelected(isLastClickDomestic);
        btnOverseas.setSelected(!isLastClickDomestic);

        txtDomestic.setTextColor(btnDomestic.isSelected() ? Color.WHITE : Color.BLACK);
        txtOverseas.setTextColor(btnOverseas.isSelected() ? Color.WHITE : Color.BLACK);
    }
}
