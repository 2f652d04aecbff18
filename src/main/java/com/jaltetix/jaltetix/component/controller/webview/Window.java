/*
 * Records analytics for the action, then opens the in-app web viewer on the JSON "url", which is
 * passed through even when absent.
 */
package com.jaltetix.jaltetix.component.controller.webview;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.screen.WebViewer;

public class Window extends Action {
    @Override
    public void execute(TaRichActivity src, TaJsonObject json) {
        recordAnalytics(json, src);
        src.startActivity(WebViewer.intent(json.getNullableString("url")));
    }
}
