/*
 * Lets the user pick a date range on a SectionCalendarView and returns it to the caller as two
 * string extras. The calendar reports each selection to setDate, which stores startDay and endDay
 * and shows them in the labels. It also colours the label that still needs a pick with the primary
 * colour and enables only the buttons allowed by how much is chosen. Save returns both dates, Day
 * trip returns the start date as both ends, and the title's Next action clears the selection after
 * confirmation.
 */
package com.calledor.snaptour.letsgo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.dialog.ui.DialogConfirm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;
import pyxis.uzuki.live.sectioncalendarview.SectionCalendarView;

public class LetsgoDateSelectActivity extends BaseActivity {
    @BindView private SectionCalendarView calendarView;
    @BindView private Button btnSave, btnDayTrip;
    @BindView private TextView txtStartDate, txtEndDate;
    /**
     * Past dates are blocked on the calendar unless the launching intent sets this to true.
     */
    @Extra private boolean mSelectPreviousDate = false;
    private String startDay = "", endDay = "";
    /**
     * Resolved in init before the first setDate call, which needs them for the label colours.
     */
    @ColorInt private int black = 0, primary = 0;

    public static final String EXTRA_STARTDAY = "startDay";
    public static final String EXTRA_ENDDAY = "endDay";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letsgo_date_select);
        init();
    }

    private void init() {
        titleView.setNextEnabled(true);
        titleView.setOnTitleNextClickListener(() -> {
            // The title's Next button is repurposed: after confirmation it clears the calendar
            // selection and calls sendNowValue on the calendar.
            DialogConfirm.show(this,
                    getString(R.string.date_select_clear_title),
                    getString(R.string.date_select_clear_content),
                    true,
                    () -> {
                calendarView.clearDate();
                calendarView.sendNowValue();
            });
        });

        black = ContextCompat.getColor(this, android.R.color.black);
        primary = ContextCompat.getColor(this, R.color.colorPrimary);

        calendarView.setDateFormat(getString(R.string.date_select_date_format));
        calendarView.setPreventPreviousDate(!mSelectPreviousDate);
        calendarView.setErrToastMessage(getString(R.string.date_select_previous));
        calendarView.setOnDaySelectedListener(this::setDate);
        calendarView.buildCalendar();
        // Starts from the empty state, with both buttons disabled and the start label highlighted.
        setDate("", "");
    }

    @OnClick(R.id.btnSave)
    private void clickSave(){
        Intent intent = new Intent();
        // "." separators become "-", the form LetsgoDateActivity displays and stores.
        intent.putExtra(EXTRA_STARTDAY, startDay.replace(".", "-"));
        intent.putExtra(EXTRA_ENDDAY, endDay.replace(".", "-"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btnDayTrip)
    private void clickDayTrip(){
        Intent intent = new Intent();
        intent.putExtra(EXTRA_STARTDAY, startDay.replace(".", "-"));
        // A day trip uses the start date for both ends, so only a start pick is required.
        intent.putExtra(EXTRA_ENDDAY, startDay.replace(".", "-"));
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Three states follow from which strings are non-empty. With nothing chosen, both buttons are
     * disabled and the start label is highlighted. With only a start, Day trip is enabled and the
     * end label is highlighted. With both chosen, Day trip is disabled and Save is enabled.
     * Incoming values are parsed with the "yyyy.MM.dd" pattern and shown in the pattern from the
     * letsgo_date_select_format resource.
     */
    private void setDate(String startDay, String endDay) {
        this.startDay = startDay;
        this.endDay = endDay;

        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.letsgo_date_select_format), Locale.getDefault());
        boolean enabledStartDay = !TextUtils.isEmpty(startDay);
        boolean enabledEndDay = !TextUtils.isEmpty(endDay);

        // Reset first, so each early return below leaves on only the buttons its state allows.
        btnSave.setEnabled(false);
        btnDayTrip.setEnabled(false);
        txtStartDate.setText(R.string.date_select_start);
        txtEndDate.setText(R.string.date_select_end);

        if(enabledStartDay){
            Date startDate = RichUtils.parseDate(startDay, "yyyy.MM.dd");
            txtStartDate.setText(format.format(startDate));
        }
        if(enabledEndDay){
            Date endDate = RichUtils.parseDate(endDay, "yyyy.MM.dd");
            txtEndDate.setText(format.format(endDate));
        }

        if(!enabledStartDay){
            txtStartDate.setTextColor(primary);
            txtEndDate.setTextColor(black);
            return;
        }else{
            txtStartDate.setTextColor(black);
            btnDayTrip.setEnabled(true);
        }

        if(!enabledEndDay){
            txtStartDate.setTextColor(black);
            txtEndDate.setTextColor(primary);
            return;
        }else{
            txtEndDate.setTextColor(black);
            btnDayTrip.setEnabled(false);
            btnSave.setEnabled(true);
        }
    }
}
