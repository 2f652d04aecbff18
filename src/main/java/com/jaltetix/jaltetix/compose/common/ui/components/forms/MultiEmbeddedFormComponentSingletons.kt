/*
 * Holds shared spacer lambdas for lazy multi-form lists. Each use reuses the same stored lambda,
 * and both are scoped to LazyItemScope.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge

internal object MultiEmbeddedFormComponentSingletons {
    /**
     * This spacer takes the theme's paddingLarge as its height.
     */
    internal val spacerLarge: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(paddingLarge))
    }

    /**
     * This spacer is a fixed 12.dp tall, whatever the theme spacing is.
     */
    internal val spacerSmall: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(12.dp))
    }
}
