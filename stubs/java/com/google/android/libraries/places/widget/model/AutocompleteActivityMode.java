// Stand-in for the Places SDK's AutocompleteActivityMode (legacy Places API, not served).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
