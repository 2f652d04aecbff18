// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.icon;

import com.gani.lib.ui.Ui;
import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.IconFontDescriptor;

/** Implements GIcon for one Iconify glyph; subclasses name the icon (used in error messages). */
public abstract class GIconHelper {
    private final Icon icon;

    public GIconHelper(Icon icon) {
        this.icon = icon;
    }

    protected abstract String name();

    public String key() {
        return icon.key();
    }

    public char character() {
        return icon.character();
    }

    /** Requires the icon's font module to be registered with Iconify. */
    public IconDrawable drawable() {
        try {
            return new IconDrawable(Ui.context(), icon);
        } catch (IllegalStateException e) {
            throw new IllegalStateException("Icon " + name() + " (" + icon.key() + "): " + e.getMessage(), e);
        }
    }

    public String text() {
        return "{" + icon.key() + "}";
    }

    public Spec color(int color) {
        return new Spec(color);
    }

    /** The glyph in one colour. */
    public class Spec {
        private final int color;

        Spec(int color) {
            this.color = color;
        }

        public IconDrawable drawable() {
            return GIconHelper.this.drawable().color(color);
        }
    }

    /** An Iconify font module with the glyphs of the given Icon enum. */
    public static class AbstractModule implements IconFontDescriptor {
        private final IconFontDescriptor module;
        private final Class<? extends Icon> icons;

        public AbstractModule(IconFontDescriptor module, Class<? extends Icon> icons) {
            this.module = module;
            this.icons = icons;
        }

        @Override
        public String ttfFileName() {
            return module.ttfFileName();
        }

        @Override
        public Icon[] characters() {
            Icon[] constants = icons.getEnumConstants();
            return constants != null ? constants : module.characters();
        }
    }
}
