/*
 * Logs an analytics event through FirebaseAnalytics, named by the action's "name" field, with
 * parameters copied from its "params" object into a Bundle. Nothing is logged when "name" is
 * absent.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.service.util.toMap
import com.jaltetix.jaltetix.compose.ui.BaseActivity

import org.json.JSONObject

data class LogAnalyticsAction(override val jsonObject: JSONObject) : Action() {
    /**
     * Nothing in this class assigns it, so isRootNavigation() returns false.
     */
    private var isRootNavigation = false

    override fun isRootNavigation(): Boolean = isRootNavigation

    fun execute(activity: BaseActivity) {
        val name = jsonObject.nullableString("name")
        if (name != null) {
            val bundle = Bundle()
            val params = jsonObject.sliceJsonObject("params")
            if (params != null) {
                val paramMap = params.toMap()
                if (paramMap != null) {
                    for ((key, value) in paramMap) {
                        // Doubles, Ints and Booleans keep their types in the bundle; for example
                        // 2.5 stays a double.
                        when (value) {
                            is Double -> {
                                bundle.putDouble(key, value)
                            }

                            is Int -> {
                                bundle.putInt(key, value)
                            }

                            is Boolean -> {
                                bundle.putBoolean(key, value)
                            }

                            else -> {
                                // Any other value, such as a string or a nested object, is stored
                                // by its toString form.
                                bundle.putString(key, value.toString())
                            }
                        }
                    }
                }
            }
            // This also runs when "params" is missing, logging the event with an empty bundle.
            FirebaseAnalytics.getInstance(activity).logEvent(name, bundle)
        }
    }
}
