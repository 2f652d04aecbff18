/*
 * Wraps an existing view and its JSON as a ComponentController with no behavior of its own;
 * building it can throw JSONException.
 */
package com.jaltetix.jaltetix.component.type

import android.view.View

import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentController

import org.json.JSONException

class ComponentWrapper @Throws(JSONException::class) constructor(
    context: TaRichActivity,
    view: View,
    jsonObject: TaJsonObject
) : ComponentController(context, view, jsonObject)
