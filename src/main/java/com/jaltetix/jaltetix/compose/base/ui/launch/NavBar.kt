/*
 * Renders a bottom navigation bar from a NavigationBarModel and slides it in only while the
 * current route contains "component_tab". Each tab becomes a NavigationBarItem that is selected
 * when the route contains its id, and whose colors fall back to theme defaults when the tab's
 * icons carry none. One remembered font size is shared by every label and icon. A label that gets
 * ellipsized calls back to shrink that size by 10%, so all tabs redraw smaller together. A click
 * first clears the tab's new flag for HideView actions and then passes the tab to the caller.
 */
package com.jaltetix.jaltetix.compose.base.ui.launch

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.base.domain.model.NavigationBarModel
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultDividerColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIconColor
import com.jaltetix.jaltetix.compose.common.ui.theme.newFlagColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * Returned from the slide lambdas in place of the full height, so the bar enters from 300 px below
 * its resting place and leaves toward the same offset.
 */
private const val outsideOfVisibleArea = 300

@Composable
fun NavBar(
    model: NavigationBarModel,
    route: String?,
    onClick: (tab: NavigationBarModel.TabModel) -> Unit,
) {
    // Starts at 16.sp and is multiplied by 0.9 on each overflow, so after two overflows labels are
    // about 12.96.sp and icons about 19.4.sp.
    val textStyle = remember {
        mutableStateOf(16.sp)
    }

    // A null route hides the bar, and the match is by substring, so any route that contains the
    // text shows it.
    val isVisible = route?.contains("component_tab") == true

    AnimatedVisibility(
        visible = isVisible,
        enter = slideInVertically { outsideOfVisibleArea },
        exit = slideOutVertically { outsideOfVisibleArea }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HorizontalDivider(color = defaultDividerColor)
            NavigationBar(
                containerColor = model.barColor
            ) {
                // A null tabs list leaves the bar empty apart from its container and the divider
                // above it.
                model.tabs?.forEach { tab ->
                    val selected = route?.contains(tab.id) == true
                    // A tab with neither a url nor any onClick action is disabled and drawn in the
                    // default colors at 10% alpha.
                    val enabled = tab.url != null || tab.onClick.isNullOrEmpty().not()
                    NavigationBarItem(
                        colors = NavigationBarItemColors(
                            selectedIconColor = tab.selectedIcon?.color
                                ?: defaultIconColor,
                            selectedTextColor = tab.selectedIcon?.color
                                ?: defaultFontColor,
                            selectedIndicatorColor = tab.selectedIcon?.color?.copy(alpha = .1f)
                                ?: defaultIconColor.copy(alpha = .1f),
                            unselectedIconColor = tab.icon?.color
                                ?: defaultIconColor,
                            unselectedTextColor = tab.icon?.color
                                ?: defaultFontColor,
                            disabledIconColor = defaultIconColor.copy(alpha = .1f),
                            disabledTextColor = defaultFontColor.copy(alpha = .1f)

                        ),
                        selected = selected,
                        onClick = {
                            tab.onClick?.forEach {
                                // Only HideView actions clear the badge flag, while onClick(tab)
                                // below runs on every click whatever the action types are.
                                if (it.type() == ActionType.HideView)
                                    tab.newFlag = false
                            }
                            onClick(tab)
                        },
                        icon = {
                            TabIcon(textStyle.value, selected, tab.newFlag, tab)
                        },
                        enabled = enabled,
                        label = {
                            TabLabel(
                                textStyle.value, selected, tab,
                                onOverflow = {
                                    // Shrink the shared label size while a label gets ellipsized
                                    textStyle.value *= 0.9f
                                })
                        },
                        alwaysShowLabel = false,
                    )
                }
            }
        }
    }
}

/**
 * Draws a single-line label, bold when selected, and calls onOverflow after any layout whose first
 * line is ellipsized, so the shared size keeps shrinking until the text fits.
 */
@Composable
private fun TabLabel(
    size: TextUnit,
    selected: Boolean,
    model: NavigationBarModel.TabModel,
    onOverflow: () -> Unit,
) {
    Text(
        text = model.text,
        fontSize = size,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        onTextLayout = {
            if (it.isLineEllipsized(0)) onOverflow()
        },
        style = typography.displayMedium
    )
}

/**
 * Draws the tab's icon at 1.5 times the label size, so 16.sp gives 24.sp, and switches to
 * selectedIcon when selected. A newFlagColor badge dot is shown while newFlag is true.
 */
@Composable
private fun TabIcon(
    size: TextUnit,
    selected: Boolean,
    newFlag: Boolean,
    model: NavigationBarModel.TabModel,
) {
    BadgedBox(
        badge = {
            if (newFlag)
                Badge(containerColor = newFlagColor)
        }
    ) {
        Box(modifier = Modifier.padding(horizontal = paddingSmall)) {
            IconComponent(
                model = if (selected) model.selectedIcon else model.icon,
                size * 1.5f
            )
        }
    }
}
