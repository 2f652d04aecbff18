// Stand-in for Ogury's OguryThumbnailGravity (Ogury SDK, not served).
package com.ogury.ed;

public enum OguryThumbnailGravity {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
