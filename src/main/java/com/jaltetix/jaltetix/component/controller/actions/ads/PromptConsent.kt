/*
 * Gathers the user's ad consent through Google's User Messaging Platform and starts the Mobile Ads
 * SDK once ads may be requested. execute hands off to requestConsentData. That method asks for
 * fresh consent status, shows the consent form when the platform says one is required, and then
 * checks canRequestAds. The check runs both in the form callback and right after the update
 * request is issued, so a flag lets only the first caller start the SDK.
 */
package com.jaltetix.jaltetix.component.controller.actions.ads

import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.jaltetix.core.common.config.Build
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import java.util.concurrent.atomic.AtomicBoolean

class PromptConsent : Action() {

    private lateinit var consentInformation: ConsentInformation
    /**
     * Shared by both canRequestAds paths, so MobileAds.initialize runs at most once per
     * PromptConsent instance.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        TaLog.d(
            PromptConsent::class.java,
            "Executing show consent prompt action"
        )
        requestConsentData(activity)
    }

    private fun requestConsentData(activity: TaRichActivity) {
        val params =
            ConsentRequestParameters.Builder()

        // In ad test mode the debug geography is set to the EEA, so the consent form is handled as
        // for an EEA user wherever the device is.
        if (Build.INSTANCE.isAdTestMode) {
            val debugSettings = ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .build()
            params.setConsentDebugSettings(debugSettings)
        }

        val consentRequestParameters: ConsentRequestParameters = params.build()
        consentInformation =
            UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(
            activity,
            consentRequestParameters,
            {
                // Called only after the consent status update succeeds, so the platform decides
                // from current data whether the form must be shown.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    activity
                ) { formError ->
                    formError?.let {
                        TaLog.w(
                            PromptConsent::class.java, String.format(
                                "%s: %s",
                                formError.errorCode,
                                formError.message
                            )
                        )
                    }

                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk(activity)
                    }
                }
            },
            { requestConsentError ->
                TaLog.w(
                    PromptConsent::class.java, String.format(
                        "%s: %s",
                        requestConsentError.errorCode,
                        requestConsentError.message
                    )
                )
            }
        )

        // Checked straight after the update request is issued, using consent already stored from
        // an earlier session, so ads can start without waiting for the callback.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk(activity)
        }
    }

    private fun initializeMobileAdsSdk(activity: TaRichActivity) {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(activity) {
            // Once the SDK reports that initialization is done, ad audio is muted and its volume
            // is set to zero.
            MobileAds.setAppMuted(true)
            MobileAds.setAppVolume(0f)
        }
    }

}
