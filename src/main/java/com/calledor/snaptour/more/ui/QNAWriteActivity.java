/*
 * Form for sending a question to support, with a category spinner, a title and a body. Categories
 * load asynchronously into the spinner. Every text change or category pick reruns canMoveCheck,
 * which sets whether the title bar's next button is enabled. Pressing next sends the two texts
 * with the chosen cateNo and, on success, opens QNACompleteActivity.
 */
package com.calledor.snaptour.more.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.Res;
import com.calledor.snaptour.net.api.bean.CateBean;
import com.calledor.snaptour.net.api.bean.PagingBean;
import com.calledor.snaptour.utils.CommonEx;
import com.calledor.snaptour.utils.LangTypeDefiner;
import com.calledor.snaptour.widget.TitleView;

import java.util.List;

import pyxis.uzuki.live.hintablespinner.HintableSpinner;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import retrofit2.Call;

public class QNAWriteActivity extends BaseActivity implements TextWatcher {

    @BindView private HintableSpinner spinnerCate;
    @BindView private EditText editQuestionTitle, editQuestionContent;
    @BindView private TitleView titleView ;

    private TextWatcher textWatcher;
    private List<CateBean> cateBeanList;

    /**
     * Category number sent with the question; stays 0 until the user picks one.
     */
    private int cateNo = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_write);

        init();
    }

    private void init(){
        // Opens the keyboard at once so typing can start without a tap.
        showKeyboard();
        // Disabled until canMoveCheck enables it.
        titleView.setNextEnabled(false);
        titleView.setOnTitleBackClickListener(()->{
            RichUtils.hideKeyboard(this);
            finish();
        });
        titleView.setOnTitleNextClickListener(()->{
            String title = editQuestionTitle.getText().toString();
            String content = editQuestionContent.getText().toString();

            // Sends the action name, the user's number, both texts and cateNo; the texts are read
            // when next is tapped, not when the button was enabled.
            Call callQNA = Api.getService().insQNA("insQNA", app.getUserNumber(), title, content, cateNo);
            Api.get(callQNA, (success, call, response, res) -> {
                if(!success) return;
                RichUtils.hideKeyboard(this);
                // This screen is not finished here; QNACompleteActivity's back button clears it
                // with CLEAR_TOP.
                startActivity(QNACompleteActivity.class);
            });
        });

        // The language value comes from LangTypeDefiner.find().
        Call<Res<PagingBean<CateBean>>> callCate = Api.getService().getListOfCate(-1,-1, LangTypeDefiner.find(),-1);
        Api.gets(callCate, (success, call, response, res) -> {
            if(!success) return;
            cateBeanList = res.getEntity().getList();
            // Entries are added in cateBeanList order, so a spinner position indexes straight into
            // that list.
            for(CateBean cateBean : cateBeanList)
                spinnerCate.addDropdownList(cateBean.getCate());
        });
        spinnerCate.setOnItemSelectedListener((flag, view, position, text) -> {
            // Maps the spinner position back to a category number; position 2 takes the cateNo of
            // cateBeanList's third entry.
            cateNo = cateBeanList.get(position).getCateNo();
            canMoveCheck();
        });

        editQuestionTitle.addTextChangedListener(this);
        editQuestionContent.addTextChangedListener(this);

        // Lets the multi-line body scroll on its own: each touch stops the parent from taking the
        // gesture until ACTION_UP hands control back, and returning false keeps the EditText's
        // normal touch handling.
        editQuestionContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // ACTION_MASK strips the pointer index bits so the compare also works for
                // multi-touch events.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

    }

    /**
     * Once the dropdown has entries the selected category is checked along with both texts; before
     * it loads only the title and body go to CommonEx.notEmptyString.
     */
    private void canMoveCheck(){
        boolean flag;
        if(!spinnerCate.getDropdownList().isEmpty())
            flag = CommonEx.notEmptyString(spinnerCate.getItemSelected(),
                editQuestionContent.getText().toString(), editQuestionTitle.getText().toString());
        else
            flag = CommonEx.notEmptyString(editQuestionContent.getText().toString(), editQuestionTitle.getText().toString());

        titleView.setNextEnabled(flag);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit in either field, since both share this watcher.
        canMoveCheck();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
