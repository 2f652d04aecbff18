/*
 * Feeds Glide's list preloader one image URL per list position, so images can be fetched before
 * their rows appear. getPreloadItems maps a position to its URL, and getPreloadRequestBuilder
 * builds the matching load for that URL.
 */
package com.jaltetix.jaltetix.app;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.gani.lib.ui.style.Length;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.controller.BitmapTransform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaPreloadModelProvider implements ListPreloader.PreloadModelProvider {
    private TaRichActivity activity;
    private ArrayList<String> imageUrls;

    public TaPreloadModelProvider(TaRichActivity activity, ArrayList<String> imageUrls) {
        this.activity= activity;
        this.imageUrls= imageUrls;
    }
    @Override
    public List<String> getPreloadItems(int i) {
        // A position past the list end, or a null or empty URL, yields an empty list, so the
        // preloader skips that position instead of failing.
        try {
            String url = this.imageUrls.get(i);
            if (TextUtils.isEmpty(url)) {
                return Collections.emptyList();
            }
            return Collections.singletonList(url);
        }catch (IndexOutOfBoundsException e) {
            return Collections.emptyList();
        }
    }

    @Override
    public RequestBuilder getPreloadRequestBuilder(Object item) {
        // The size is window width by 0.5625 of it, cast down with intValue. For example, 1080 px
        // wide gives 607.5, which becomes 607.
        return Glide.with(activity)
                .load(item)
                .apply(new RequestOptions()
                        .transform(
                                BitmapTransform.create(activity, -2))
                        .override(Length.windowWidthPx(),
                                Double.valueOf(Length.windowWidthPx() * 0.5625).intValue())
                        .priority(Priority.IMMEDIATE));
    }
}
