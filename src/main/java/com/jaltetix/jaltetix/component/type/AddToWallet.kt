/*
 * Shows an add-to-wallet button whose visibility follows the Pay API availability answer. On tap
 * it fetches a token from the component's "onClick" url and hands it to the Pay client.
 * initFromJson must run before any tap, because it binds the button and creates walletClient. The
 * flow is: an asynchronous availability check sets visibility, a click issues an HTTP GET, a
 * response with "jwt" triggers savePassesJwt on the host activity, and an HTTP failure shows a
 * short Snackbar.
 */
package com.jaltetix.jaltetix.component.type

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.gani.lib.http.HttpAsyncGet
import com.gani.lib.http.HttpHook
import com.gani.lib.ui.ProgressIndicator
import com.google.android.gms.pay.Pay
import com.google.android.gms.pay.PayClient
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.http.TaHttpError
import com.jaltetix.jaltetix.app.http.TaParams
import com.jaltetix.jaltetix.app.http.TaRestCallback
import com.jaltetix.jaltetix.app.http.TaRestResponse
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentController

class AddToWallet(
    activity: TaRichActivity
) : ComponentController(
    activity,
   LayoutInflater.from(activity).inflate(R.layout.add_to_wallet_layout,null)
) {
    /**
     * Assigned in initFromJson; as a lateinit property, reading it before then throws.
     */
    lateinit var walletClient: PayClient


    private lateinit var addToGoogleWalletButton: AppCompatImageButton

    companion object {
        /**
         * Request code under which the host activity receives the outcome of savePassesJwt.
         */
        const val ADD_TO_WALLET_REQUEST_CODE = 1000
    }


    override fun initFromJson(jsonObject: TaKJsonObject) {
        // Read once during setup; when "onClick" has no url, taps do nothing.
        val url = jsonObject["onClick"].get("url").getString()

        addToGoogleWalletButton = view.findViewById(R.id.button_add_to_wallet)

        // Must exist before the availability listeners and the click handler use it.
        walletClient = Pay.getClient(activity)

        // The button is only shown when the Pay API reports status 0 for request type 2
        walletClient
            .getPayApiAvailabilityStatus(2)
            .addOnSuccessListener { status ->
                if (status != null && status == 0) {
                    addToGoogleWalletButton.visibility = View.VISIBLE
                } else {
                    addToGoogleWalletButton.visibility = View.GONE
                }
            }.addOnFailureListener {
                // A failed check hides the button and reports the exception; until either listener
                // runs, the button keeps the visibility the layout gives it.
                addToGoogleWalletButton.visibility = View.GONE
                FirebaseCrashlytics.getInstance().recordException(it)
            }

        addToGoogleWalletButton.setOnClickListener {

            if (url != null) {
                // Plain GET with empty parameters and no progress indicator.
                HttpAsyncGet(
                    url,
                    TaParams().toImmutable(),
                    HttpHook.DUMMY,
                    object : TaRestCallback(activity, ProgressIndicator.NULL) {
                        override fun onRestResponse(response: TaRestResponse?) {
                            super.onRestResponse(response)
                            response?.also {
                                // A response without a "jwt" string is ignored without any
                                // message.
                                val jwt = response.result.getNullableString("jwt")
                                if (jwt != null) {
                                    walletClient.savePassesJwt(
                                        jwt, this@AddToWallet.activity, ADD_TO_WALLET_REQUEST_CODE
                                    )
                                }
                            }
                        }

                        override fun onHttpFailure(error: TaHttpError?) {
                            super.onHttpFailure(error)
                            // A Snackbar needs a view; if the main fragment has none, the failure
                            // is not shown.
                            val view = this@AddToWallet.activity.getMainFragment().view
                            if (view != null) {
                                Snackbar.make(
                                    view,
                                    "Something Want Wrong, please try latter!",
                                    Snackbar.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }).execute()
            }
        }


    }


}
