/*
 * Receives an auth redirect URI, turns it into an Action run and then closes itself without
 * showing anything. Its query parameters are first copied into a map. If a login provider object
 * is stored and the URI lacks a fixed marker, the stored object's onSuccess controller gets the
 * provider name and the full redirect URI as form data. Otherwise the parameters, plus a fixed
 * provider value, are posted as form data to an sso.json endpoint under the deeplink path prefix.
 */
package com.jaltetix.jaltetix.app.auth

import android.os.Bundle
import com.gani.lib.json.GJsonObject
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.jaltetix.core.common.config.Build
import com.jaltetix.jaltetix.app.database.TaDbValue
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class WebDialogRedirectUriReceiverActivity : TaRichActivity() {

    override    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data

        val params = HashMap<String, String?>()
        if (uri != null) {
            val parnames  = uri.queryParameterNames
            if(parnames != null)
                // Each name maps to its first value through getQueryParameter, so a repeated name
                // keeps only one value.
                for (name in parnames) params[name] = uri.getQueryParameter(name)
        }

        if (uri != null) {
            val loginObjectString = TaDbValue.get(
                "login_provider_object",
                object: TypeToken<String>(){}
            ) as String?

            // Redirects carrying this marker skip the stored login provider and are posted to the SSO endpoint below.
            if (!loginObjectString.isNullOrEmpty() && loginObjectString.length > 4 &&
                !uri.toString().contains("ss61faf5dd9c0d97002d1e27e7")) {

                val jsonObject = TaKJsonObject(loginObjectString)
                // Both provider and onSuccess must be present. Otherwise no action runs, but the
                // activity still finishes below.
                safeLet(jsonObject.get("provider").presence, jsonObject.get("onSuccess").presence) { providerJsonWrapper, onSuccessJsonWrapper->
                    val providerName = providerJsonWrapper.get("name").string
                    val providerParamName = jsonObject.get("formDataProviderName").string
                    val dataProviderCallbackParamName = jsonObject.get("formDataCallbackURL").string
                    val paramNameForFormData = jsonObject.get("paramNameForFormData").string
                    paramNameForFormData?.let{ nonNullParam ->
                        val formDataJsonString = createParamsObject(providerParamName, providerName, dataProviderCallbackParamName, uri.toString()).toString()
                        val paramsObject = onSuccessJsonWrapper.setJsonString(nonNullParam, formDataJsonString)
                        val controller = onSuccessJsonWrapper.get("controller").string

                        try {
                            // A null Action from create hits the !!, and the exception is logged
                            // instead of crashing.
                            Action.create(controller, null)!!.execute(
                                this@WebDialogRedirectUriReceiverActivity,
                                paramsObject
                            )
                        } catch (e: NullPointerException) {
                            FirebaseCrashlytics.getInstance().log(e.message.toString())
                        }
                    }
                }
                // Finishing and returning here keeps the SSO post below from also running for the
                // same redirect.
                finish()
                return
            }

            // The escaped slashes give a controller of actions/http/post and a url ending in
            // /sso.json?_post_response=v1.
            val jsonObject = TaKJsonObject("""{ controller : "actions\/http\/post", url : "${Build.INSTANCE.deeplinkPathPrefix}\/sso.json?_post_response=v1" }""")

            var taJsonObject: GJsonObject<*, *> = TaJsonObject("{}").put("provider", "stacksports")
            for (param in params)
                // Every query parameter is added beside provider. For example, ?code=abc&state=1
                // gives {"provider": …, "code": "abc", "state": "1"}.
                taJsonObject = (taJsonObject as TaJsonObject).put(param.key, param.value)

            // formData is added as a serialized JSON string rather than as a nested object.
            val taPostJsonObject = TaJsonObject(jsonObject).put("formData", (taJsonObject as TaJsonObject).toString())

            val controller = jsonObject.get("controller").string
            try {
                Action.create(controller, null)!!.execute(
                    this@WebDialogRedirectUriReceiverActivity,
                    taPostJsonObject
                )
            } catch (e: NullPointerException) {
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            }
        }

        // This is also reached when the intent has no URI, so the activity never stays open.
        finish()
    }

    /**
     * The keys are the names configured in the stored login object, so the callback's field names
     * follow that object.
     */
    private fun createParamsObject(providerParamName : String?, providerName : String?, dataProviderCallbackParamName : String?, token : String) : TaJsonObject {
        val paramsObject  = TaJsonObject()
        paramsObject.put(providerParamName, providerName)
        paramsObject.put(dataProviderCallbackParamName, token)
        return paramsObject
    }
}
