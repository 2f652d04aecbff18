/*
 * Marker interface extending GDbData with no members; TaDbCursor implements it.
 */
package com.jaltetix.jaltetix.app.database;

import com.gani.lib.database.GDbData;

public interface TaDbData extends GDbData {
}
