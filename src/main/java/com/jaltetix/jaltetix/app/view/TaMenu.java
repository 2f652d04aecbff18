/*
 * Wraps an Android Menu, keeping its own reference so it can answer hasVisibleItems and add
 * always-shown action items returned as TaMenuItem wrappers.
 */
package com.jaltetix.jaltetix.app.view;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.gani.lib.ui.menu.GMenu;

public class TaMenu extends GMenu {

    /**
     * Order tiers with gaps between them; addAction below passes Menu.NONE as the order rather
     * than any of these.
     */
    public static final int ORDER_SPECIFIC = 10;
    public static final int ORDER_COMMON = 20;
    public static final int ORDER_UNIMPORTANT = 1000;

    private Menu menu;
    private Context context;

    public TaMenu(Menu menu, Context context) {
        super(menu, context);
        this.menu = menu;
        this.context = context;
    }

    @Override
    public boolean hasVisibleItems() {
        return menu.hasVisibleItems();
    }

    /**
     * Each item added here has Menu.NONE for group, id and order, so items can't be told apart by
     * id; clicks are handled through the returned wrapper's setOnClick.
     */
    public TaMenuItem addAction(String itemText) {
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, itemText);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return new TaMenuItem(item);
    }


}
