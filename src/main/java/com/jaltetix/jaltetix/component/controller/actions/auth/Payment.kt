/*
 * Starts a Stripe payment step from a JSON action. It records analytics, hands the raw JSON to the
 * ComponentDetailScreen, configures Stripe with the given publishableKey, and then passes the
 * clientSecret to Stripe's next-action handling.
 */
package com.jaltetix.jaltetix.component.controller.actions.auth

import androidx.activity.ComponentActivity
import com.gani.lib.ui.alert.ToastUtils
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.screen.ComponentDetailScreen

class Payment : Action() {
    private lateinit var stripe: Stripe
    private lateinit var taKJsonObject: TaKJsonObject

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        // Called before the null check, so analytics is recorded even when no JSON arrives.
        recordAnalytics(jsonObject, activity)

        if (jsonObject != null) {
            // The activity must be a ComponentDetailScreen, or the cast on the next line throws a
            // ClassCastException.
            taKJsonObject = TaKJsonObject(jsonObject)
            (activity as ComponentDetailScreen).setPaymentObject(jsonObject)

            // An IllegalStateException from this block becomes a toast and an error log instead of
            // a crash. Other exception types still propagate.
            try {
                val publishableKey = taKJsonObject["publishableKey"].getString()
                publishableKey?.let {
                    PaymentConfiguration.init(activity, it)
                    // The key is read back from PaymentConfiguration rather than passed directly,
                    // so Stripe uses whatever the init call just stored.
                    stripe = Stripe(
                        activity,
                        PaymentConfiguration.getInstance(activity).publishableKey
                    )
                    val clientSecret = taKJsonObject["clientSecret"].getString()
                    clientSecret?.let {
                        // Stripe starts the extra step for the PaymentIntent named by clientSecret
                        // from the activity, which must also be a ComponentActivity.
                        stripe.handleNextActionForPayment(activity as ComponentActivity, clientSecret)
                    }
                }
            } catch (e: IllegalStateException) {
                ToastUtils.showNormal("Error Processing Payment", 1)
                TaLog.e(Payment::class.java, "stripe payment action error \n ${e.message}")
            }
        }
    }
}
