/*
 * Supplies a spacer inflated from a fixed layout resource; initFromJson ignores its JSON and does
 * not call the base implementation.
 */
package com.jaltetix.jaltetix.component.type

import android.view.LayoutInflater

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentController

class Spacer(activity: TaRichActivity) : ComponentController(activity, LayoutInflater.from(activity).inflate(R.layout.view_spacer, null)) {

    override fun initFromJson(jsonObject: TaKJsonObject) {
    }
}
