/*
 * Title bar made of a title with back and next text buttons, inflated from a layout and configured
 * from XML attributes or setters. Each setter stores its value and reruns applyView, which pushes
 * the stored title, texts and visibility into the bound views and installs the click handlers
 * again. The handlers read the listener fields at click time, so listeners may be set before or
 * after the texts.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;

import org.jetbrains.annotations.Nullable;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class TitleView extends LinearLayout  {
    public interface OnTitleNextClickListener {
        void onTitleNextClick();
    }

    public interface OnTitleBackClickListener {
        void onTitleBackClick();
    }

    private PyxInjector injector = new PyxInjector();

    @BindView
    private TextView txtTitle, txtTitleNext, txtTitleBack;

    private boolean isTitleNameVisible;
    private String titleName, titleNextText, titleBackText;
    private OnTitleNextClickListener onTitleNextClickListener;
    private OnTitleBackClickListener onTitleBackClickListener;

    @ColorRes
    private int titleNextTextColor = R.drawable.default_color;

    public TitleView(Context context) {
        super(context);
        init(null);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        inflate(getContext(), R.layout.title_view, this);
        // Must follow the inflate call: it fills the bound text view fields that applyView
        // dereferences.
        injector.execute(getContext(), this, this);

        // Without attributes, as with the one-argument constructor, the title stays hidden because
        // isTitleNameVisible keeps its false default, and all three texts stay null.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView);
            // Indices follow the attribute order of the TitleView styleable; from XML the title is
            // visible unless the attribute says otherwise.
            isTitleNameVisible = a.getBoolean(2, true);
            titleName = a.getString(1);
            titleNextText = a.getString(3);
            titleBackText = a.getString(0);
            titleNextTextColor = a.getResourceId(4, R.drawable.default_color);
            a.recycle();
        }

        applyView();
    }

    private void applyView() {
        txtTitle.setVisibility((isTitleNameVisible) ? View.VISIBLE : View.GONE);
        txtTitle.setText(titleName);

        txtTitleBack.setText(titleBackText);
        txtTitleNext.setText(titleNextText);

        txtTitleNext.setOnClickListener(v -> {
            if (onTitleNextClickListener != null) {
                onTitleNextClickListener.onTitleNextClick();
            }
        });

        // With no back listener the host screen is finished, which needs the view's context to be
        // a BaseActivity, or the cast throws.
        txtTitleBack.setOnClickListener(v -> {
            if (onTitleBackClickListener != null) {
                onTitleBackClickListener.onTitleBackClick();
            } else {
                ((BaseActivity) getContext()).finish();
            }
        });
    }

    private int getColor() {
        return ContextCompat.getColor(getContext(), titleNextTextColor);
    }

    public void setTitleBold() {
    }

    /**
     * Rerunning applyView also reapplies visibility and replaces both click handlers; the handlers
     * only read the listener fields, so no listener is lost.
     */
    public void setTitle(String title) {
        this.titleName = title;
        applyView();
    }

    public void setNextEnabled(boolean flag) {
        txtTitleNext.setEnabled(flag);
        // One of two fixed text colors is applied along with the enabled state, so the button's
        // look and clickability change together.
        txtTitleNext.setTextColor(Color.parseColor((flag) ? "#BE1D2C" : "#999999"));
    }

    public void setOnTitleNextClickListener(OnTitleNextClickListener onTitleNextClickListener) {
        this.onTitleNextClickListener = onTitleNextClickListener;
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener onTitleBackClickListener) {
        this.onTitleBackClickListener = onTitleBackClickListener;
    }

    public void setTitleNextText(String titleNextText) {
        this.titleNextText = titleNextText;
        applyView();
    }

    public void setTitleBackText(String titleBackText) {
        this.titleBackText = titleBackText;
        applyView();
    }
}
