/*
 * Starts a sign-in flow described by a JSON action. execute saves the JSON in the local value
 * store and on the ComponentDetailScreen, then reads its provider object. A provider named google
 * goes through an AppAuth authorization-code request against Google's endpoints. Any other name
 * opens the provider's fullRequestUrl in a Custom Tab. The activity must be a
 * ComponentDetailScreen, because the AppAuth service is taken from it.
 */
package com.jaltetix.jaltetix.component.controller.actions.auth

import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.database.TaDbValue
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.screen.ComponentDetailScreen
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

class WebDialog : Action() {
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        if (jsonObject != null) {
            // Kept as a JSON string under login_provider_object, alongside the object given to the
            // screen on the next line.
            TaDbValue.set("login_provider_object", jsonObject.toString())
            (activity as ComponentDetailScreen).setOauthProviderObject(jsonObject)
            // Without a provider object no flow starts, though analytics is still recorded.
            jsonObject.getNullableObject("provider")?.let {
                setUpServiceConfig(activity, it)
            }
            recordAnalytics(jsonObject, activity)
        }
    }

    private fun setUpServiceConfig(activity: TaRichActivity, jsonObject: TaJsonObject) {
        val serviceName = jsonObject.getNullableString("name")
        serviceName?.let { name ->
            if (name.contentEquals("google")) {
                performOauthRequest(
                    AuthorizationServiceConfiguration(
                        Uri.parse("https://accounts.google.com/o/oauth2/v2/auth") /* auth endpoint */,
                        Uri.parse("https://www.googleapis.com/oauth2/v4/token") /* token endpoint */
                    ), jsonObject, activity
                )
            } else {
                // Providers other than google supply a full request URL and get no AppAuth
                // handling. The tab's toolbar uses the accent colour.
                val uri = Uri.parse(jsonObject.getNullableString("fullRequestUrl"))
                val builder = CustomTabsIntent.Builder()

                // set toolbar color
                val params = CustomTabColorSchemeParams
                    .Builder()
                    .setToolbarColor(TaUiColor.color(R.color.colorAccent))
                    .build()

                builder.setDefaultColorSchemeParams(params)
                val customTabsIntent = builder.build()
                customTabsIntent.launchUrl(activity, uri)
            }
        }
    }

    private fun performOauthRequest(
        serviceConfiguration: AuthorizationServiceConfiguration,
        jsonObject: TaJsonObject,
        activity: TaRichActivity
    ) {
        // safeLet supplies clientId and redirectUrl from the provider object. The request asks for
        // an authorization code with the email scope.
        safeLet(
            jsonObject.getNullableString("clientId"),
            jsonObject.getNullableString("redirectUrl")
        ) { clientId, redirectUrl ->

            val builder = AuthorizationRequest.Builder(
                serviceConfiguration,
                clientId,
                ResponseTypeValues.CODE,
                Uri.parse(redirectUrl)
            ).setScope("email")

            val authService = (activity as ComponentDetailScreen).authService

            val authRequest = builder.build()
            val customTabsIntentBuilder = authService.createCustomTabsIntentBuilder(authRequest.toUri())
            val customTabsIntent = customTabsIntentBuilder.build()
            customTabsIntentBuilder.setToolbarColor(TaUiColor.color(R.color.colorAccent))

            try {
                val authIntent = authService.getAuthorizationRequestIntent(authRequest, customTabsIntent)
                // Because it starts for result, the authorization response returns to this
                // activity under request code RC_SIGN_IN.
                activity.startActivityForResult(
                    authIntent,
                    ComponentDetailScreen.RC_SIGN_IN
                )
            } catch (ex: ActivityNotFoundException) {
                // Thrown when no browser can handle the Custom Tab. The message appears only if
                // the main fragment has a view, and the exception text is logged to Crashlytics.
                activity.getMainFragment().view?.let {
                    Snackbar.make(
                        it,
                        "CustomTab browser support not found",
                        Snackbar.LENGTH_LONG
                    )
                        .show()
                }
                FirebaseCrashlytics.getInstance().log(ex.message.toString())
            }
            // Runs whether or not the browser launched, so the triggering view becomes clickable
            // again and the refresh indicator is hidden.
            targetView?.isClickable = true
            activity.getMainFragment().swipeRefreshIndicator.hideProgress()
        }
    }
}
