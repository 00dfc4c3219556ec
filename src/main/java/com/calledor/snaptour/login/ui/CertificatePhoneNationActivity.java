/*
 * Lets the user pick a country dialing code, from five quick buttons or from a searchable list,
 * and returns the choice to the caller. A search rebuilds the shared dataList that ListAdapter
 * reads and then refreshes the list. Every choice ends in moveToPrevious, which hands a
 * CountryCode.CountryCodeItem back under EXTRA_NATIONITEM with RESULT_OK and closes the screen.
 */
package com.calledor.snaptour.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.utils.CountryCode;

import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.pyxinjector.annotation.OnClicks;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

/**
 * Nation Certification kit.
 */
public class CertificatePhoneNationActivity extends BaseActivity {
    /**
     * The key the caller uses to read the selected item from the result intent.
     */
    public static final String EXTRA_NATIONITEM = "nationItem";
    @BindView private EditText editKeyword;
    @BindView private RecyclerView recyclerView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_phone_nation);
        init();
    }

    /**
     * Init adapter and search
     */
    private void init() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // adapter is set by a field initializer, so it already exists here. The empty search then
        // lists every country, since any name contains the empty string.
        recyclerView.setAdapter(adapter);
        runSearch("");
        editKeyword.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action runs the search and consumes the event, while
            // other actions fall through to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                clickSearch();
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * quick select buttons; the view tag holds the country code.
     */
    @OnClicks({R.id.btnNationKorea, R.id.btnNationJapan, R.id.btnNationChina, R.id.btnNationUSA, R.id.btnNationCanada})
    private void clickQuickNation(View v) {
        String tag = (String) v.getTag();
        // The tag supplies only the digits, so the item gets an empty name and a code with "+" in
        // front: tag "82" gives "+82".
        moveToPrevious(new CountryCode.CountryCodeItem("", String.format("+%s", tag)));
    }

    @OnClick(R.id.btnSearch)
    private void clickSearch() {
        runSearch(editKeyword.getText().toString());
    }

    private ListAdapter adapter = new ListAdapter();

    private ArrayList<CountryCode.CountryCodeItem> dataList = new ArrayList<>();

    /**
     * run search by keyword
     * @param keyword
     */
    private void runSearch(String keyword) {
        // Clearing first makes each search replace the previous results instead of adding to them.
        dataList.clear();

        // Matching is a case-sensitive substring test on the name, so the keyword "Kor" matches
        // names containing "Kor" but not "kor".
        List<CountryCode.CountryCodeItem> resultList = Stream.of(CountryCode.getCountryCodeListByLang())
                .filter(model -> model.getName().contains(keyword))
                .toList();

        dataList.addAll(resultList);
        adapter.notifyDataSetChanged();
        RichUtils.hideKeyboard(this);
    }

    /**
     * Close Activity
     * @param selectedCode
     */
    private void moveToPrevious(CountryCode.CountryCodeItem selectedCode) {
        Intent data = new Intent();
        data.putExtra(EXTRA_NATIONITEM, selectedCode);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * List Holder for search a certain nation.
     */
    private class ListHolder extends RecyclerView.ViewHolder {
        @BindView private TextView txtNation;
        public ListHolder(View itemView) {
            super(itemView);
            // Binds txtNation from the item view, with the activity as the injection host.
            PyxInjector.getInstance().execute(CertificatePhoneNationActivity.this, this, itemView);
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {
        @Override public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListHolder(LayoutInflater.from(CertificatePhoneNationActivity.this).inflate(R.layout.item_phone_nation, parent, false));
        }

        @Override public void onBindViewHolder(ListHolder holder, int position) {
            final CountryCode.CountryCodeItem item = dataList.get(position);
            holder.txtNation.setText(String.format("%s(%s)", item.getName(), item.getCode()));
            // Each row captures its own item, so a tap returns that country even after a later
            // search refills the list.
            holder.itemView.setOnClickListener(v -> CertificatePhoneNationActivity.this.moveToPrevious(item));
        }

        @Override public int getItemCount() {
            return dataList.size();
        }
    }
}
