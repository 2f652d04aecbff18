/*
 * Shows a fixed 150 dp loading image, centred in a band of the available width and height, with a
 * shimmer overlay drawn over the image.
 */
package com.jaltetix.jaltetix.compose.ui.components.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.ui.util.shimmerEffect

@Composable
fun CommonLoadingIcon(heightPercentage: Float = 1f) {
    // heightPercentage is a fraction of the available height; for example, 0.5f centres the icon
    // in the top half.
    Box(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(heightPercentage), contentAlignment = Alignment.Center
    ) {
        // Intrinsic min sizing makes this box wrap the 150 dp image. The overlay's fillMaxSize
        // then covers only the image, not the whole band.
        Box(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .width(IntrinsicSize.Min),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.drawable.loading_icon),
                contentDescription = null,
                modifier = Modifier.size(150.dp),
                contentScale = ContentScale.Fit
            )

            // It is declared after the image, so it draws on top of it. The shimmer runs between
            // transparent and white.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .shimmerEffect(Color.Transparent, Color.White)
            )

        }
    }
}
