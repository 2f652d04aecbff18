/*
 * Adds no behaviour to MapView: both constructors pass straight through, the second being the one
 * layout inflation calls with attributes.
 */
package com.jaltetix.jaltetix.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

/**
 * The map view of the location_fragment layout.
 */
public class TaMapView extends MapView {

    public TaMapView(Context context) {
        super(context);
    }

    public TaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
