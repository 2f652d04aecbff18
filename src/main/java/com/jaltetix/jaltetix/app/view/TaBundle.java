/*
 * Wraps a GBundle so getParams returns the stored serializable cast to TaImmutableParams; a value
 * of any other type under that key makes the cast throw ClassCastException.
 */
package com.jaltetix.jaltetix.app.view;

import com.gani.lib.model.GBundle;
import com.jaltetix.jaltetix.app.http.TaImmutableParams;

public class TaBundle extends GBundle {

    public TaBundle(GBundle bundle) {
        super(bundle);
    }

    @Override
    public TaImmutableParams getParams(String bundleKey) {
        return (TaImmutableParams) getSerializable(bundleKey);
    }
}
