/*
 * Holds two reusable composable lambdas for lazy list items, each emitting a single Spacer: one
 * hairline high and one as high as the default vertical screen padding. Because they are
 * properties of an object, every caller receives the same lambda instance rather than a new one.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.countryandstate

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsCountryAndStateFieldBottomSheetContent {
    // List item holding a hairline-high spacer
    internal val lambdaHairlineSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(Dp.Hairline))
    }

    // List item holding a spacer of the default vertical screen padding
    internal val lambdaVerticalPaddingSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(screenDefaultVerticalPadding))
    }
}
