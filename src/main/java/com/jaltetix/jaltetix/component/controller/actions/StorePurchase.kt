/*
 * Runs a Google Play Billing subscription purchase or restore, driven by a JSON action object.
 * execute builds a billing client that reports both connection and purchase events back to this
 * object, stores the activity and JSON, and shows a progress indicator. When setup finishes, the
 * product named by "productId" is queried as a subscription. The "mode" value then either launches
 * the billing flow for the product's first offer or reads back the account's existing purchases.
 * Purchased items, whether reported to onPurchasesUpdated or found by restore, are saved as
 * subscriptions, acknowledged when needed, stored with PurchaseManager and passed as params to the
 * action named by the "onSuccess" object's "controller".
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.compose.base.service.PurchaseManager
import com.jaltetix.jaltetix.helper.saveSubscription
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException

class StorePurchase : Action(), PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Assigned in execute and read by every later callback for dialogs, the billing flow and the
     * progress indicator, so execute must run before any of them.
     */
    lateinit var activity: TaRichActivity
    /**
     * Source of "productId", "mode", "onSuccess" and "onFailure"; a null argument to execute
     * leaves any earlier value in place.
     */
    private var jsonObject: TaKJsonObject? = null
    /**
     * Holds the originalJson of the most recent PURCHASED item; it is assigned inside each
     * purchase loop before it is read there.
     */
    private lateinit var purchaseObject: String
    lateinit var billingClient: BillingClient

    override fun execute(activ: TaRichActivity, jsonObj: TaKJsonObject?) {
        billingClient =
            BillingClient.newBuilder(activ)
                .enablePendingPurchases()
                .setListener(this)
                .build()
        billingClient.startConnection(this)
        activity = activ
        // A null jsonObj keeps the previous jsonObject rather than clearing it.
        if (jsonObj != null) {
            jsonObject = jsonObj
        }
        billingClient.startConnection(this)
        // The progress shown here is hidden by onPurchasesUpdated, by either restore branch, or
        // after an onSuccess or onFailure controller runs.
        activity.mainFragment?.swipeRefreshIndicator?.showProgress()
    }

    /**
     * The setup result p0 is not inspected. When the JSON has no "productId", nothing is queried
     * and no dialog appears.
     */
    override fun onBillingSetupFinished(p0: BillingResult) {
        val productIdList = ArrayList<String>()
        val jObj = jsonObject
        val productId: String? = jObj?.get("productId")?.getString()
        productId?.let { prdIdStr ->
            GlobalScope.launch(Dispatchers.IO) {
                productIdList.add(prdIdStr)
                val desiredProduct =
                    QueryProductDetailsParams.newBuilder().setProductList(
                        ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(prdIdStr)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        )
                    ).build()
                val productList = ArrayList<QueryProductDetailsParams.Product>()
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(prdIdStr)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
                val params = QueryProductDetailsParams.newBuilder()
                params.setProductList(productList)
                // The callback reads "mode" itself: "purchase" needs at least one returned
                // product, "restore" runs regardless of the list, and any other mode does nothing.
                billingClient.queryProductDetailsAsync(params.build()) { billingResult, productDetailsList ->
                    val mode = jObj?.get("mode")?.getString()
                    if (mode == "purchase" && productDetailsList.isNotEmpty()) {
                        // Only the first product and its first subscription offer are used. A
                        // missing offer list or token falls through to the error dialog below.
                        val offerToken =
                            productDetailsList.first().subscriptionOfferDetails?.first()?.offerToken
                        offerToken?.let {
                            val productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams> =
                                listOf(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetailsList.first())
                                        .setOfferToken(it)
                                        .build()
                                )
                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()
                            launchBillingFlow(billingFlowParams)
                        } ?: MaterialAlertDialogBuilder(activity.context).setNegativeButton("Close"
                        ) { dialog, _ -> dialog.dismiss() }.setCancelable(true)
                            .setMessage("Something went wrong please try again later!")
                            .show()
                    } else if (mode == "restore") {
                        validatePurchase()
                    }
                }
            }
        }
    }

    /**
     * Starts the Play purchase UI; its outcome arrives later in onPurchasesUpdated, not as a
     * return value here.
     */
    private fun launchBillingFlow(billingFlowParams: BillingFlowParams) {
        GlobalScope.launch(Dispatchers.IO) {
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }
    }

    private fun validatePurchase() {
        GlobalScope.launch {
            // Uses the suspending KTX queryPurchasesAsync, so the coroutine waits for the result
            // before filtering.
            val result =
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(
                    BillingClient.ProductType.SUBS).build())
            val timeNow = Date().time
            // Pending or other non-PURCHASED states are dropped, so they neither restore nor count
            // toward the empty case below.
            val completedPurchases = result.purchasesList.filter {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            completedPurchases.forEach { purchase: Purchase ->
                // Purchase time plus one average year in milliseconds
                val expiryDate: Long = purchase.purchaseTime + 31556952000L
                // Example: a purchaseTime of 1,000,000,000,000 gives an expiryDate of
                // 1,031,556,952,000. Unlike onPurchasesUpdated, no expiryTimeMillis value is
                // passed here.
                saveSubscription(
                    expiryDate,
                    purchase.isAutoRenewing
                )
                // Overwritten for each purchase, so the save and params below always use the
                // purchase currently in the loop.
                purchaseObject = purchase.originalJson

                // Acknowledgement runs in its own IO coroutine and is not awaited, so the code
                // below continues immediately.
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                    GlobalScope.launch(Dispatchers.IO) {
                        billingClient.acknowledgePurchase(
                            acknowledgePurchaseParams.build()
                        )
                    }
                }
                // Without the stored JSON, the restored purchase is only saved and acknowledged,
                // and no dialog is shown.
                jsonObject?.let { jsonObj ->
                    val productId = jsonObj.get("productId").getString()
                    // Here the save needs only "productId". The onSuccess dispatch additionally
                    // needs an "onSuccess" object with a "controller".
                    productId?.let {
                        PurchaseManager(App.context()).savePurchase(productId, purchaseObject)
                        val oS = jsonObj.get("onSuccess").presence
                        oS?.let {
                            // The onSuccess object gets a "params" string holding bundle_id,
                            // product_id and purchase_detail (the purchase's original JSON), and
                            // that object is handed to the controller.
                            val params = oS.setJsonString(
                                "params",
                                TaKJsonObject("{}")
                                    .setJsonString("bundle_id", "com.jaltetix.jaltetix")
                                    .setJsonString("product_id", productId)
                                    .setJsonString("purchase_detail", purchaseObject)
                                    .toString()
                            )
                            val controller: String? = it.get("controller").getString()
                            controller?.let {
                                // Action.create resolves the controller name; a null result skips
                                // execution, but the progress is still hidden.
                                Action.create(it, null)?.execute(activity, TaJsonObject(params))
                                activity.mainFragment?.swipeRefreshIndicator?.hideProgress()
                            }
                        }
                    }
                    // One dialog is built per restored purchase, so several purchases produce
                    // several dialogs.
                    val confirmDialogBuilder = MaterialAlertDialogBuilder(activity).apply {
                        setTitle("Restore Purchase")
                        setPositiveButton("Ok") { dialog, _ ->
                            dialog.dismiss()

                        }
                    }
                    // An auto-renewing purchase always counts as restored. Example: a non-renewing
                    // purchase made 13 months ago has an expiry one month in the past, so it takes
                    // the failure message and runs the "onFailure" controller with the onFailure
                    // object itself.
                    if (expiryDate <= timeNow && !purchase.isAutoRenewing) {
                        confirmDialogBuilder.setMessage("Unable to find subscription associated with this Google account, please check account subscriptions")
                        val onFail =
                            jsonObj.get("onFailure").presence
                        onFail?.let {
                            val controller: String? = it.get("controller").getString()
                            controller?.let { cont ->
                                Action.create(cont, null)?.execute(activity, it)
                                activity.mainFragment?.swipeRefreshIndicator?.hideProgress()
                            }
                        }
                    } else {
                        confirmDialogBuilder.setMessage("Subscription successfully restored")
                    }
                    // The dialog is skipped when the activity is finishing or destroyed.
                    if(!activity.isFinishing && !activity.isDestroyed) {
                        Ui.run {
                            confirmDialogBuilder.create().show()
                        }
                    }
                }
            }
            // The empty case hides the progress and reports not found, but dispatches no
            // "onFailure" action.
            if (completedPurchases.isEmpty()) {
                activity.mainFragment?.swipeRefreshIndicator?.hideProgress()
                val confirmDialogBuilder = MaterialAlertDialogBuilder(activity).apply {
                    setTitle("Restore Purchase")
                    setPositiveButton("Ok") { dialog, _ ->
                        dialog.dismiss()
                    }
                }
                confirmDialogBuilder.setMessage("Unable to find subscription associated with this Google account, please check account subscriptions")
                Ui.run {
                    confirmDialogBuilder.create().show()
                }
            }
        }
    }

    /**
     * Reconnects immediately. Each successful connection calls onBillingSetupFinished again, which
     * repeats the product query and the mode's action.
     */
    override fun onBillingServiceDisconnected() {
        billingClient.startConnection(this)
    }

    /**
     * Wraps the plain JSON object for the main execute and records analytics. A null object does
     * nothing, so no billing client is created.
     */
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            execute(activity, TaKJsonObject(it))
            recordAnalytics(it, activity)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // return@forEach skips only the current non-PURCHASED item and moves on to the
                // next.
                purchases?.listIterator()?.forEach { purchase ->
                    if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                        return@forEach
                    }
                    purchaseObject = purchase.originalJson
                    jsonObject?.let { jsonObj ->
                        val onSuccess = jsonObj.get("onSuccess").presence
                        onSuccess?.let {
                            val productId = jsonObj.get("productId").getString()
                            productId?.let {
                                PurchaseManager(App.context()).savePurchase(productId, purchaseObject)
                                val params = onSuccess.setJsonString(
                                    "params",
                                    TaKJsonObject("{}")
                                        .setJsonString("bundle_id", "com.jaltetix.jaltetix")
                                        .setJsonString("product_id", productId)
                                        .setJsonString("purchase_detail", purchaseObject)
                                        .toString()
                                )
                                val controller: String? = onSuccess.get("controller").getString()
                                controller?.let {
                                    Action.create(it, null)
                                        ?.execute(activity, TaJsonObject(params))
                                    activity.mainFragment?.swipeRefreshIndicator?.hideProgress()
                                }
                            }
                        }
                    }
                    // Purchase time plus one average year in milliseconds
                    val expiryDate: Long = purchase.purchaseTime + 31556952000L
                    // Reads an optional "expiryTimeMillis" from the purchase JSON. Absent values
                    // give null, and a parse error is logged to Crashlytics and also gives null.
                    val expirtyDateMs: Long? = try {
                        TaJsonObject(purchase.originalJson).getNullableLong("expiryTimeMillis")
                    } catch (e: JSONException) {
                        FirebaseCrashlytics.getInstance().log(e.message.toString())
                        null
                    }
                    // Both the computed one-year expiry and the optional expiryTimeMillis are
                    // passed along.
                    saveSubscription(
                        expiryDate,
                        purchase.isAutoRenewing,
                        expirtyDateMs
                    )

                    // As in restore, acknowledgement is launched without waiting for its result.
                    if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                        GlobalScope.launch(Dispatchers.IO) {
                            billingClient.acknowledgePurchase(
                                acknowledgePurchaseParams.build()
                            )
                        }
                    }
                }
            }

            // Cancellation and every other response code do nothing here beyond hiding the
            // progress below.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
            }

            else -> {
            }
        }

        // Runs for every response code, including after a successful dispatch has already hidden
        // the progress.
        activity.mainFragment?.swipeRefreshIndicator?.hideProgress()
    }
}
