/*
 * Activity that shows one image, optionally with gallery context, through a PhotoViewerFragment
 * placed without a toolbar. Its launch intent carries the image URL, the immutable form of the
 * request params, a JSON string and a next-page key.
 */
package com.jaltetix.jaltetix.screen;

import android.content.Intent;
import android.os.Bundle;

import com.gani.lib.screen.GFragment;
import com.jaltetix.jaltetix.app.http.TaParams;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

public class PhotoViewer extends TaRichActivity {

    final static String ARG_URL = "imageUrl";
    final static String ARG_GALLERY_PAGE = "galleryPage";
    final static String ARG_PARAMS = "params";
    final static String ARG_JSON_OBJ = "jsonObj";

    public PhotoViewer() {
    }

    public static Intent intent(String imageUrl) {
        // Delegates to the four-argument overload with freshly created params and null for both
        // the JSON and gallery-page values.
        return intent(imageUrl, TaParams.create(), null, null);
    }

    public static Intent intent(String imageUrl, TaParams params, String jsonObj, String nextPageKey) {
        // params is converted with toImmutable before it is stored, so callers must pass non-null
        // params or this call throws.
        return intentBuilder(PhotoViewer.class).withArg(ARG_URL, imageUrl).withArg(ARG_GALLERY_PAGE, nextPageKey).withArg(ARG_PARAMS, params.toImmutable()).withArg(ARG_JSON_OBJ, jsonObj).getIntent();
    }

    public static Intent intent(String imageUrl, TaParams params) {
        // Unlike the four-argument overload, this leaves the gallery-page and JSON extras unset
        // instead of setting them to null.
        return intentBuilder(PhotoViewer.class).withArg(ARG_URL, imageUrl).withArg(ARG_PARAMS, params.toImmutable()).getIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);

        // The fragment comes from createNewIntentFragment, so a subclass overriding that method
        // changes what is shown here.
        setFragmentWithoutToolbar(createNewIntentFragment(), savedInstanceState);
    }

    @Override
    protected GFragment createNewIntentFragment() {
        return new PhotoViewerFragment();
    }
}
