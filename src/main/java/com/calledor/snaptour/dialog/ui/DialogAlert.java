/*
 * One-button message dialog. Each static show builds a new DialogAlert, and each instance show
 * fills the title and body, colors the OK button, and wires a debounced OK tap that runs the
 * callback and then dismisses. The int overloads resolve string resources and pass them to the
 * String overload.
 */
package com.calledor.snaptour.dialog.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseDialog;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.impl.F0;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class DialogAlert extends BaseDialog {

    @BindView
    private TextView txtTitle;

    @BindView
    private TextView txtContent;

    @BindView
    private TextView btnOK;

    /**
     * Time of the last accepted OK tap, in elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;
    /**
     * Debounce window in milliseconds: taps closer than this to the last accepted one are dropped.
     */
    private long mLastAdvise = 1000;

    public DialogAlert(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
    }

    public void show(String title, String content, F0 onClick) {
        show(title, content, true, onClick);
    }

    public void show(int title, int content, F0 onClick) {
        show(title, content, true, onClick);
    }

    /**
     * Resource ids go through getString, so an id with no string resource throws before the dialog
     * is filled.
     */
    public void show(int title, int content, boolean positiveYn, F0 onClick) {
        show(getContext().getString(title), getContext().getString(content), positiveYn, onClick);
    }

    /**
     * super.show() runs first because the layout is only set in onCreate, which Dialog calls
     * during the first show, so the views are written after it.
     */
    public void show(String title, String content, boolean positiveYn, F0 onClick) {
        super.show();
        txtTitle.setText(title);
        txtContent.setText(content);
        // positiveYn true picks the first color and false picks the second; the two-argument
        // callers pass true.
        btnOK.setTextColor(Color.parseColor(positiveYn ? "#E30021" : "#00A1E5"));
        btnOK.setOnClickListener(v -> {
            // Example: last accepted tap at 5000 ms, then a tap at 5600 gives 600 < 1000 and is
            // ignored. A tap at 6100 gives 1100 and goes through.
            if (SystemClock.elapsedRealtime() - mLastClickTime < mLastAdvise) return;
            mLastClickTime = SystemClock.elapsedRealtime();

            if (onClick != null) {
                onClick.invoke();
            }
            // The callback runs before dismiss, and a null callback still dismisses.
            dismiss();
        });
    }

    public static void show(Context context, String title, String content, boolean positiveYn, F0 onClick) {
        new DialogAlert(context).show(title, content, positiveYn, onClick);
    }

    public static void show(Context context, int title, int content, boolean positiveYn, F0 onClick) {
        new DialogAlert(context).show(title, content, positiveYn, onClick);
    }

    /**
     * Only this overload posts to the UI thread through RichUtils. The other static overloads
     * build and show on the calling thread.
     */
    public static void show(Context context, String title, String content, F0 onClick) {
        RichUtils.runOnUiThread(() -> {
            new DialogAlert(context).show(title, content, onClick);
        });
    }

    public static void show(Context context, int title, int content, F0 onClick) {
        new DialogAlert(context).show(title, content, onClick);
    }
}
