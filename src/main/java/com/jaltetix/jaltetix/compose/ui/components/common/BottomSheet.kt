/*
 * Wraps the Material 3 modal bottom sheet with app defaults: the sheet skips the half-open state,
 * uses the theme background colour, draws no drag handle and rounds only its top corners. The
 * caller supplies the dismiss callback and the sheet's content.
 */
package com.jaltetix.jaltetix.compose.ui.components.common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.ui.theme.paddingZero

@Composable
fun BottomSheet(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    containerColor: Color = defaultComponentBackgroundColor,
    roundedCorners: Boolean = true,
    onDismissAction: () -> Unit,
    content: @Composable () -> Unit
) {
    // Bottom corners are left at zero, so only the top edge can be rounded. With roundedCorners
    // false, both top corners use paddingZero and the sheet is square.
    val shape = RoundedCornerShape(
        topStart = (if (roundedCorners) paddingLarge else paddingZero),
        topEnd = (if (roundedCorners) paddingLarge else paddingZero)
    )

    // Dismiss requests from the library go straight to onDismissAction.
    ModalBottomSheet(
        onDismissRequest = onDismissAction,
        modifier = modifier,
        sheetState = sheetState,
        shape = shape,
        containerColor = containerColor,
        // Replaces the default drag handle
        dragHandle = {}
    ) {
        content.invoke()
    }
}
