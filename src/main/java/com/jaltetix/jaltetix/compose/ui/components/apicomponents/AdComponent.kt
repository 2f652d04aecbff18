/*
 * Embeds an ad view built by ComposeAd into the Compose layout at full width, but only when a
 * model is given and the current context leads to an activity.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.jaltetix.jaltetix.component.type.ComposeAd
import com.jaltetix.jaltetix.compose.domain.model.components.AdModel
import com.jaltetix.jaltetix.compose.ui.util.getActivity

@Composable
fun AdComponent(model: AdModel?, key: String) {
    if (model != null) {
        val context = LocalContext.current
        // When no activity is found, nothing is drawn.
        val activity = context.getActivity()
        if (activity != null)
            // The factory builds and configures the ad from the model's JSON only when the view is
            // first created; without an update block, later model changes are not applied.
            AndroidView(
                factory = { _ ->
                    ComposeAd(activity, key).apply { initFromJson(model.jsonObject) }.view()
                },
                modifier = Modifier.fillMaxWidth()
            )
    }

}
