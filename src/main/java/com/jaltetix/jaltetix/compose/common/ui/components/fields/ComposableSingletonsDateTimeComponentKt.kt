/*
 * Provides four fixed composable label lambdas in formColor: two "OK" and two "Cancel". Each is a
 * separate object value created once, so callers pass the same instance on every recomposition.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.jaltetix.jaltetix.compose.common.ui.theme.formColor

object ComposableSingletonsDateTimeComponentKt {
    internal val `lambda$-832359482`: @Composable RowScope.() -> Unit = {
        Text(text = "OK", color = formColor)
    }

    internal val `lambda$-164977592`: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel", color = formColor)
    }

    /**
     * This second OK and Cancel pair draws exactly what the first pair draws.
     */
    internal val `lambda$1767635829`: @Composable RowScope.() -> Unit = {
        Text(text = "OK", color = formColor)
    }

    internal val `lambda$-2141469065`: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel", color = formColor)
    }
}
