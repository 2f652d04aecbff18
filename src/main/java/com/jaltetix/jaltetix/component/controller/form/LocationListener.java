package com.jaltetix.jaltetix.component.controller.form;

import com.google.android.libraries.places.api.model.Place;

/**
 * A field that registers with its screen to receive the place chosen in Places autocomplete.
 */
public interface LocationListener {
    void notifyLocationSelected(Place place);
}
