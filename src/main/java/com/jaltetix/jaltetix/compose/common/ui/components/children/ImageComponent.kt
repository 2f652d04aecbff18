/*
 * Builds a modifier chain from an ImageModel and loads model.url with Coil's AsyncImage.
 * Background, click handling, margin padding, aspect ratio and border are applied in that order.
 * Because Compose modifiers act in order, the background and click area include the margins, while
 * the border sits inside them around the image.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.children

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size

import com.jaltetix.jaltetix.compose.common.domain.model.components.ImageModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import org.json.JSONObject

@Composable
fun ImageComponent(modifier: Modifier = Modifier, model: ImageModel?, onClickWithJson: ((JSONObject) -> Unit)? = null) {
    val context = LocalContext.current

    val finalModifier = model?.background?.let { modifier.background(it) } ?: modifier
    // A click handler is attached only when the model has an onClick and the caller passed a
    // callback.
    val finalModifierWithAction = if (model?.onClick != null && onClickWithJson != null) {
        // The remember call is keyed on the model and the callback, so the same lambda is reused
        // across recompositions until either one changes.
        val onClick = remember(model, onClickWithJson) {
            { onClickWithJson(model.onClick.jsonObject) }
        }
        finalModifier.clickable(onClick = onClick)
    } else {
        finalModifier
    }
    val modifierWithPadding = finalModifierWithAction.applyPaddingModel(model = model?.margins)
    val modifierWithAspectRatio = if (model?.aspectRatio != null) {
        modifierWithPadding.aspectRatio(model.aspectRatio)
    } else {
        modifierWithPadding
    }

    // The modifiers are built first, but nothing is drawn when the model or its url is null.
    val imageUrl = model?.url ?: return
    val modifierWithBorder = modifierWithAspectRatio.applyBorderModel(model = model.border)

    // Size.ORIGINAL loads the image at full resolution instead of the layout size, and model.fit
    // decides how it is scaled into the bounds.
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(imageUrl)
            .size(Size.ORIGINAL)
            .build(),
        modifier = modifierWithBorder,
        contentScale = model.fit,
        contentDescription = null
    )
}
