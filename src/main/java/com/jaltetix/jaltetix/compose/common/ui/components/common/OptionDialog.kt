/*
 * Shows a modal bottom sheet of option rows and runs the chosen row's JSON action. Tapping a row
 * asks its SheetState to hide in a coroutine. When that hide job completes, a normal row first
 * passes its JSON to runAction. Then, for every row, onDismissAction is called only if the sheet
 * is no longer visible. BottomSheetItem decides whether a tap is a cancel or an action, while
 * OptionDialog owns the hiding and the order of callbacks.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.compose.common.domain.model.actions.OptionDialogAction
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import kotlinx.coroutines.launch
import org.json.JSONObject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OptionDialog(
    buttons: List<OptionDialogAction.ButtonItem>,
    state:SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    onDismissAction: () -> Unit,
    runAction: (JSONObject) -> Unit
) {

    BottomSheet(onDismissAction = onDismissAction, state = state) {

        // The scope is tied to this composition, so a pending hide is cancelled if the dialog
        // leaves it, and invokeOnCompletion still fires in that case.
        val scope = rememberCoroutineScope()


        Column {
            buttons.forEach {
                BottomSheetItem(
                    item = it, onClick = { actionJson ->
                        scope.launch { state.hide() }.invokeOnCompletion {
                            // runAction always runs here, whether or not the hide succeeded; only
                            // the dismissal is guarded by visibility.
                            runAction(actionJson)
                            if (!state.isVisible) {
                                onDismissAction(); // dismiss only once the sheet has finished hiding
                            }
                        }
                    },
                    onDismiss = {
                        scope.launch { state.hide() }.invokeOnCompletion {
                            if (!state.isVisible) {
                                onDismissAction() // dismiss only once the sheet has finished hiding
                            }
                        }
                    }
                )
            }
        }

    }
}


@Composable
fun BottomSheetItem(
    item: OptionDialogAction.ButtonItem,
    onClick: (JSONObject) -> Unit,
    onDismiss: () -> Unit
) {

    // The 48dp minimum height keeps each row a comfortable touch target even for short labels.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .clickable {
                // cancel is a nullable Boolean, so null counts as false: the preview item with
                // cancel = null goes to onClick.
                if (item.cancel == true) {
                    onDismiss()
                } else {
                    onClick(item.jsonObject)
                }
            },
        contentAlignment = Alignment.CenterStart
    ) {
        // Destructive options are drawn red, and the rest keep the inherited text color through
        // Color.Unspecified.
        Text(
            text = item.name,
            modifier = Modifier.padding(horizontal = screenDefaultHorizontalPadding),
            color = if (item.destructive) Color.Red else Color.Unspecified,
            fontSize = 18.sp
        )
    }

}


@Preview(showBackground = true)
@Composable
fun BottomSheetItemPreview() {
    val item = OptionDialogAction.ButtonItem(
        name = "Copy Address",
        destructive = false,
        jsonObject = JSONObject(),
        cancel = null
    )


    BottomSheetItem(item = item, onClick = {

    }, onDismiss = {

    })
}


@Preview()
@Composable
fun BottomSheetOptionSelectorPreview() {


    // With an empty button list the Column has no children, so this preview shows only the sheet
    // container.
    OptionDialog(buttons = listOf<OptionDialogAction.ButtonItem>(), onDismissAction = {

    }, runAction = {

    })
}
