/*
 * Reuses the parent people-selection screen with its own layout. It pre-fills the count and gender
 * spinners from the shared InsPlanSet singleton. When the title's next button is pressed, it
 * writes the chosen values back into that singleton and then opens WantgoContentActivity, so later
 * screens read them from there.
 */
package com.calledor.snaptour.wantgo.ui;

import com.calledor.snaptour.R;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.letsgo.ui.LetsgoPeopleActivity;
import com.calledor.snaptour.net.api.bean.MemberBaseConstants;
import com.calledor.snaptour.utils.BeanUtils;

public class WantgoPeopleActivity extends LetsgoPeopleActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wantgo_people;
    }

    /**
     * 초기화 설정
     */
    @Override
    protected void init() {
        super.init();

        // A stored value of 0 counts as unset, so the spinner keeps its default selection.
        if(InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.nPlanPerson) != 0)
            spinPeople.setItemSelected(String.valueOf(InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.nPlanPerson)));

        if(InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.planGender) != 0)
            spinGender.setItemSelected(getString(BeanUtils.getGender(InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.planGender))));

        titleView.setOnTitleNextClickListener(() -> {
            // Any selection other than the man or woman string is stored as -1.
            int gender = spinGender.getItemSelected().equals(getString(R.string.man)) ? MemberBaseConstants.GENDER_MALE :  spinGender.getItemSelected().equals(getString(R.string.woman)) ? MemberBaseConstants.GENDER_FEMALE : -1;
            // parseInt throws if the selected text is not a decimal integer.
            int number = Integer.parseInt(spinPeople.getItemSelected());

            InsPlanSet.getInstance().setValue(InsPlanSet.Key.planGender, gender);
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.nPlanPerson, number);

            startActivity(WantgoContentActivity.class);
        });
    }
}
