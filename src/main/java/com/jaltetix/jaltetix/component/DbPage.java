/*
 * Builds one database row per page, holding its url and spec.
 */
package com.jaltetix.jaltetix.component;

import com.gani.lib.database.GDbRow;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.database.TaDbModel;

import java.util.Objects;

public class DbPage extends TaDbModel {

	public DbPage(String url, Object spec) {
		GDbRow row = this.initRow();
		row.put("url", url);
		try {
			// Storing a very large spec can run out of memory; that error is caught, so the row
			// keeps its url without a spec.
			row.put("spec", spec);
		} catch (OutOfMemoryError ex) {
			FirebaseCrashlytics.getInstance().log(Objects.requireNonNull(ex.getMessage()));
		}
	}
}
