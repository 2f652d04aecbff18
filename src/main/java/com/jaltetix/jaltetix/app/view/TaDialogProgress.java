/*
 * Base progress dialog whose args are rewrapped in a new TaBundle on every call, giving subclasses
 * the typed getParams.
 */
package com.jaltetix.jaltetix.app.view;

import com.gani.lib.dialog.GDialogProgress;

public abstract class TaDialogProgress extends GDialogProgress {

    @Override
    public final TaBundle args() {
        return new TaBundle(super.args());
    }
}
