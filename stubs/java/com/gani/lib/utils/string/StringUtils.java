// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.utils.string;

public final class StringUtils {
    private StringUtils() {
    }

    /** Upper-cases the first character only: "country_and_region" gives "Country_and_region". */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
