/*
 * Runs a WebDialog with the same activity and JSON, so both actions start sign-in the same way.
 */
package com.jaltetix.jaltetix.component.controller.actions.auth

import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class OauthDialog : Action() {
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        WebDialog().execute(activity, jsonObject)
    }
}
