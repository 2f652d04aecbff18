/*
 * Shows a Material 3 alert dialog built from an AlertDialogItem, with its title and message as the
 * dialog text and at most the first two entries of its buttons list as the confirm and dismiss
 * buttons. A button flagged cancel only closes the dialog. Any other button passes its onClick
 * JSON to runAction and then closes it. A destructive button uses the theme's error colors.
 */
package com.jaltetix.jaltetix.compose.ui.components.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import org.json.JSONObject

@Composable
fun AlertDialog(
    alertDialogItem: AlertDialogItem,
    runAction: (JSONObject) -> Unit,
    onDismissRequest: () -> Unit
) {
    // The named arguments such as confirmButton match only the imported Material 3 overload, so
    // this call does not recurse into the function being defined.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            alertDialogItem.buttons?.getOrNull(0)?.let { confirmButton ->
                TextButton(
                    onClick = {
                        if(confirmButton.cancel) onDismissRequest()
                        else {
                            // The action is handed off before the dismiss callback fires, so the
                            // caller sees the action first.
                            runAction(confirmButton.onClick)
                            onDismissRequest()
                        }
                    },
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = if (confirmButton.destructive) MaterialTheme.colorScheme.error
                            else MaterialTheme.colorScheme.primaryContainer,
                        contentColor = if (confirmButton.destructive) MaterialTheme.colorScheme.onError
                            else MaterialTheme.colorScheme.onPrimaryContainer
                    )
                ) {
                    Text(confirmButton.name)
                }
            }
        },
        dismissButton = {
            alertDialogItem.buttons?.let { buttons ->
                if (buttons.size > 1) {
                    // Index 1 is read only when at least two buttons exist, so with a null or
                    // one-entry list no dismiss button is drawn; entries after the second are
                    // never shown.
                    val dismissButton = buttons[1]
                    TextButton(
                        onClick = {
                            if (dismissButton.cancel) onDismissRequest()
                            else {
                                runAction(dismissButton.onClick)
                                onDismissRequest()
                            }
                        },
                        colors = ButtonDefaults.textButtonColors(
                            containerColor = if (dismissButton.destructive) MaterialTheme.colorScheme.error
                                else MaterialTheme.colorScheme.primaryContainer,
                            contentColor = if (dismissButton.destructive) MaterialTheme.colorScheme.onError
                                else MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    ) {
                        Text(dismissButton.name)
                    }
                }
            }
        },
        title = {
            Text(alertDialogItem.title)
        },
        text = {
            Text(alertDialogItem.message)
        }
    )
}
