/*
 * Fills a container with components fetched from the url in its JSON. initFromJson launches a
 * coroutine in the activity's lifecycle scope and asks Repository for the url. On a cached or
 * fresh result it resets the activity content and adds each entry of the response's "components"
 * array through ComponentBuilder. Errors go to handleError together with the main fragment.
 */
package com.jaltetix.jaltetix.component.type

import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.gani.lib.ui.Ui
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentBuilder
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.helper.handleError
import kotlinx.coroutines.launch

/**
 * Starts at full width and a fixed height of 700 pixels, set before any content arrives.
 */
class AsyncContainer(
    activity: TaRichActivity
) : ComponentController(
    activity,
    TaLayout(activity).setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 700))
) {

    override fun initFromJson(jsonObject: TaKJsonObject) {
        val url = jsonObject["url"].getString()
        // Without a url, no request is made and the container stays empty.
        if (url != null) {
            // Tied to the activity lifecycle, so the coroutine is cancelled once the activity is
            // destroyed.
            activity.lifecycleScope.launch {
                when (val result = Repository(App.context()).genericGetNetworkCall(url)) {
                    is CallResult.Cached -> {
                        // Cached and fresh results follow the same steps.
                        val response = result.data
                        activity.onResetContent()
                        // Shadows the parameter: this is the fetched response, not the component's
                        // own JSON.
                        val jsonObject = TaJsonObject(response)
                        val componentBuilder = ComponentBuilder(activity)
                        // If the response has no "components" array, the content is still reset
                        // but nothing is added.
                        jsonObject.getNullableArray("components")?.also {
                            Ui.run {
                                for (data in it) {
                                    TaLog.e(javaClass,"the component $data")
                                    // Each component is appended, in array order, to this
                                    // container's own layout.
                                    componentBuilder.addComponent(data, view as TaLayout)
                                }
                            }
                        }
                    }
                    is CallResult.Error -> handleError(activity.getMainFragment(), result)
                    is CallResult.Success -> {
                        val response = result.data
                        activity.onResetContent()
                        val jsonObject = TaJsonObject(response)
                        val componentBuilder = ComponentBuilder(activity)
                        jsonObject.getNullableArray("components")?.also {
                            Ui.run {
                                for (data in it) {
                                    TaLog.e(javaClass,"the component $data")
                                    componentBuilder.addComponent(data, view as TaLayout)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
