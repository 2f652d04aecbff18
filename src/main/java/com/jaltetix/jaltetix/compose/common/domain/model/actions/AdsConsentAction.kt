/*
 * Gathers ad consent through the User Messaging Platform and starts the Mobile Ads SDK once ads
 * may be requested. execute stores the consent information and then requests an update; on
 * success, a consent form is shown if one is required. Both that callback and an immediate check
 * for consent from an earlier session can start the SDK. A flag makes sure the SDK start runs only
 * once.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.common.config.Build
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

data class AdsConsentAction(override val jsonObject: JSONObject) : Action() {

    override val isRootNavigation = false

    /**
     * This is assigned in execute before requestConsentData runs; reading it any earlier throws.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * This per-instance guard sits outside the constructor, so it is not part of data-class
     * equality, and each new AdsConsentAction starts with it set to false.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    fun execute(activity: BaseActivity) {

        consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        requestConsentData(activity)
    }

    private fun requestConsentData(activity: BaseActivity) {

        // In ad test mode, the request treats the device as being in the EEA, so the consent form
        // path gets exercised.
        val parameters = ConsentRequestParameters
            .Builder()
            .apply { if (Build.INSTANCE.isAdTestMode) setConsentDebugSettings(ConsentDebugSettings.Builder(activity).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA).build()) }
            .build()

        // A failed update is only logged; in that case the SDK can start only through the
        // immediate check below.
        consentInformation.requestConsentInfoUpdate(
            activity,
            parameters,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    // Consent has been gathered.
                    formError?.let { logError(it) }
                    // This check still runs after a form error, so ads may start anyway if earlier
                    // consent allows it.
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk(activity)
                    }
                }
            },
            { requestConsentError ->
                logError(requestConsentError)
            })

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk(activity)
        }
    }

    private fun initializeMobileAdsSdk(activity: BaseActivity) {
        // getAndSet returns the previous value: the first call sees false and continues, and every
        // later call sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(activity) {
            // This runs once initialization completes and mutes all ad audio.
            MobileAds.setAppMuted(true)
            MobileAds.setAppVolume(0f)
        }
    }

    private fun logError(error: FormError) {
        // The error goes to the Crashlytics custom log rather than being recorded as a non-fatal
        // exception.
        FirebaseCrashlytics.getInstance().log("${javaClass}: ${error.errorCode}: ${error.message}")
    }
}
