// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.dialog;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.gani.lib.screen.GActivity;
import com.gani.lib.ui.ProgressIndicator;

/**
 * A dialog-styled activity that shows a progress layout while some work runs. Back cancels it
 * (onCancel); as a progress indicator, hiding the progress closes it.
 */
public abstract class GDialogProgress extends GActivity implements ProgressIndicator {
    @LayoutRes
    protected abstract int contentView();

    /** The user cancelled: stop the work. */
    protected abstract void onCancel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateForDialog(savedInstanceState);
        setContentView(contentView());
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        onCancel();
        super.onBackPressed();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        finish();
    }
}
