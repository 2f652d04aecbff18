/*
 * Keeps two fixed composable list items with a LazyItemScope receiver. One is a thin vertical gap,
 * and the other is a full-width loading row with a centered progress spinner above larger padding.
 * Because they are object values, they can be passed straight into lazy item blocks and stay the
 * same instance on every recomposition.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.progressColor

object ComposableSingletonsReorderableEmbeddedListComponentKt {
    /**
     * Sets only a height of paddingXXXSmall with no width, so the item adds a small vertical gap.
     */
    internal val `lambda$-452832827`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(paddingXXXSmall))
    }

    internal val `lambda$1609830730`: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(color = progressColor)
            // Leaves paddingLarge of space below the spinner inside the column.
            Spacer(modifier = Modifier.height(paddingLarge))
        }
    }
}
