/*
 * An empty subclass of GDbRow that gives the app its own row type without adding behaviour.
 */
package com.jaltetix.jaltetix.app.database;

import com.gani.lib.database.GDbRow;

public class TaDbRow extends GDbRow {
}
