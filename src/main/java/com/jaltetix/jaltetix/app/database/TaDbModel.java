/*
 * Model base that makes TaDbRow the row type its base GDbModel creates.
 */
package com.jaltetix.jaltetix.app.database;

import com.gani.lib.database.GDbModel;

public class TaDbModel extends GDbModel<TaDbData, TaDbRow> {
    @Override
    protected TaDbRow createRow() {
        return new TaDbRow();
    }
}
