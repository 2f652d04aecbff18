// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.layout;

import android.content.Context;

public class GLinearLayout extends AbstractLinearLayout<GLinearLayout> {
    public GLinearLayout(Context context) {
        super(context);
    }

    public GLinearLayout onClick(OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }
}
