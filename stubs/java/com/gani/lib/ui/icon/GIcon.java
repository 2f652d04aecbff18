// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.icon;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;

/** An icon font glyph usable as a drawable or as Iconify text. */
public interface GIcon extends Icon {
    IconDrawable drawable();

    /** The glyph in Iconify markup, e.g. "{md-search}". */
    String text();

    GIconHelper.Spec color(int color);
}
