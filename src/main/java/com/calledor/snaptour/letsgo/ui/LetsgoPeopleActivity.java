/*
 * Lets the user pick a head count from 1 to 10 and a gender rule, prefilling both from the shared
 * InsPlanSet and saving them before opening LetsgoMoneyActivity. For a plan that already has a
 * planNo the spinners are locked and next is always enabled; otherwise canMoveCheck enables next
 * only when both spinners have a choice. Tapping next first asks the server for the plan's members
 * and refuses to continue when more members with status 100 exist than the chosen head count.
 */
package com.calledor.snaptour.letsgo.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.annimon.stream.Stream;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.utils.CommonEx;

import pyxis.uzuki.live.hintablespinner.HintableSpinner;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class LetsgoPeopleActivity extends BaseActivity implements HintableSpinner.OnItemSelectedListener {

    @BindView
    protected HintableSpinner spinPeople;
    @BindView
    protected HintableSpinner spinGender;
    /**
     * True when the plan already has a planNo; set near the end of init and read by canMoveCheck.
     */
    private boolean isEditMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        init();
    }

    protected void init() {
        // Items are the strings "1" to "10", so the selected item parses straight to the head
        // count.
        for (int i = 1; i <= 10; i++) {
            spinPeople.addDropdownList(String.valueOf(i));
        }

        spinGender.addDropdownList(R.string.man, R.string.woman, R.string.not_care);
        // Both spinners report to onItemSelected, which re-runs canMoveCheck.
        spinPeople.setOnItemSelectedListener(this);
        spinGender.setOnItemSelectedListener(this);

        // Zero means nothing was stored yet, so no item is preselected.
        if (InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.nPlanPerson) != 0) {
            spinPeople.setItemSelected(String.valueOf(InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.nPlanPerson)));
        }

        if (InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.planGender) != 0) {
            String string = "";
            // 1: man, 2: woman, -1: not care
            switch (InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.planGender)) {
                case 1:
                    string = getString(R.string.man);
                    break;
                case 2:
                    string = getString(R.string.woman);
                    break;
                case -1:
                    string = getString(R.string.not_care);
                    break;
            }
            // A code other than 1, 2 or -1 leaves the string empty.
            spinGender.setItemSelected(string);
        }

        titleView.setNextEnabled(false);
        titleView.setOnTitleNextClickListener(() -> {
            Api.gets(Api.getService().getListOfMemberForYourSubmit(
                    1,
                    -1,
                    app.getUserNumber(),
                    InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.planNo),
                    -1
            ), (isSuccess, call, response, body) -> {
                if(!isSuccess) return;

                // Counts the list entries with status 100; e.g. 4 such members with 3 chosen shows
                // the alert, while 3 with 3 moves on.
                long count = Stream.of(body.getEntity().getList()).map(Bean::getManyBean).filter(bean -> bean.getStatus() == 100).count();
                if(count > Integer.parseInt(spinPeople.getItemSelected())) {
                    DialogAlert.show(this, getString(R.string.letsgo_people_edit_not_available_title),
                            getString(R.string.letsgo_people_edit_not_available_content), ()-> {});
                } else {
                    goToMoney();
                }
            });

        });


        if (InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.planGender) != 0) {
            spinGender.setDropDownViewResource(InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.planGender) - 1);
        }

        if (InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.nPlanPerson) != 0) {
            spinPeople.setDropDownViewResource(InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.nPlanPerson) - 1);
        }

        // Computed after the listeners and prefill, so any canMoveCheck run before this line sees
        // isEditMode as false.
        isEditMode = InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.planNo) != 0;

        spinGender.setEnabled(!isEditMode);
        spinPeople.setEnabled(!isEditMode);

        // Run last so its result replaces the setNextEnabled(false) above and uses the final
        // isEditMode.
        canMoveCheck();
    }

    private void goToMoney() {
        int genderNum = 0;

        // Maps the selected label back to the stored code; anything that is not man or woman,
        // including the not-care label, becomes -1.
        if (spinGender.getItemSelected().equals(getString(R.string.man))) {
            genderNum = 1;
        } else if (spinGender.getItemSelected().equals(getString(R.string.woman))) {
            genderNum = 2;
        } else {
            genderNum = -1;
        }

        // parseInt expects one of the "1" to "10" items to be selected.
        int spinPeopleNum = Integer.parseInt(spinPeople.getItemSelected());
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.planGender, genderNum);
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.nPlanPerson, spinPeopleNum);

        startActivity(LetsgoMoneyActivity.class);
    }

    private void canMoveCheck() {
        // notEmptyString is given both selections; outside edit mode its result decides whether
        // next is enabled.
        boolean canMoveNext = CommonEx.notEmptyString(spinPeople.getItemSelected(), spinGender.getItemSelected());

        if (isEditMode) {
            titleView.setNextEnabled(true);
        } else {
            titleView.setNextEnabled(canMoveNext);
        }
    }

    @Override
    public void onItemSelected(boolean byUser, View v, int idx, String string) {
        canMoveCheck();

    }

    @OnClick(R.id.spinPeopleOpen)
    private void clickOpen(View v) {

    }

    protected int getLayoutResId() {
        return R.layout.activity_letsgo_people;
    }
}
