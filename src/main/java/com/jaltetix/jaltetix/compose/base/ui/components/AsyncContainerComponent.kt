/*
 * Passes a URL to AsyncContainerViewModel, which fetches component models, then draws each with
 * ComponentMapper in list order, using a fixed 100.dp argument.
 */
package com.jaltetix.jaltetix.compose.base.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.AsyncContainerModel
import com.jaltetix.jaltetix.compose.common.ui.components.ComponentMapper
import org.json.JSONObject

// Loads its child components from the model's url and renders them.
@Composable
fun AsyncContainerComponent(
  model: AsyncContainerModel?,
  viewModel: AsyncContainerViewModel,
  onClick: (JSONObject) -> Unit,
  screenUrl: String
) {
  // Keyed on the URL, so the fetch starts again only when it changes; a null model or URL skips
  // it.
  LaunchedEffect(model?.url) {
    model?.url?.let {
      viewModel.getComponents(it)
    }
  }
  val components = viewModel.components.collectAsState().value
  // Draws nothing until a load has succeeded.
  components?.let {
    for (component in it) {
      ComponentMapper(
        100.dp,
        component,
        onClick = onClick,
        screenUrl = screenUrl
      )
    }
  }
}
