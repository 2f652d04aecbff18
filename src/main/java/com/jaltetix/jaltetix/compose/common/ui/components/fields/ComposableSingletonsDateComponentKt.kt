/*
 * Holds fixed composable lambdas that draw "OK" and "Cancel" labels in formColor, each built once
 * as an object value and reused.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.jaltetix.jaltetix.compose.common.ui.theme.formColor

object ComposableSingletonsDateComponentKt {
    /**
     * The RowScope receiver fits the content slot of Material3 buttons.
     */
    internal val `lambda$-1018077223`: @Composable RowScope.() -> Unit = {
        Text(text = "OK", color = formColor)
    }

    internal val `lambda$1507418459`: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel", color = formColor)
    }
}
