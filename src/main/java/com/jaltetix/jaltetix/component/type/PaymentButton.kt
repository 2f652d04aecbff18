/*
 * Provides a Google Pay button whose payment data is turned into a Stripe payment method. The
 * constructor registers the button with the hosting ComponentDetailScreen, which passes the
 * payment result back through notify. initFromJson reads total, currency, publishableKey, name and
 * onTokenReceived, asks Google Pay whether the user can pay and shows or hides the view
 * accordingly, and on click starts loadPaymentData with Stripe's tokenization settings under
 * LOAD_PAYMENT_REQUEST_CODE. notify converts the returned payment data into a Stripe payment
 * method on a coroutine, adds form fields named after "name" and runs the configured controller.
 * createPaymentRequest builds the Google Pay API version 2 JSON used by both the readiness check
 * and the payment request.
 */
package com.jaltetix.jaltetix.component.type

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.stripe.android.GooglePayConfig
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethodCreateParams
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.screen.ComponentDetailScreen

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class PaymentButton(context:TaRichActivity): ComponentController(context, LayoutInflater.from(context).inflate(
    R.layout.button_layout, null)
) {

    /**
     * The cast requires the host activity to be a ComponentDetailScreen; registration lets that
     * screen route the activity result to notify.
     */
    init {
        (context as ComponentDetailScreen).setPaymentButton(this)
    }
    /**
     * The properties below are filled in initFromJson and read later by notify.
     */
    private val buttonLayout = view().findViewById<LinearLayout>(R.id.button_layout)
    var onTokenReceivedObject: TaKJsonObject? = null
    var publishableKey: String? = null
    var name: String? = null
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        // Same sizing as the other buttons: 90% of the window width and one-eighth of that as
        // height, centered in its parent.
        buttonLayout.layoutParams = FrameLayout.LayoutParams(
            (Length.windowWidthPx() * 0.9).toInt(),
            (Length.windowWidthPx() * 0.9 / 8).toInt()
        ).apply {
            gravity = Gravity.CENTER
        }

        val imageView = TaImageView(context)
        // The Google Pay artwork takes 0.9/2.5 of the window width, e.g. 388 px on a 1080 px
        // window, at full button height.
        imageView.layoutParams = LinearLayout.LayoutParams((Length.windowWidthPx() * 0.9 / 2.5).toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
        imageView.imageDrawable(Ui.drawable(R.drawable.buy_with_googlepay_button_content))
        buttonLayout.addView(imageView)
        buttonLayout.setBackgroundColor(Color.BLACK)
        // Production environment, so requests go to live Google Pay rather than the test
        // environment.
        val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()
        val paymentsClient = Wallet.getPaymentsClient(context as Activity, walletOptions)
        val total = jsonObject.get("total").getString()
        val currency = jsonObject.get("currency").getString()

        publishableKey = jsonObject.get("publishableKey").getString()

        name = jsonObject.get("name").getString()
        onTokenReceivedObject = jsonObject.get("onTokenReceived").getPresence()
        // Inside the block t, c and pk are non-null Strings, so the readiness check, Stripe setup
        // and click handler are only set up when total, currency and publishableKey were all
        // given.
        safeLet(total,currency,publishableKey) { t, c, pk ->
            val isReadyToPayRequest = IsReadyToPayRequest.fromJson(createPaymentRequest(t, c, null))
            PaymentConfiguration.init(activity, pk)
            val task = paymentsClient.isReadyToPay(isReadyToPayRequest)
            task.addOnCompleteListener { complete ->
                val result = complete.result
                // A null result leaves the view's visibility as it was; true shows the button and
                // false hides it.
                if (result != null) {
                    if (result) {
                        view().visibility = View.VISIBLE
                    } else {
                        view().visibility = View.GONE
                    }
                }
            }

            view().setOnClickListener {
                // The tokenization specification is added only here, for the real payment request,
                // and not for the readiness check.
                val paymentDataRequest =
                    PaymentDataRequest.fromJson(createPaymentRequest(t, c, GooglePayConfig(activity).tokenizationSpecification))
                // The payment result is delivered under this request code.
                AutoResolveHelper.resolveTask(
                    paymentsClient.loadPaymentData(paymentDataRequest),
                    (context as Activity),
                    ComponentDetailScreen.LOAD_PAYMENT_REQUEST_CODE
                )
            }
        }

    }

    /**
     * Receives the activity result of request LOAD_PAYMENT_REQUEST_CODE. Does nothing unless an "onTokenReceived"
     * object was configured.
     */
    fun notify(data: Intent) {
        // The payment data is read from the result intent and parsed into a JSONObject for Stripe.
        onTokenReceivedObject?.let { objectJson ->
            val jsonObject = TaJsonObject(objectJson)
            val paymentData = PaymentData.getFromIntent(data)
            val paymentJson = paymentData?.toJson()
            val payObject = JSONObject(paymentJson)
            // createPaymentMethodSynchronous blocks, so it runs in a coroutine launched on
            // GlobalScope, off the calling thread.
            GlobalScope.launch {
                val paymentMethodCreateParams =
                    PaymentMethodCreateParams.createFromGooglePay(payObject)
                val stripe = Stripe(activity, publishableKey!!)
                val paymentMethod =
                    stripe.createPaymentMethodSynchronous(paymentMethodCreateParams)
                paymentMethod?.let { pm ->
                    val formData = TaJsonObject()
                    // Keys are nested under the configured name, e.g. name "order" gives
                    // "order[payment_method_id]"; both that key and "[id]" hold the same payment
                    // method id.
                    formData.put("${name}[payment_method_id]", pm.id)
                    formData.put("${name}[id]", pm.id)
                    formData.put("${name}[last4]", pm.card?.last4)
                    formData.put("${name}[brand]", pm.card?.brand)
                    formData.put("${name}[country]", pm.card?.country)
                    // formData is added to a TaJsonObject built from the onTokenReceived object,
                    // and that object is passed to the controller action.
                    jsonObject.put("formData", formData)
                    jsonObject.getNullableString("controller")?.let { c ->
                        val controller = Action.create(c, null)
                        controller?.execute(activity, jsonObject)
                    }
                }
            }
        }
    }

    /**
     * Returns the request as a JSON string so it can be passed to IsReadyToPayRequest.fromJson and
     * PaymentDataRequest.fromJson.
     */
    private fun createPaymentRequest(
        totalPrice: String,
        currencyCode: String,
        tokenizationSpecification: JSONObject?
    ): String {
        // Accepts both plain card numbers and device tokens with 3-D Secure cryptograms.
        val allowedAuthMethods = JSONArray()
        allowedAuthMethods.put("PAN_ONLY")
        allowedAuthMethods.put("CRYPTOGRAM_3DS")

        val allowedCardNetworks = JSONArray()
        allowedCardNetworks.put("AMEX")
        allowedCardNetworks.put("DISCOVER")
        allowedCardNetworks.put("MASTERCARD")
        allowedCardNetworks.put("VISA")

        val cardPaymentMethod = JSONObject()
        val cardParameters = JSONObject()
        cardParameters.put("allowedAuthMethods", allowedAuthMethods)
        cardParameters.put("allowedCardNetworks", allowedCardNetworks)
        // No billing address or email is requested from the user.
        cardParameters.put("billingAddressRequired", false)
        cardPaymentMethod.put("type", "CARD")
        cardPaymentMethod.put("parameters", cardParameters)
        if (tokenizationSpecification != null) cardPaymentMethod.put(
            "tokenizationSpecification",
            tokenizationSpecification
        )

        val allowedPaymentMethods = JSONArray()
        allowedPaymentMethods.put(cardPaymentMethod)

        // totalPrice is passed through unchanged as a string and marked FINAL in the given
        // currency code.
        val transactionInfo = JSONObject()
        transactionInfo.put("totalPrice", totalPrice)
        transactionInfo.put("totalPriceStatus", "FINAL")
        transactionInfo.put("currencyCode", currencyCode)
        return JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put("allowedPaymentMethods", allowedPaymentMethods)
            .put("transactionInfo", transactionInfo)
            .put("emailRequired", false)
            .toString()
    }

    /**
     * The cast assumes the root of the inflated button_layout is a RelativeLayout.
     */
    override fun view(): RelativeLayout {
        return super.view() as RelativeLayout
    }
}
