/*
 * Forwards a tab's click actions into the graph's actionFlow, one at a time in list order.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import com.jaltetix.jaltetix.compose.base.domain.model.NavigationBarModel

internal suspend fun NavBarNavigationGraph.emitTabActions(tab: NavigationBarModel.TabModel) {
    // A tab with a null onClick list emits nothing.
    val onClick = tab.onClick ?: return
    onClick.forEach { action ->
        actionFlow.emit(action)
    }
}
