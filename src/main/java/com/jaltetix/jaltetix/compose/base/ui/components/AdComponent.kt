/*
 * Puts ad views built from an AdModel's JSON into Compose through AndroidView: one for general
 * screens, and one for chat screens on a black background. Each draws nothing when the model is
 * null or no matching activity is found.
 */
package com.jaltetix.jaltetix.compose.base.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.jaltetix.jaltetix.component.type.ChatAd
import com.jaltetix.jaltetix.component.type.ComposeAd
import com.jaltetix.jaltetix.compose.base.ui.util.getActivity
import com.jaltetix.jaltetix.compose.base.ui.util.getChatActivity
import com.jaltetix.jaltetix.compose.common.domain.model.components.AdModel

@Composable
fun AdComponent(
  model: AdModel?,
  key: String
) {
  if (model != null) {
    val activity = LocalContext.current.getActivity() ?: return
    // The factory runs only when the view is first created, so later changes to model or key do
    // not rebuild the ad.
    AndroidView(factory = { context ->
      val ad = ComposeAd(activity, key)
      ad.initFromJson(model.jsonObject)
      return@AndroidView ad.view()
    }, modifier = Modifier.fillMaxWidth())
  }
}
@Composable
fun ChatAdComponent(
  model: AdModel?,
  key: String
) {
  if (model != null) {
    // Uses the chat-specific activity lookup instead of getActivity; a null result ends the
    // composable early.
    val activity = LocalContext.current.getChatActivity() ?: return
    AndroidView(factory = { context ->
      val ad = ChatAd(activity, key)
      ad.initFromJson(model.jsonObject)
      ad.view()
    }, modifier = Modifier.fillMaxWidth().background(Color.Black))
  }
}
