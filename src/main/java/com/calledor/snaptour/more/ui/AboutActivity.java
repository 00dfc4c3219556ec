/*
 * Shows a text file from the app's assets in one text view. The asset name comes from the language
 * helper, and the file is read once when the screen is created.
 */
package com.calledor.snaptour.more.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.utils.InternalEx;
import com.calledor.snaptour.utils.LangTypeDefiner;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class AboutActivity extends BaseActivity {

    @BindView
    private TextView txtContent;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        init();
    }

    /**
     * fileAsString returns the text directly, so it is in place before the screen first draws.
     */
    private void init() {
        txtContent.setText(
                InternalEx.fileAsString(
                        getAssets(),
                        LangTypeDefiner.getAboutText()
                )
        );
    }

}
