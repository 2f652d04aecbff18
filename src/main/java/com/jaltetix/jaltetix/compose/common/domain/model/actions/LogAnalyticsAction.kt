/*
 * Logs a Firebase Analytics event whose name comes from the JSON "name" field and whose parameters
 * come from the "params" object. Each parameter value goes into a Bundle by its runtime type:
 * Double, Int and Boolean keep their types, and anything else is stored as its toString text. The
 * two overloads run the same steps; the BaseActivity one only narrows the argument type.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.service.util.toMap
import org.json.JSONObject

data class LogAnalyticsAction(
    override val jsonObject: JSONObject
): Action() {
    override val isRootNavigation: Boolean = false

    fun execute(activity: Context) {
        // With no name, nothing is logged, even if params exist.
        jsonObject.nullableString("name")?.let {
            val bundle = Bundle()
            // If params is missing, the event is still logged, with an empty bundle.
            jsonObject.sliceJsonObject("params")?.let {
                val paramsMap = it.toMap()
                paramsMap?.forEach {
                    // Only these exact types keep their type. For example, a Long 5 falls to the
                    // else branch and is logged as the string "5".
                    when (val value = it.value) {
                        is Double -> {
                            bundle.putDouble(it.key, value)
                        }
                        is Int -> {
                            bundle.putInt(it.key, value)
                        }
                        is Boolean -> {
                            bundle.putBoolean(it.key, value)
                        }
                        else -> {
                            // A null value becomes the text "null", because toString on a nullable
                            // Any gives that string.
                            bundle.putString(it.key, it.value.toString())
                        }
                    }
                }
            }
            FirebaseAnalytics.getInstance(activity).logEvent(
                it,
                bundle
            )
        }
    }

    /**
     * This repeats the Context overload step for step, so any change to one must be made in the
     * other too.
     */
    fun execute(activity: BaseActivity) {
        jsonObject.nullableString("name")?.let {
            val bundle = Bundle()
            jsonObject.sliceJsonObject("params")?.let {
                val paramsMap = it.toMap()
                paramsMap?.forEach {
                    when (val value = it.value) {
                        is Double -> {
                            bundle.putDouble(it.key, value)
                        }
                        is Int -> {
                            bundle.putInt(it.key, value)
                        }
                        is Boolean -> {
                            bundle.putBoolean(it.key, value)
                        }
                        else -> {
                            bundle.putString(it.key, it.value.toString())
                        }
                    }
                }
            }
            FirebaseAnalytics.getInstance(activity).logEvent(
                it,
                bundle
            )
        }
    }
}
