/*
 * Draws text with an optional outline by painting it twice per frame: first as stroked glyphs in
 * the outline color and width, then as ordinary filled text on top. The outline settings come only
 * from XML attributes, so a view built without an AttributeSet draws like a plain TextView.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calledor.snaptour.R;

public class OutlineTextView extends TextView {
    private boolean hasStroke = false;
    private float mStrokeWidth = 0;
    private int mStrokeColor;

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke pass borrows the shared text paint and text color, so both are restored
        // before the fill pass below; otherwise the fill would be drawn hollow in the outline
        // color.
        if (hasStroke) {
            // save font color
            ColorStateList states = getTextColors();

            // setting width & color of font stroke
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(mStrokeWidth);
            setTextColor(mStrokeColor);

            super.onDraw(canvas);

            // setting font color to origin
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(states);
        }

        super.onDraw(canvas);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView);
        hasStroke = a.getBoolean(0, false);
        mStrokeWidth = a.getDimension(2, 0);
        mStrokeColor = a.getColor(1, Color.WHITE);
    }
}
