/*
 * Sends a purchase's details to the server as an HTTP request action that defaults to POST. It
 * takes the product id from the nested params object, or else from the action JSON itself, and
 * adds bundle and product ids. When purchase_detail is absent, it fills it from PurchaseManager
 * before handing off to the inherited request.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.service.PurchaseManager
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONException
import org.json.JSONObject

data class UpdateInAppPurchaseAction(override val jsonObject: JSONObject, override val url: String?) :
    HttpRequestAction() {
    override val isRootNavigation = false
    override val showLoading: Boolean = false
    override var method: HttpRequestMethod = HttpRequestMethod.POST

    override fun execute(
        activity: BaseActivity,
        runAction: (JSONObject) -> Unit,
        setError: (ErrorItemModel) -> Unit,
        setLoading: (Boolean) -> Unit
    ) {
        try {
            // A method named in the JSON replaces the POST default; when fromString yields null
            // the current method stays.
            HttpRequestMethod.fromString(jsonObject.nullableString("method"))?.let { method ->
                updateMethod(method)
            }

            var parameters = jsonObject.sliceJsonObject("params")
            val productId = (parameters ?: jsonObject).nullableString("productId")

            // Without a product id the action does nothing.
            if (productId != null) {
                // A top-level productId leaves parameters null, so a fresh object is needed to
                // carry the added fields.
                if (parameters == null) parameters = JSONObject()
                parameters.putOpt("bundle_id", "com.jaltetix.jaltetix")
                parameters.putOpt("product_id", productId)

                val purchaseDetail = parameters.nullableString("purchase_detail")
                if (purchaseDetail.isNullOrEmpty()) {
                    val purchase = PurchaseManager(App.context())
                        .getPurchase(productId)

                    if (purchase != null) {
                        parameters.putOpt("purchase_detail", purchase)

                        // The filled parameters sit under params only while the inherited request
                        // runs and are then removed from the shared JSON.
                        jsonObject.putOpt("params", parameters)
                        super.execute(activity, runAction, setError, setLoading)
                        jsonObject.remove("params")
                    }
                    // With no stored purchase the request is skipped entirely.
                    return
                }
                super.execute(activity, runAction, setError, setLoading)
            }
        } catch (jsonException: JSONException) {
            // Malformed JSON is only logged, and setError is never called for it.
            FirebaseCrashlytics.getInstance().log("Error updating app purchase: ${jsonException.message}")
        }
    }
}
