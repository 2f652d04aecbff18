/*
 * Shows the price of a subscription from Google Play Billing as the label of a full-width button.
 * Construction builds a billing client and starts its connection at once; when setup reports OK it
 * asks for details of one subscription product and writes the first pricing phase's formatted
 * price into the label. initFromJson lays out the button, sets placeholder text, stores the
 * configured productId in currentSku and wires the click action. The price callback can arrive
 * before or after initFromJson, so a productId from JSON only affects callbacks that run after it
 * is stored. The class is the client's purchases listener but does not act on purchase updates.
 */
package com.jaltetix.jaltetix.component.type

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.ComponentController

class InAppProductButton(activity: TaRichActivity) : ComponentController(activity,
    LayoutInflater.from(activity).inflate(R.layout.button_layout, null)
), PurchasesUpdatedListener {
    /**
     * Starts with black text, but initFromJson later sets it to white to contrast with the accent
     * background.
     */
    private val button = TaTextView(activity).apply {
        setTextColor(Color.BLACK)
    }
    /**
     * Fills the inflated button layout so that the text view, added with CENTER_IN_PARENT, sits in
     * the middle of the whole button.
     */
    private val buttonTextLayout = RelativeLayout(activity)
    /**
     * Passing this to setListener routes purchase results to onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(activity)
        .enablePendingPurchases()
        .setListener(this).build()
    /**
     * Replaced by "productId" from the JSON in initFromJson and compared against each returned
     * product id.
     */
    private var currentSku = "removeads2"

    init {
        buttonTextLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        button.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        billingClient.startConnection(object: BillingClientStateListener{
            override fun onBillingServiceDisconnected() {
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                TaLog.e(javaClass, "product button  : \n ${billingResult}")
                // Products are only queried after a successful setup; any other response code
                // leaves the placeholder text in place.
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    val productList = listOf(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("removeads3")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build())

                    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(
                        productList
                    ).build()

                    billingClient.queryProductDetailsAsync(queryProductDetailsParams) {
                        billingResult,
                        productDetailsList ->
                        for (productDetails in productDetailsList) {
                            // Takes the first subscription offer and its first pricing phase; if
                            // any step in the chain is null no text is set for that product.
                            val formattedPrice = productDetails.subscriptionOfferDetails?.first()
                                ?.pricingPhases?.pricingPhaseList?.first()?.formattedPrice
                            formattedPrice?.let {
                                // The price is shown when the product id equals the fixed
                                // "removeads2" or the current value of currentSku.
                                if ("removeads2" == productDetails.productId) {
                                    setButtonText(formattedPrice)
                                } else if (currentSku == productDetails.productId){
                                    setButtonText(formattedPrice)
                                }

                            }
                        }
                    }

                }
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        // Width is 90% of the window and height one-eighth of that, e.g. a 1080 px window gives
        // 972 by 121 px (121.5 truncated).
        val layoutParams = FrameLayout.LayoutParams(
            (Length.windowWidthPx() * 0.9).toInt(),
            (Length.windowWidthPx() * 0.9 / 8).toInt()
        )

        view.findViewById<LinearLayout>(R.id.button_layout).apply {
            this.layoutParams = layoutParams
            this.addView(buttonTextLayout)
            buttonTextLayout.addView(button)
            // Placeholder shown until the billing callback replaces it with a price.
            button.text("123456")
            button.color(Color.WHITE)
            this.setBackgroundColor(TaUiColor.color(R.color.colorAccent))

        }

        jsonObject.get("productId").getString()?.let {
            currentSku = it
        }
        // The click handler is attached to the inner text view, so taps elsewhere on the button
        // area are not wired here.
        jsonObject.get("click").getPresence()?.let {
            attachClickController(it, button)
        }


    }

    override fun view(): RelativeLayout {
        return super.view() as RelativeLayout
    }

    private fun setButtonText(text: String) {
        button.text(text)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Purchase updates are not acted upon.
        billingResult.responseCode
    }
}
