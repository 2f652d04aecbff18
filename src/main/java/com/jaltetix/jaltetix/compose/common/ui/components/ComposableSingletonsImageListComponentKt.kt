/*
 * Holds composable lambdas for an image grid as vals in an object, so call sites share one
 * instance of each. Two are lazy grid items: a loading footer and a bottom spacer. The third is
 * content for a Coil subcompose async image and picks what to draw from the painter's current load
 * state.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope

import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.common.ui.theme.noImageIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.progressColor
import com.jaltetix.jaltetix.compose.common.ui.util.shimmerEffect

object ComposableSingletonsImageListComponentKt {
    /**
     * Grid item shown below the images while more load: a spinner centered across the full row
     * width, with large padding beneath so it does not touch the grid's bottom edge.
     */
    val progressIndicatorItem: @Composable LazyGridItemScope.() -> Unit = {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = progressColor)
            // Spacer to add padding
            Spacer(modifier = Modifier.height(paddingLarge))
        }
    }

    /**
     * Grid item that only adds medium vertical space, with no visible content.
     */
    val spacerItem: @Composable LazyGridItemScope.() -> Unit = {
        // Spacer to add padding
        Spacer(modifier = Modifier.height(paddingMedium))
    }

    /**
     * Reads painter.state on each recomposition, so the slot switches from shimmer to image or
     * placeholder when loading finishes; the when handles Success, Loading, Empty and Error.
     */
    val subcomposeImageContent: @Composable SubcomposeAsyncImageScope.() -> Unit = {
        val state = painter.state
        when (state) {
            is AsyncImagePainter.State.Success -> {
                // Image loaded successfully, render the image
                SubcomposeAsyncImageContent(modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }

            is AsyncImagePainter.State.Loading -> {
                // The shimmer box fills the whole slot, so the placeholder keeps the size of the
                // image it stands in for.
                Box(
                    modifier = Modifier.fillMaxSize().shimmerEffect(
                        backgroundColor = defaultComponentBackgroundColor,
                        middleColor = lightShadowColor
                    )
                )
            }

            is AsyncImagePainter.State.Empty, is AsyncImagePainter.State.Error -> {
                // Empty and Error share one centered placeholder icon, so a failed load looks the
                // same as having no image.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    IconComponent(model = noImageIcon())
                }
            }
        }
    }
}
