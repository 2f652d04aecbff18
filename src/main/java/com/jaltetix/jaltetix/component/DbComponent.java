/*
 * Maps each component spec of a page to a database row holding the page url, the component type,
 * the full JSON and an order value.
 */
package com.jaltetix.jaltetix.component;

import com.gani.lib.database.GDbRow;
import com.gani.lib.database.Incrementer;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.database.TaDbModel;
import com.jaltetix.jaltetix.app.json.TaJsonArray;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DbComponent extends TaDbModel {

	public DbComponent(String url, String type, String spec, Incrementer incrementer) {
		GDbRow row = this.initRow();
		row.put("url", url);
		row.put("type", type);
		row.put("spec", spec);
		// The incrementer is shared across one save call, so its components get successive order
		// values in array order.
		row.put("ordr", incrementer.nextVal());
	}

	public static int save(String url, TaJsonArray components) throws JSONException {
		List<Object> rows = new ArrayList<>(components.size());
		Incrementer ordrIncrementer = new Incrementer();
		for (TaJsonObject component : components) {
			String compString = component.toString();
			TaLog.i(DbComponent.class, "COMPONENT: " + compString);
			// getString throws when a component has no "type"; that aborts the loop and propagates
			// to the caller.
			String type = component.getString("type");
			rows.add(new DbComponent(url, type, component.toString(), ordrIncrementer));
		}
		return 0;
	}
}
