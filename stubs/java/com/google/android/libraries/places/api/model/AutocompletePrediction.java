// Stand-in for the Places SDK's AutocompletePrediction (legacy Places API, not served): one search
// suggestion, split into a primary text (the place) and a secondary text (where it is).
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;
import androidx.annotation.Nullable;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    private AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static Builder builder(String placeId) { return new Builder(placeId); }

    public String getPlaceId() { return placeId; }

    /** The style is accepted for the callers' sake; no part of the text is marked with it. */
    public SpannableString getPrimaryText(@Nullable CharacterStyle matchStyle) {
        return new SpannableString(primaryText);
    }

    public SpannableString getSecondaryText(@Nullable CharacterStyle matchStyle) {
        return new SpannableString(secondaryText);
    }

    public SpannableString getFullText(@Nullable CharacterStyle matchStyle) {
        return new SpannableString(secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText);
    }

    @Override
    public String toString() { return getFullText(null).toString(); }

    public static final class Builder {
        private final String placeId;
        private String primaryText = "";
        private String secondaryText = "";

        private Builder(String placeId) { this.placeId = placeId; }

        public Builder setPrimaryText(String text) { this.primaryText = text == null ? "" : text; return this; }

        public Builder setSecondaryText(String text) { this.secondaryText = text == null ? "" : text; return this; }

        public AutocompletePrediction build() { return new AutocompletePrediction(placeId, primaryText, secondaryText); }
    }
}
