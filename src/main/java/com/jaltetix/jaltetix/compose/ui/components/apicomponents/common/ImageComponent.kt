/*
 * Shows a remote image from the model's URL through Coil, scaled by the model's fit; a null model
 * or URL renders nothing.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage
import com.jaltetix.jaltetix.compose.domain.model.components.common.ImageModel

@Composable
internal fun ImageComponent(
    modifier: Modifier = Modifier,
    model: ImageModel?
) {
    val url = model?.url
    if (model != null && url != null) {
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = modifier,
            contentScale = model.fit
        )
    }
}
