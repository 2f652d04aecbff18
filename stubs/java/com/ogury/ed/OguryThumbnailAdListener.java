// Stand-in for Ogury's OguryThumbnailAdListener (Ogury SDK, not served).
package com.ogury.ed;

import com.ogury.core.OguryError;

public interface OguryThumbnailAdListener {
    void onAdLoaded();

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();

    void onAdError(OguryError error);
}
