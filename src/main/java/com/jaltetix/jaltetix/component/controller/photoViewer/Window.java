/*
 * Opens the full-screen photo viewer for an image URL taken from the action JSON, after recording
 * analytics.
 */
package com.jaltetix.jaltetix.component.controller.photoViewer;

import com.jaltetix.jaltetix.app.http.TaParams;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.screen.PhotoViewer;

public class Window extends Action {
    @Override
    public void execute(TaRichActivity src, TaJsonObject json) {
        recordAnalytics(json, src);
        // Analytics is recorded even when the activity is gone; the viewer is started only on a
        // live, non-finishing activity.
        if(src != null && !src.isDestroyed() && !src.isFinishing()) {
            TaParams params = TaParams.create();
            String url = json.getNullableString("url");
            // Falls back to "image" when "url" is absent; with neither key, nothing opens.
            if(url == null) url = json.getNullableString("image");
            if (url != null) {
                src.startActivity(PhotoViewer.intent(url, params));
            }
        }
    }
}
