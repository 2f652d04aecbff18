// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.menu;

import android.content.Context;
import android.view.Menu;

/** An options menu being built for a screen. */
public class GMenu {
    private final Menu menu;

    public GMenu(Menu menu, Context context) {
        this.menu = menu;
    }

    public boolean hasVisibleItems() {
        return menu.hasVisibleItems();
    }
}
