// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

/** A LinearLayout that stacks its children vertically. */
public class VerticalLayout extends AbstractLinearLayout<VerticalLayout> {
    public VerticalLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
