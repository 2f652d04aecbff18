/*
 * Wraps the Material 3 ModalBottomSheet with app defaults: a sheet state that skips the half-open
 * stop, the theme's component background colour, optional rounded top corners and an optional
 * custom drag handle. The caller supplies the dismiss callback and the content, and the content is
 * passed through unchanged. Dismiss requests raised by the sheet are forwarded as they are to
 * onDismissAction.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import com.jaltetix.jaltetix.compose.chat.ui.util.blockClicks
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingZero
import com.jaltetix.jaltetix.compose.common.ui.theme.selectedChipBackground

/**
 * With skipPartiallyExpanded = true the sheet opens straight to full height and dragging it down
 * hides it, with no middle stop. Callers that need to show or hide the sheet from code must pass
 * in their own state, because the default is created inside this call and is not exposed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(
    modifier: Modifier = Modifier,
    state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    containerColor: Color = defaultComponentBackgroundColor,
    roundedCorners: Boolean = true,
    showDragHandle: Boolean = true,
    gesturesEnabled: Boolean = true,
    onDismissAction: () -> Unit,
    content: @Composable () -> Unit
) {
    // Only the top corners are shaped because the sheet sits on the bottom edge. With
    // roundedCorners false both radii are paddingZero, which gives square corners.
    val shape: Shape = RoundedCornerShape(
        topStart = if (roundedCorners) paddingLarge else paddingZero,
        topEnd = if (roundedCorners) paddingLarge else paddingZero
    )
    // gesturesEnabled is passed on as sheetGesturesEnabled, so it decides whether the sheet reacts
    // to drag gestures.
    ModalBottomSheet(
        onDismissRequest = onDismissAction,
        modifier = modifier,
        sheetState = state,
        sheetGesturesEnabled = gesturesEnabled,
        shape = shape,
        containerColor = containerColor,
        dragHandle = {
            if (showDragHandle) {
                // Drag handle
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .blockClicks(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // When showDragHandle is false the handle lambda emits nothing, so the content
                    // starts at the sheet's top edge. When it is true, the bar has a paddingLarge
                    // gap above it.
                    Spacer(modifier = Modifier.height(paddingLarge))
                    // The handle is a small pill paddingXXXLarge wide and paddingSmall tall. clip
                    // comes before background so the fill follows the paddingXXSmall rounded
                    // shape; if the order were reversed, the colour would be drawn as a square.
                    Box(
                        modifier = Modifier
                            .width(paddingXXXLarge)
                            .height(paddingSmall)
                            .clip(RoundedCornerShape(paddingXXSmall))
                            .background(selectedChipBackground)
                    )
                    // The larger paddingXLarge gap below the bar separates the handle from the
                    // sheet content.
                    Spacer(modifier = Modifier.height(paddingXLarge))
                }
            }
        },
        content = {
            content()
        }
    )
}
