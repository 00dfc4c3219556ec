/*
 * Nickname input whose duplicate-check button is enabled only while the whole text matches
 * PatternConstants.PATTERN_NICK. init inflates and binds the views and reads the input type and
 * hint from XML attributes. applyView then wires the button to the listener from
 * setOnDuplicateButtonClickListener and installs a TextWatcher that re-checks the pattern on every
 * change. The watcher never touches the pattern indicator image; callers drive it through
 * setImgDuplicateCorrect and setImgDuplicateVisibility.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calledor.snaptour.R;
import com.calledor.snaptour.constants.PatternConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class DuplicateCheckInputView extends LinearLayout {

    private PyxInjector injector = new PyxInjector();

    @BindView private LinearLayout container;
    @BindView private EditText editNickName;
    @BindView private ImageView imgPatternCorrect;
    @BindView private Button btnDuplicateCheck;

    private String hintText;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private Pattern pattern = PatternConstants.PATTERN_NICK;

    private OnTextCountListener onTextCountListener;

    public interface OnTextCountListener {
        void onTextCount(int count);
    }

    private View.OnClickListener onDuplicateButtonClickListener = null;

    public DuplicateCheckInputView(Context context) {
        super(context);
        init(null);
    }

    public DuplicateCheckInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * 중복 체크 버튼 이벤트
     */
    public void setOnDuplicateButtonClickListener(View.OnClickListener onDuplicateButtonClickListener) {
        this.onDuplicateButtonClickListener = onDuplicateButtonClickListener;
    }

    /**
     * 닉네임 에딧텍스트의 길이 카운터 이벤트
     */
    public void setOnTextCountListener(OnTextCountListener onTextCountListener) {
        this.onTextCountListener = onTextCountListener;
    }

    private void init(@Nullable AttributeSet attrs){
        inflate(getContext(), R.layout.input_name_duplicate_check, this);
        injector.execute(getContext(), this, this);

        if(attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DuplicateCheckInputView);
            // Read by index, so 0 and 1 must stay the input-type and hint positions in the
            // DuplicateCheckInputView styleable.
            inputType = typedArray.getInt(0, InputType.TYPE_CLASS_TEXT);
            hintText = typedArray.getString(1);
            typedArray.recycle();
        }

        applyView();
    }

    /**
     * The listener is looked up on each click, so setting it after construction works, and with no
     * listener the tap does nothing.
     */
    private OnClickListener duplicateListener = v -> {
        if (onDuplicateButtonClickListener != null) {
            onDuplicateButtonClickListener.onClick(v);
        }
    };

    private void applyView() {
        editNickName.setInputType(inputType);
        editNickName.setHint(hintText);
        btnDuplicateCheck.setOnClickListener(duplicateListener);
        setOnIdErrorCheck();
    }

    private void setOnIdErrorCheck(){
        TextWatcher ipTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // matches() requires the pattern to cover the entire text, not just part of it.
                Matcher matcher = pattern.matcher(editNickName.getText().toString());
                // The button state changes only on text changes, so until the first edit it keeps
                // the enabled state from the layout.
                if (!matcher.matches()) {
                    btnDuplicateCheck.setSelected(false);
                    btnDuplicateCheck.setEnabled(false);
                } else {
                    btnDuplicateCheck.setSelected(true);
                    btnDuplicateCheck.setEnabled(true);

                    // The count is reported only for matching text; after a non-matching edit the
                    // listener hears nothing and keeps the last count it received.
                    if (onTextCountListener != null) {
                        onTextCountListener.onTextCount(editNickName.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // This watcher is added first, so watchers added later through setEditOnTextChangeListener
        // run after the button state is updated.
        editNickName.addTextChangedListener(ipTextWatcher);

    }

    public String getEditText(){
        return editNickName.getText().toString();
    }

    /**
     * Adds another watcher alongside the pattern watcher rather than replacing it.
     */
    public void setEditOnTextChangeListener(TextWatcher textWatcher){
        editNickName.addTextChangedListener(textWatcher);
    }

    public void setImgDuplicateCorrect(boolean selected){
        imgPatternCorrect.setSelected(selected);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setImgDuplicateVisibility(int visible){
        imgPatternCorrect.setVisibility(visible);
    }

}
