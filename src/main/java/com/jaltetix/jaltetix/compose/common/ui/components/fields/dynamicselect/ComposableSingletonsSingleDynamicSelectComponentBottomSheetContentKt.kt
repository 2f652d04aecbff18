/*
 * Holds three shared composable lambdas on a single object. One picks a progress indicator or the
 * search icon from an isLoading flag. The other two are lazy-list item bodies that insert only
 * vertical space. Being object vals, each one is created once and reused wherever it is passed.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIconColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.searchIcon

object ComposableSingletonsSingleDynamicSelectComponentBottomSheetContentKt {
  // Shows a progress indicator while loading, otherwise the search icon
  internal val `lambda$467972133`: @Composable (Boolean) -> Unit = { isLoading: Boolean ->
    if (isLoading) {
      // The spinner's stroke width reuses the paddingXXSmall spacing value.
      CommonCircularProgressIndicator(color = defaultIconColor, strokeWidth = paddingXXSmall)
    } else {
      IconComponent(searchIcon())
    }
  }

  /**
   * Dp.Hairline is zero dp, so this entry exists in the list but has no visible height.
   */
  internal val `lambda$_663915778`: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(Dp.Hairline))
  }

  /**
   * Inserts vertical space equal to screenDefaultVerticalPadding as a separate list item.
   */
  internal val `lambda$999890599`: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(screenDefaultVerticalPadding))
  }
}
