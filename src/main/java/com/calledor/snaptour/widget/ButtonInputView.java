/*
 * Input field with one trailing image button whose role comes from the mode attribute. Mode 0
 * makes it a password field with a show/hide toggle; any other value makes the button forward
 * clicks to the listener from setOnSearchButtonClickListener. Hint, input type and mode are read
 * once from XML attributes in init and applied by applyView. Views built in code keep the
 * defaults: text input, mode 0 and no hint.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calledor.snaptour.R;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class ButtonInputView extends LinearLayout {

    private PyxInjector injector = new PyxInjector();

    @BindView private LinearLayout container;
    @BindView private EditText editText;
    @BindView private ImageView btnCheck;

    private String hintText;
    private int mode;
    private View.OnClickListener onSearchButtonClickListener = null;

    private boolean isPasswordVisible = false;
    private int inputType = InputType.TYPE_CLASS_TEXT;

    public ButtonInputView(Context context) {
        super(context);
        init(null);
    }

    public ButtonInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void setOnSearchButtonClickListener(View.OnClickListener onSearchButtonClickListener) {
        this.onSearchButtonClickListener = onSearchButtonClickListener;
    }

    private void init(@Nullable AttributeSet attrs){
        inflate(getContext(), R.layout.input_password, this);
        injector.execute(getContext(), this, this);

        if(attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonInputView);
            // Attributes are read by index, so 0, 1 and 2 must stay the input-type, hint and mode
            // positions in the ButtonInputView styleable.
            mode = typedArray.getInt(2, 0);
            hintText = typedArray.getString(1);
            inputType = typedArray.getInt(0, InputType.TYPE_CLASS_TEXT);
            typedArray.recycle();
        }

        applyView();
    }

    private void applyView() {
        editText.setHint(hintText);
        editText.setInputType(inputType);

        // Only 0 selects password mode; every other mode value gives the search button.
        if(mode == 0) bindPasswordView();
        else bindSearchView();
    }

    private void bindPasswordView(){
        // The field starts hidden, as isPasswordVisible says, whatever the attributes gave.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btnCheck.setImageResource(R.drawable.ico_input2_selector);
        btnCheck.setOnClickListener(v -> {
            // Each tap flips the flag and the button's selected state together, so the icon
            // selector tracks whether the text is shown.
            isPasswordVisible = !isPasswordVisible;
            btnCheck.setSelected(isPasswordVisible);
            if(isPasswordVisible) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            editText.setSelection(editText.getText().length()); // 커서 위치 마지막으로
        });
    }

    /**
     * The listener is looked up at click time, so one set after inflation still works; with none
     * set, the tap does nothing.
     */
    private OnClickListener searchListener = v -> {
        if (onSearchButtonClickListener != null) {
            onSearchButtonClickListener.onClick(v);
        }
    };

    private void bindSearchView(){
        btnCheck.setOnClickListener(searchListener);
        btnCheck.setImageResource(R.drawable.btn_search_on_selector);
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * Watchers are added rather than replaced, so each call stacks another one.
     */
    public void addEditTextChangeListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

}
