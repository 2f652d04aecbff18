/*
 * Wraps screen content in a pull-to-refresh container only when usePullToRefresh is true.
 * Otherwise the content is drawn directly with no refresh gesture.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail.components

import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable

@Composable
fun ComponentDetailRefreshBox(
    usePullToRefresh: Boolean,
    reload: () -> Unit,
    isRefreshing: Boolean,
    content: @Composable () -> Unit
) {
    if (usePullToRefresh) {
        PullToRefreshBox(isRefreshing, onRefresh = reload) {
            content()
        }
    } else {
        content()
    }
}
