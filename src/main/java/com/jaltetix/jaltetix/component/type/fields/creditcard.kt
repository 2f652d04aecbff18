/*
 * Embeds a card input widget and, once the number, expiry and CVC are complete, asks Stripe to
 * create a payment method, storing its id and card details in the submitted map. initFromJson
 * initialises the payment configuration only when publishableKey is present, and without that key
 * no request is made. The request is started in a coroutine on the activity's lifecycle scope,
 * with its outcome delivered to a callback: success fills result under "<name>[...]" keys, and
 * failure shows a toast and logs.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.gani.lib.ui.alert.ToastUtils
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethod
import com.stripe.android.view.CardInputListener
import com.stripe.android.view.CardInputWidget
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.SubmitableComponentController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class creditcard(
    activity: TaRichActivity
) : SubmitableComponentController(
    activity, RelativeLayout(
        activity
    )
) {
    /**
     * Empty until a payment method is created; getValueMap returns this same map, so its entries
     * appear only after onSuccess.
     */
    var result = HashMap<String, String>()

    /**
     * Returns null; the submitted data comes only through getValueMap.
     */
    override fun getValue(): String? = null

    override fun getValueMap(): HashMap<String, String> = result

    override fun view(): RelativeLayout {
        return super.view() as RelativeLayout
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {
        // Flags captured by the listener below; the CVC callback acts only if both are already
        // true, so the card number and expiry must complete before the CVC.
        var cardComplete = false
        var expDateComplete = false
        super.initFromJson(jsonObject)
        val publishableKey = jsonObject["publishableKey"].string
        publishableKey?.let {
            // Sets the process-wide key that the Stripe client reads again through getInstance at
            // request time.
            PaymentConfiguration.init(activity, publishableKey)
        }
        val mCardInputWidget = CardInputWidget(context)
        mCardInputWidget.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        view().addView(mCardInputWidget)
        view().setPadding(5, 5, 5, 5)

        // A present value only prefills the widget with a fixed card number and expiry; the
        // value's own text is not used.
        jsonObject["value"].string?.let {
            mCardInputWidget.setCardNumber("****************")
            mCardInputWidget.setExpiryDate(12, 88)
        }
        mCardInputWidget.setCardInputListener(object : CardInputListener {
            override fun onFocusChange(focusField: CardInputListener.FocusField) {

            }

            override fun onCardComplete() {
                cardComplete = true
            }

            override fun onExpirationComplete() {
                expDateComplete = true
            }

            override fun onCvcComplete() {

                if (cardComplete && expDateComplete) {
                    if (publishableKey != null) {
                        // Null when the widget's fields don't form a valid card, and in that case
                        // nothing is sent.
                        val params = mCardInputWidget.paymentMethodCreateParams
                        if (params != null) {
                            (activity as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                                try {
                                    Stripe(
                                        activity,
                                        PaymentConfiguration.getInstance(activity).publishableKey
                                    ).createPaymentMethod(params, null, null, object : ApiResultCallback<PaymentMethod> {
                                        override fun onSuccess(result: PaymentMethod) {
                                            print("Created PaymentMethod")
                                            // Card details may be absent, so null values are stored as-is
                                            @Suppress("UNCHECKED_CAST")
                                            val values = this@creditcard.result as MutableMap<String, String?>
                                            // The same id is written under both payment_method_id
                                            // and id.
                                            values["$name[payment_method_id]"] = result.id
                                            values["$name[id]"] = result.id
                                            values["$name[last4]"] =
                                                result.card?.last4
                                            values["$name[brand]"] =
                                                result.card?.brand?.name
                                            values["$name[country]"] =
                                                result.card?.country

                                        }

                                        // A request that fails reaches this callback rather than
                                        // the catch block below.
                                        override fun onError(e: Exception) {
                                            ToastUtils.showNormal("Invalid Card Details", Toast.LENGTH_LONG)
                                            TaLog.e(this::class.java, "the stripe error \n " + e.message)
                                        }
                                    })
                                } catch (e: IllegalStateException) {
                                    // Only an IllegalStateException raised while creating the
                                    // client or starting the request is caught here.
                                    ToastUtils.showNormal("Error Validating Card Details", Toast.LENGTH_LONG)
                                    TaLog.e(this::class.java, "stripe create payment error \n " + e.message)
                                }
                            }
                        }
                    }
                }

            }

            override fun onPostalCodeComplete() {

            }
        })
    }
}
