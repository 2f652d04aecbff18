/*
 * Shows a Material 3 alert dialog built from an AlertDialogItem, with its first two buttons in the
 * confirm and dismiss slots. A button that is not marked cancel passes its onClick JSONObject to
 * runAction and then closes the dialog through onDismissRequest. A cancel button only closes the
 * dialog. Destructive buttons use the theme's error colours.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import org.json.JSONObject

@Composable
fun AlertDialog(
    alertDialogItem: AlertDialogItem,
    runAction: (JSONObject) -> Unit,
    onDismissRequest: () -> Unit
) {
    // Back press and outside taps close the dialog only when buttons is null or empty, so a dialog
    // with buttons can be closed only by one of them.
    val alertDialogProperties = DialogProperties(
        dismissOnBackPress = alertDialogItem.buttons.isNullOrEmpty(),
        dismissOnClickOutside = alertDialogItem.buttons.isNullOrEmpty(),
    )

    // This resolves to the material3 AlertDialog overload, not to itself, because the parameter
    // list differs.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            alertDialogItem.buttons?.getOrNull(0)?.let { buttonItem ->
                TextButton(
                    onClick = {
                        if (buttonItem.cancel) {
                            onDismissRequest()
                        } else {
                            // runAction is called before onDismissRequest, so the action is issued
                            // while the dialog is still shown.
                            runAction(buttonItem.onClick)
                            onDismissRequest()
                        }
                    },
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = if (buttonItem.destructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primaryContainer,
                        contentColor = if (buttonItem.destructive) MaterialTheme.colorScheme.onError else MaterialTheme.colorScheme.onPrimaryContainer
                    )
                ) {
                    Text(text = buttonItem.name)
                }
            }
        },
        dismissButton = {
            alertDialogItem.buttons?.getOrNull(1)?.let { buttonItem ->
                TextButton(
                    onClick = {
                        if (buttonItem.cancel) {
                            onDismissRequest()
                        } else {
                            // This uses the same order as the confirm button. Buttons past index 1
                            // are never rendered.
                            runAction(buttonItem.onClick)
                            onDismissRequest()
                        }
                    },
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = if (buttonItem.destructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primaryContainer,
                        contentColor = if (buttonItem.destructive) MaterialTheme.colorScheme.onError else MaterialTheme.colorScheme.onPrimaryContainer
                    )
                ) {
                    Text(text = buttonItem.name)
                }
            }
        },
        title = {
            Text(text = alertDialogItem.title)
        },
        text = {
            Text(text = alertDialogItem.message)
        },
        properties = alertDialogProperties
    )
}
