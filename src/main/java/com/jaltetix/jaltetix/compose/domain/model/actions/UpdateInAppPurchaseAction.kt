/*
 * Posts an in-app purchase update for a product and attaches the stored purchase detail when the
 * request does not already carry one. The product id comes from the params object or, failing
 * that, from the top-level jsonObject, and without an id nothing is sent. The built params are
 * placed on jsonObject only around the parent execute call.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.domain.model.common.ErrorItemModel
import com.jaltetix.jaltetix.compose.service.PurchaseManager
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.ui.BaseActivity
import org.json.JSONException
import org.json.JSONObject

data class UpdateInAppPurchaseAction(
    override val jsonObject: JSONObject,
    override val url: String?,
) : HttpRequestAction() {
    override var method = HttpRequestMethod.POST
    override val showLoading = false
    override val isRootNavigation = false

    override fun execute(
        activity: BaseActivity,
        runAction: (action: JSONObject) -> Unit,
        setError: (message: ErrorItemModel?) -> Unit,
        setLoading: (value: Boolean) -> Unit,
    ) {
        try {
            // When fromString yields a method from the method field, it is passed to updateMethod,
            // and otherwise the POST default stays.
            HttpRequestMethod.fromString(jsonObject.nullableString("method"))?.let { updateMethod(it) }

            val params = jsonObject.sliceJsonObject("params")
            val productId =
                (params ?: jsonObject).nullableString("productId") ?: return

            (params ?: JSONObject()).let { model ->
                model.putOpt("bundle_id", "com.jaltetix.jaltetix")
                model.putOpt("product_id", productId)

                val purchaseDetail = model.nullableString("purchase_detail")

                if (!purchaseDetail.isNullOrEmpty()) {
                    super.execute(
                        activity = activity,
                        runAction = runAction,
                        setError = setError,
                        setLoading = setLoading,
                    )
                    return
                }

                // If PurchaseManager returns no purchase for the product, no request is made.
                PurchaseManager(App.context()).getPurchase(productId)?.let {
                    model.putOpt("purchase_detail", it)

                    jsonObject.putOpt("params", model)

                    super.execute(
                        activity = activity,
                        runAction = runAction,
                        setError = setError,
                        setLoading = setLoading,
                    )

                    // Removed after the request, so a later execute finds no params and falls back
                    // to the top-level productId.
                    jsonObject.remove("params")
                }
            }

        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().log("Error updating app purchase: ${e.message}")
        }
    }
}
