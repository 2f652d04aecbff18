/*
 * Shows the image at a URL, centred in a box that fills the available space, loaded through Coil
 * with a crossfade once it arrives.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest

@Composable
fun ZoomableImage(url: String) {

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // ImageRequest.Builder needs a Context, so it is read from the composition.
        val context = LocalContext.current

        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context)
                .data(url)
                .crossfade(true)
                .build(),
            contentDescription = null,
        ) {
            SubcomposeAsyncImageContent()
        }
    }
}
