/*
 * Holds two composable lambdas for lazy list items, each drawing a 6 dp wide spacer; as object
 * fields they are built once and shared by every caller.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsEmojiRow {
    internal val spacerLambda63: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(6.dp))
    }
    /**
     * Same content as spacerLambda63, kept as a separate instance.
     */
    internal val spacerLambda78: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(6.dp))
    }
}
