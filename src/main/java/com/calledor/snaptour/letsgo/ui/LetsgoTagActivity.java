/*
 * Collects trip keywords typed into an EditText and shows them as removable chips in a
 * PredicateLayout. Each keyword is stored in itemList with a leading '#'. Next joins the list with
 * commas into InsPlanSet and opens the details screen. Input is limited by a character-pattern
 * filter and a 50-character length filter, while a live counter and the border turn red past 20
 * characters, and addKeyword rejects anything longer. In edit mode the saved string is split back
 * into chips.
 */
package com.calledor.snaptour.letsgo.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.constants.PatternConstants;
import com.calledor.snaptour.letsgo.InsPlanSet;

import java.util.ArrayList;

import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.predicatelayout.PredicateLayout;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;

/**
 * 레츠고 > 키워드 선택
 */
public class LetsgoTagActivity extends BaseActivity {

    @BindView
    private LinearLayout containerEditText; // container for edittext

    @BindView
    private EditText editKeyword;           // view to write keywords

    @BindView
    private PredicateLayout predicateLayout; // tag list

    @BindView
    private TextView txtCount;              // word count for max 20

    /**
     * Entries include the '#' prefix, for example "#beach". Duplicates are possible because
     * addKeyword does not check for them.
     */
    protected ArrayList<String> itemList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letsgo_tag);
        init();
    }

    protected void init() {
        titleView.setNextEnabled(false);
        titleView.setOnTitleNextClickListener(() -> {
            // For example, ["#beach", "#food"] is stored as "#beach,#food".
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.keywords, TextUtils.join(",", itemList));
            startActivity(LetsgoDetailsActivity.class);
        });

        editKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addKeyword(editKeyword.getText().toString());

                return true;
            }

            return false;
        });

        editKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String word = editKeyword.getText().toString();
                // The field itself accepts up to 50 characters, so the counter and border show
                // when the text goes over this 20-character limit. For example, 21 characters turn
                // the counter red and the border red.
                final int LIMIT = 20;
                final int length = word.length();
                txtCount.setText(String.valueOf(length));

                boolean highlight = length > LIMIT;

                if(length == 0)
                    txtCount.setTextColor(Color.BLACK);
                else
                    txtCount.setTextColor(highlight ? Color.parseColor("#e30021") : Color.BLUE);

                containerEditText.setBackgroundResource(highlight ? R.drawable.border_e60012 : R.drawable.border_999);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // filterKorEng runs first and rejects characters outside the keyword pattern, then
        // LengthFilter caps the field at 50 characters.
        editKeyword.setFilters(new InputFilter[]{
                filterKorEng,
                new InputFilter.LengthFilter(50)
        });

        predicateLayout.usingCustomView(s -> {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_letsgo_tag_item, null);
            TextView txtItem = view.findViewById(R.id.txtItem);
            ImageView btnClose = view.findViewById(R.id.btnClose);

            txtItem.setText(String.format(" %s ", s));
            btnClose.setOnClickListener(v -> runOnUiThread(() -> {
                NyanCat.d(s);
                // remove(s) drops only the first matching entry, so one of two duplicate chips
                // disappears per tap.
                itemList.remove(s);
                updatePredicateLayout();
                if(itemList.size() == 0) titleView.setNextEnabled(false);
            }));

            return view;
        });

        // 편집모드로 들어왔을 경우
        if(!TextUtils.isEmpty(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.keywords))) {
            // For example, "#beach,#food" splits into "#beach" and "#food"; the '#' is stripped
            // because addKeyword adds it back.
            String[] keywords = InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.keywords).split(",");

            for(String key : keywords)
                addKeyword(key.replace("#", ""));

            titleView.setNextEnabled(true);
        }
    }

    public InputFilter filterKorEng = (source, start, end, dest, dstart, dend) -> {
        // The whole inserted chunk must match the pattern. Returning "" drops it, while null
        // accepts it unchanged, as InputFilter defines.
        boolean ps = PatternConstants.PATTERN_KEYWORD.matcher(source).matches();

        if(!ps)
            return "";

        return null;
    };

    /**
     * 키워드 추가
     */
    private void addKeyword(String keyword) {
        // 비여있는 경우 처리
        if(TextUtils.isEmpty(keyword)) {
            return;
        }

        // A keyword over 20 characters is ignored silently, and the text stays in the field for
        // the user to shorten.
        if(keyword.length() > 20)
            return;

        itemList.add(String.format("#%s", keyword));

        updatePredicateLayout();
        titleView.setNextEnabled(true);
        // Clearing the field fires onTextChanged, which resets the counter to 0 in black with the
        // normal border.
        editKeyword.setText("");
    }

    private void updatePredicateLayout() {
        // The layout is fully cleared and refilled from itemList after every add or remove, so its
        // chips always mirror the list.
        predicateLayout.clear();
        predicateLayout.invalidate();
        predicateLayout.setItems(itemList);
        predicateLayout.notifyDataSetChanged();
    }

    /**
     * get view for initializing activity
     * @return activity id
     */
    protected int getLayoutResId() {
        return R.layout.activity_letsgo_tag;
    }

}
