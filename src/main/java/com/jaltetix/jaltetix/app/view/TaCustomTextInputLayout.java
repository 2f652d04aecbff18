package com.jaltetix.jaltetix.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The TextInputLayout that form fields build in code around a TaEditText.
 */
public class TaCustomTextInputLayout extends TextInputLayout {

    public TaCustomTextInputLayout(Context context) {
        super(context);
    }

    public TaCustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
