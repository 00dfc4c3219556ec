/*
 * Dialog offering Facebook, Kakao and Line buttons. show wires each button to pass its SocialType
 * to one callback and then close; the static show builds a new dialog per call.
 */
package com.calledor.snaptour.dialog.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseDialog;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.impl.F1;
import pyxis.uzuki.live.sociallogin.impl.SocialType;

public class DialogSNS extends BaseDialog {

    @BindView
    private TextView btnLine;

    @BindView
    private TextView btnFacebook;

    @BindView
    private TextView btnKakao;

    public DialogSNS(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sns);
    }

    /**
     * The views are written after super.show() because the layout is set in onCreate, which runs
     * on the first show.
     */
    public void show(F1<SocialType> onClick) {
        super.show();

        // The callback receives the type before dismiss, so it runs while the dialog is still
        // shown.
        btnFacebook.setOnClickListener(view -> {
            onClick.invoke(SocialType.FACEBOOK);
            dismiss();
        });
        btnKakao.setOnClickListener(view -> {
            onClick.invoke(SocialType.KAKAO);
            dismiss();
        });
        btnLine.setOnClickListener(view -> {
            onClick.invoke(SocialType.LINE);
            dismiss();
        });
    }

    public static void show(Context context, F1<SocialType> onClick) {
        new DialogSNS(context).show(onClick);
    }

}
