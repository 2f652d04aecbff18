// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.select;

import android.os.Bundle;

/** Tabs that the items of a selection screen can be grouped under. */
public interface SelectGroup {
    /** Remembers which tab is selected across state saves, under a bundle key. */
    class TabHelper<G extends SelectGroup> {
        private final String bundleKey;
        private int selectedIndex;

        TabHelper(String bundleKey) {
            this.bundleKey = bundleKey;
        }

        void restore(Bundle savedState) {
            if (savedState != null) {
                selectedIndex = savedState.getInt(bundleKey, 0);
            }
        }

        void save(Bundle outState) {
            outState.putInt(bundleKey, selectedIndex);
        }
    }

    /** No grouping: every item on one untitled page. */
    enum NullTab implements SelectGroup {
        ;

        public static TabHelper<NullTab> getHelper(String bundleKey) {
            return new TabHelper<>(bundleKey);
        }
    }
}
