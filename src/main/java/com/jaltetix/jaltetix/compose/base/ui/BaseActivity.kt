/*
 * Hosts the Compose UI. onCreate builds a RootNavigationGraph from the intent's deep link and
 * start-page extras, then renders it inside JalteTixTheme. Before rendering, it requests
 * notification permission on Android 13 and later and connects to Play Billing. The billing step
 * reads owned subscriptions and passes each completed one to saveSubscription, and the same
 * handling runs for purchase updates. Crop results go to imageViewModel once it is assigned.
 * finish reopens MainActivity when this activity is flagged as not the root but would close the
 * task.
 */
package com.jaltetix.jaltetix.compose.base.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.MainActivity
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.compose.base.ui.nav.RootNavigationGraph
import com.jaltetix.jaltetix.compose.base.ui.util.setDeepLinkingState
import com.jaltetix.jaltetix.compose.chat.service.AdManager
import com.jaltetix.jaltetix.compose.common.ui.components.fields.image.CropImage
import com.jaltetix.jaltetix.compose.common.ui.components.fields.image.ImageFieldViewModel
import com.jaltetix.jaltetix.compose.common.ui.theme.JalteTixTheme
import com.jaltetix.jaltetix.helper.saveSubscription
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONException
import javax.inject.Inject

/**
 * The annotation argument names the real superclass, and the generated Hilt_BaseActivity sits
 * between it and this class. Injected fields such as adManager can be used only after
 * super.onCreate.
 */
@AndroidEntryPoint(AppCompatActivity::class)
open class BaseActivity : Hilt_BaseActivity() {
    @Inject
    lateinit var adManager: AdManager

    /**
     * The crop callback checks isImageViewModelInitialized first, so a result arriving before
     * assignment is dropped instead of throwing UninitializedPropertyAccessException.
     */
    lateinit var imageViewModel: ImageFieldViewModel
    fun isImageViewModelInitialized(): Boolean {
        return ::imageViewModel.isInitialized
    }

    /**
     * Assigned from the RootNavigationGraph in onCreate, so reading it earlier throws.
     */
    lateinit var taRichActivityResultLauncher : ActivityResultLauncher<Intent>

    /**
     * registerForActivityResult must run before the activity is started. As a property initializer
     * it runs at construction, which meets that rule.
     */
    val cropImageResultLauncher = registerForActivityResult(CropImage()) {
            result ->
        run {
            if (isImageViewModelInitialized())
            imageViewModel.onCropSuccess(result)
        }
    }

    @SuppressLint("UnsafeIntentLaunch")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The deep link may be null and is passed on as is. The start page falls back to
        // LAUNCH_URL when the page extra is missing.
        val deeplinkUrl = intent.getStringExtra(ARGUMENT_KEY_BASE_ACTIVITY_DEEPLINK_URL)
        val startingPageUrl = intent.getStringExtra(ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL) ?: RootNavigationGraph.LAUNCH_URL
        val rootNavigationGraph = RootNavigationGraph(this, deeplinkUrl)
        taRichActivityResultLauncher = rootNavigationGraph.taRichActivityResultLauncher


        // Runs on every onCreate, including recreation after a configuration change. Each run may
        // show the permission prompt again and opens a new billing connection.
        initialiseApp()
        enableEdgeToEdge()

        setContent {
            JalteTixTheme {
                rootNavigationGraph.Start(startingPageUrl)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes the enabled state to setDeepLinkingState on each resume, not just the first.
        setDeepLinkingState(this, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    override fun finish() {
        // The extra defaults to false, so a plain launch just finishes. With the extra true and no
        // activity beneath this one, finishing would empty the task, so MainActivity is started
        // first.
        val notRootActivity = intent.getBooleanExtra(ARGUMENT_NOT_ROOT_ACTIVITY, false)
        if (notRootActivity && isTaskRoot) {
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                flags = 0
            }
            startActivity(mainIntent)
        }
        super.finish()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex.install needs the base context, so it must follow super.attachBaseContext.
        MultiDex.install(this)
    }

    // Requests the notification permission and checks existing subscription purchases
    private fun initialiseApp() {
        // The request code only tags the permission result. No result handler is defined in this
        // class.
        val PERMISSION_CODE = 0

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). On older
        // versions the request is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                    PERMISSION_CODE
                )
            }
        }

        // BillingClient calls this with the results of purchase flows on this client. Only an OK
        // code with a non-null list is processed.
        val purchaseListener = object : PurchasesUpdatedListener {
            override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (purchase in purchases) {
                        TaLog.e(javaClass, purchase.originalJson)
                        // Pending or unspecified purchases are skipped, so only completed
                        // purchases are saved.
                        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
                        // purchaseTime is in epoch milliseconds. For example, 1,700,000,000,000
                        // gives an endTime of 1,731,556,952,000, one fixed year after purchase
                        // whatever the product's billing period.
                        val startTime = purchase.purchaseTime
                        // one average Gregorian year in milliseconds
                        val endTime = startTime + 31556952000L
                        val autoRenewing = purchase.isAutoRenewing
                        var expiryTime : Long? = null
                        try {
                            // If the JSON cannot be parsed, the error is logged and
                            // saveSubscription receives a null expiry.
                            expiryTime = TaJsonObject(purchase.originalJson).getNullableLong("expiryTimeMillis")
                        } catch (e: JSONException) {
                            FirebaseCrashlytics.getInstance().log(e.message.toString())
                            expiryTime = null
                        }
                        // Called once per completed purchase, in list order.
                        saveSubscription(endTime, autoRenewing, expiryTime)
                    }
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // user cancelled the purchase flow, nothing to do
                } else {
                    // other error codes are ignored
                }
            }
        }

        // The Billing library rejects build() unless pending purchases are enabled.
        val billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(purchaseListener)
            .build()
        // The connection is asynchronous. Owned subscriptions are queried only after setup reports
        // OK.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    // This query returns subscriptions already owned, including those bought
                    // before this launch. Each is handled the same way as in purchaseListener.
                    billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),object : PurchasesResponseListener {
                            override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
                                // An empty list means there is nothing to save.
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases.isNotEmpty()) {
                                    for (purchase in purchases) {
                                        TaLog.e(javaClass, purchase.originalJson)
                                        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
                                        val startTime = purchase.purchaseTime
                                        // one average Gregorian year in milliseconds
                                        val endTime = startTime + 31556952000L
                                        val autoRenewing = purchase.isAutoRenewing
                                        var expiryTime : Long? = null
                                        try {
                                            // The same parsing rule applies as in the update
                                            // listener: a JSONException leaves the expiry null.
                                            expiryTime = TaJsonObject(purchase.originalJson).getNullableLong("expiryTimeMillis")
                                        } catch (e: JSONException) {
                                            FirebaseCrashlytics.getInstance().log(e.message.toString())
                                            expiryTime = null
                                        }
                                        saveSubscription(endTime, autoRenewing, expiryTime)
                                    }
                                }
                            }
                        }
                    )}
            }

            override fun onBillingServiceDisconnected() {

            }
        })
    }

    companion object {
        /**
         * These extra keys are read in onCreate and finish.
         */
        const val ARGUMENT_KEY_BASE_ACTIVITY_DEEPLINK_URL = "ARGUMENT_KEY_BASE_ACTIVITY_DEEPLINK_URL"
        const val ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL = "ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL"
        const val ARGUMENT_NOT_ROOT_ACTIVITY = "ARGUMENT_NOT_ROOT_ACTIVITY"
    }
}
