/*
 * An empty subclass of GDbValue; TaDbPage extends it, and TaHttp reads stored values through its
 * inherited static get.
 */
package com.jaltetix.jaltetix.app.database;

import com.gani.lib.database.GDbValue;

public class TaDbValue extends GDbValue {
}
