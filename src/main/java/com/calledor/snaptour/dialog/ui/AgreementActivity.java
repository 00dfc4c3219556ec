/*
 * Screen that shows a title and a body text received as the title and content extras, and closes
 * when btnClose is tapped. The views and extras are filled by the PyxInjector annotations, and
 * init only reads those fields.
 */
package com.calledor.snaptour.dialog.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class AgreementActivity extends BaseActivity {

    @BindView
    private TextView txtTitle;

    @BindView
    private TextView txtAgreement;

    @Extra
    private String title;

    @Extra
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        init();
    }

    /**
     * Runs after setContentView in onCreate so the layout exists first. A missing extra leaves the
     * field null, and TextView shows null text as empty.
     */
    private void init() {
        txtTitle.setText(title);
        txtAgreement.setText(content);
    }

    /**
     * finish closes only this screen and sends no result back.
     */
    @OnClick(R.id.btnClose)
    private void clickClose(View view) {
        finish();
    }
}
