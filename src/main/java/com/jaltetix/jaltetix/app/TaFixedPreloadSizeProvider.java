/*
 * Subclass of Glide's FixedPreloadSizeProvider that passes width and height through unchanged.
 */
package com.jaltetix.jaltetix.app;

import com.bumptech.glide.util.FixedPreloadSizeProvider;

public class TaFixedPreloadSizeProvider extends FixedPreloadSizeProvider {
    public TaFixedPreloadSizeProvider(int width, int height) {
        super(width, height);
    }
}
