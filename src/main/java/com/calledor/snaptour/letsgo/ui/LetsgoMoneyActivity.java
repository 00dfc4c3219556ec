/*
 * Collects the per-person cost and its currency for the plan in the shared InsPlanSet, then moves
 * on to LetsgoPictureActivity. The title bar's next action stays disabled until the amount field
 * has text. A cost already stored is shown again with its currency button selected, and the two
 * currency buttons switch the stored code between "O" for dollars and "K" for won through
 * setCurrency.
 */
package com.calledor.snaptour.letsgo.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.letsgo.InsPlanSet;

import java.util.Locale;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class LetsgoMoneyActivity extends BaseActivity {
    @BindView
    private EditText editMoney;
    @BindView
    private TextView currencyDollar, currencyWon, displayWon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letsgo_money);

        init();
    }

    private void init() {
        titleView.setNextEnabled(false);

        titleView.setOnTitleNextClickListener(() -> {
            String price = editMoney.getText().toString();

            // Inputs longer than 18 characters are ignored without a message: every 18-digit
            // number fits in a long, while a 19-digit one can exceed Long.MAX_VALUE and make
            // parseLong throw.
            if (price.length() > 18) return;

            // Saved as a long, which LetsgoDetailsActivity later formats with commas.
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.nPlanCostPerPerson, Long.parseLong(price));
            startActivity(LetsgoPictureActivity.class);
        });


        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on every edit, so clearing the field disables next again.
                titleView.setNextEnabled(!TextUtils.isEmpty(editMoney.getText()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Zero counts as no stored cost, so an amount of 0 is never prefilled. Setting the text
        // here also fires the watcher above.
        if (InsPlanSet.getInstance().getLongValue(InsPlanSet.Key.nPlanCostPerPerson) != 0) {
            editMoney.setText(String.valueOf(InsPlanSet.getInstance().getLongValue(InsPlanSet.Key.nPlanCostPerPerson)));
            titleView.setNextEnabled(true);
            // A stored cost with no currency defaults to won, and setCurrency writes "K" back.
            if (InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.currency) != null) {
                if (InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.currency).equals("K")) {
                    setCurrency(false);
                    displayWon.setText(String.format(Locale.getDefault(), getString(R.string.currency_won)));
                } else {
                    setCurrency(true);
                    displayWon.setText(String.format("$"));
                }
            } else {
                setCurrency(false);
                displayWon.setText(String.format(Locale.getDefault(), getString(R.string.currency_won)));
            }
        } else {
            // With no stored cost the stored currency code is set to dollars.
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.currency, "O");
        }

        currencyDollar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrency(true);
                displayWon.setText(String.format("$"));
            }
        });

        currencyWon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrency(false);
                displayWon.setText(String.format(Locale.getDefault(), getString(R.string.currency_won)));
            }
        });
    }

    /**
     * true selects dollars ("O") and false selects won ("K"), changing both button backgrounds and
     * the stored code in one step.
     */
    private void setCurrency(boolean change) {
        if (change) {
            currencyDollar.setBackgroundResource(R.drawable.btn_s_on);
            currencyWon.setBackgroundResource(R.drawable.btn_w_off);
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.currency, "O");
        } else {
            currencyDollar.setBackgroundResource(R.drawable.btn_s_off);
            currencyWon.setBackgroundResource(R.drawable.btn_w_on);
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.currency, "K");
        }
    }
}
