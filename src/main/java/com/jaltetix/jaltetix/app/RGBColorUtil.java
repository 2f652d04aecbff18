/*
 * Classifies colors by weighted luminance, 0.2126 times red plus 0.7152 times green plus 0.0722
 * times blue, on channel bytes from 0 to 255.
 */
package com.jaltetix.jaltetix.app;

import com.gani.lib.ui.Ui;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class RGBColorUtil {

    /**
     * Returns false for strings of three or fewer characters, for strings without a leading '#',
     * and when parsing fails, because hex then stays 0; if the expanded hex is FFFFFF, luminance
     * is 255, above 128, so the result is true.
     */
    public static Boolean blackIcons(String color) {
        int hex = 0;
        double luminance = 0;
        Boolean blackwhite = false;
        if (color.length() > 3) {
            if (color.charAt(0) == '#') {
                try {
                    color =  Ui.expandColorIfNecassary(color.substring( 1 ));
                    hex = (int) Long.parseLong(color, 16);
                } catch (NumberFormatException e) {
                    FirebaseCrashlytics.getInstance().log (String.valueOf(e.getMessage()));
                }
                luminance = 0.2126 * ((hex >> 16) & 0xff) + 0.7152 * ((hex >> 8) & 0xff) + 0.0722 * ((hex >> 0) & 0xff);
                blackwhite = (luminance > 128);
            }
        }
        return blackwhite;
    }

    /**
     * True only when luminance is below 1: 0x000000 gives 0 and true, while 0x000010 gives about
     * 1.16 and false.
     */
    public static Boolean isWhite(int color) {
            double luminance = 0;
            Boolean blackwhite = false;
            luminance = 0.2126 * ((color >> 16) & 0xff) + 0.7152 * ((color >> 8) & 0xff) + 0.0722 * ((color >> 0) & 0xff);
            blackwhite = (luminance < 1);
            return blackwhite;
    }

}
