/*
 * Thin wrapper over a MenuItem that forwards title, intent and click-listener calls, and records
 * the title it had when wrapped in origTitle.
 */
package com.jaltetix.jaltetix.app.view;

import android.content.Intent;
import android.view.MenuItem;

public class TaMenuItem {

    private MenuItem menuItem;
    private String origTitle;

    public TaMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
        // The item's title must be non-null here or toString throws; later setTitle calls leave
        // origTitle unchanged.
        origTitle = menuItem.getTitle().toString();
    }

    public Intent getIntent() {
        return menuItem.getIntent();
    }

    public CharSequence getTitle() {
        return menuItem.getTitle();
    }

    public void setTitle(String msg) {
        menuItem.setTitle(msg);
    }

    public void setOnClick(MenuItem.OnMenuItemClickListener listener) {
        menuItem.setOnMenuItemClickListener(listener);
    }

}
