/*
 * Sends an in-app purchase record through the inherited HttpRequest. The typed entry point first
 * maps "method" to an HTTP method. It then builds request params in one of two ways: from a
 * top-level "productId", or by completing a "params" object that carries its own "productId". Both
 * add bundle and product IDs along with the purchase detail stored in TaDbValue under that product
 * ID.
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.gani.lib.http.HttpMethod
import com.jaltetix.jaltetix.app.database.TaDbValue
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.controller.actions.http.HttpRequest

class UpdateInAppPurchase : HttpRequest() {
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            execute(activity, TaKJsonObject(it))
            recordAnalytics(it, activity)
        }
    }

    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        jObject?.let { formScreenContainer ->
            formScreenContainer.get("method").getString()?.let {
                // Any other value, such as "GET" in capitals, leaves the current method unchanged.
                when(it){
                    "get" -> setMethod(HttpMethod.GET)
                    "put" -> setMethod(HttpMethod.PUT)
                    "delete" -> setMethod(HttpMethod.DELETE)
                    "post" -> setMethod(HttpMethod.POST)
                }
            }
            // Here the request is sent only when a detail is stored for the product, and "params"
            // is replaced with the new object serialised as a string.
            formScreenContainer.get("productId").getString()?.let { productId ->
                TaKJsonObject("{}")
                    .setJsonString("bundle_id", "com.jaltetix.jaltetix")
                    .setJsonString("product_id",productId)
                    .also { formData ->
                        TaDbValue.getString(productId)?.let {
                            super.execute(activity, formScreenContainer.setJsonString("params", formData.setJsonString("purchase_detail",it).toString()))
                        }
                    }
            }
            // Params that lack "productId" cause no request in this branch.
            formScreenContainer.get("params").getPresence()?.let { formData ->
                formData.get("productId").getString()?.let { productId ->
                    formData.setJsonString("bundle_id", "com.jaltetix.jaltetix")
                        .setJsonString("product_id",productId).also { params ->
                            // A purchase detail already in the params is sent as is
                            if (!formData.get("purchase_detail").getString().isNullOrEmpty()) {
                                super.execute(activity, formScreenContainer)
                                return
                            }
                            // This path reads the stored detail for the product. The !! throws if
                            // TaDbValue has nothing under that product ID.
                            super.execute(activity,formScreenContainer.setJsonString("params",params.setJsonString("purchase_detail",TaDbValue.getString(productId)!!).toString()))
                        }
                }
            }
        }
    }

}
