package com.jaltetix.jaltetix.app;

import android.graphics.Typeface;

import com.jaltetix.jaltetix.app.view.TaRichActivity;

public class FontSelector {

    /**
     * Null and unknown names get different fallbacks. Null loads the Halflings font, while any
     * unmatched name loads jaltetix.ttf. Matching is exact and case-sensitive, so "Social" gets
     * jaltetix.ttf. Each call creates a new Typeface from assets, with nothing cached.
     */
    public Typeface selectFont(String fontName, TaRichActivity richActivity) {
        Typeface selectedFont;

        if (fontName != null) {
            switch (fontName) {
                case "social":
                    selectedFont = Typeface.createFromAsset(richActivity.getAssets(), "fonts/GLYPHICONSSocial-Regular.otf");
                    break;
                case "halfling":
                    selectedFont = Typeface.createFromAsset(richActivity.getAssets(), "fonts/GLYPHICONSHalflings-Regular.otf");
                    break;
                case "glyph":
                    selectedFont = Typeface.createFromAsset(richActivity.getAssets(), "fonts/GLYPHICONS-Regular.otf");
                    break;
                case "Score Board":
                    // The asset file name includes a space and must match the file on disk
                    // exactly.
                    selectedFont = Typeface.createFromAsset(richActivity.getAssets(), "fonts/Score Board.ttf");
                    break;
                default:
                    selectedFont = Typeface.createFromAsset(richActivity.getAssets(), "fonts/jaltetix.ttf");
                    break;
            }
        } else {
            selectedFont = Typeface.createFromAsset(richActivity.getAssets(), "fonts/GLYPHICONSHalflings-Regular.otf");
        }
        return selectedFont;
    }

}
