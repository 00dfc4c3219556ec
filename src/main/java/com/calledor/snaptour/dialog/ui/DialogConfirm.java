/*
 * Two-button confirm dialog. A static or instance show reaches the five-argument String overload,
 * which fills the texts, colors OK by positiveYn and wires both buttons. Cancel dismisses at once.
 * OK is debounced by mLastAdvise milliseconds and dismisses before calling onConfirm. Overloads
 * without onCancel pass null, so Cancel then only closes.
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

public class DialogConfirm extends BaseDialog {

    @BindView
    private TextView txtTitle;

    @BindView
    private TextView txtContent;

    @BindView
    private TextView btnOK;

    @BindView
    private TextView btnDismiss;

    /**
     * Time of the last accepted OK tap, in elapsedRealtime milliseconds; only the OK button reads
     * it.
     */
    private long mLastClickTime = 0;
    private long mLastAdvise = 1000;

    public DialogConfirm(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
    }

    /**
     * Defaults positiveYn to true and onCancel to null.
     */
    public void show(String title, String content, F0 onConfirm) {
        show(title, content, true, onConfirm, null);
    }

    public void show(int title, int content, F0 onConfirm) {
        show(title, content, true, onConfirm);
    }

    public void show(int title, int content, boolean positiveYn, F0 onConfirm) {
        show(getContext().getString(title), getContext().getString(content), positiveYn, onConfirm, null);
    }

    public void show(int title, int content, boolean positiveYn, F0 onConfirm, F0 onCancel) {
        show(getContext().getString(title), getContext().getString(content), positiveYn, onConfirm, onCancel);
    }

    /**
     * super.show() comes first since onCreate, which sets the layout, runs on the first show.
     */
    public void show(String title, String content, boolean positiveYn, F0 onConfirm, F0 onCancel) {
        super.show();
        txtTitle.setText(title);
        txtContent.setText(content);
        btnOK.setTextColor(Color.parseColor(positiveYn ? "#E30021" : "#00A1E5"));
        // Cancel is not debounced, and dismiss happens before onCancel runs.
        btnDismiss.setOnClickListener(v -> {
            dismiss();
            if (onCancel != null) {
                onCancel.invoke();
            }
        });
        // Taps within 1000 ms of the last accepted one return early. For example, with the last
        // tap at 2000 ms, a tap at 2400 is dropped.
        btnOK.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < mLastAdvise) return;
            mLastClickTime = SystemClock.elapsedRealtime();

            // Unlike DialogAlert, the dialog closes before onConfirm runs.
            dismiss();
            if (onConfirm != null) {
                onConfirm.invoke();
            }
        });
    }

    /**
     * Each static overload creates a fresh dialog and none posts to the UI thread, so callers must
     * already be on it.
     */
    public static void show(Context context, String title, String content, boolean positiveYn, F0 onConfirm, F0 onCancel) {
        new DialogConfirm(context).show(title, content, positiveYn, onConfirm, onCancel);
    }

    public static void show(Context context, String title, String content, boolean positiveYn, F0 onConfirm) {
        new DialogConfirm(context).show(title, content, positiveYn, onConfirm, null);
    }

    public static void show(Context context, int title, int content, boolean positiveYn, F0 onConfirm) {
        new DialogConfirm(context).show(title, content, positiveYn, onConfirm);
    }

    public static void show(Context context, String title, String content, F0 onConfirm) {
        new DialogConfirm(context).show(title, content, onConfirm);
    }

    public static void show(Context context, int title, int content, F0 onConfirm) {
        new DialogConfirm(context).show(title, content, onConfirm);
    }
}
