/*
 * Adapts the three-method TextWatcher to a one-method interface so a lambda can be passed; the
 * other two callbacks are left empty.
 */
package com.calledor.snaptour.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that forwards only onTextChanged to a lambda.
 */
public class TextChangeWatcher implements TextWatcher {

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private OnTextChanged onTextChanged;

    public TextChangeWatcher(OnTextChanged onTextChanged) {
        this.onTextChanged = onTextChanged;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The constructor does not check for null, so a null callback fails here on the first
        // edit.
        onTextChanged.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
