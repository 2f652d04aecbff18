/*
 * Renders option buttons inside a modal bottom sheet and routes each tap either to a JSON action
 * callback or to plain dismissal. OptionDialog owns the sheet state and a coroutine scope, and
 * BottomSheetItem draws each row and picks which of its two callbacks to call. Both paths animate
 * the sheet closed before reporting back to the caller.
 */
package com.jaltetix.jaltetix.compose.ui.components.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.jaltetix.jaltetix.compose.domain.model.actions.OptionDialogAction
import com.jaltetix.jaltetix.compose.ui.theme.screenDefaultHorizontalPadding
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Shows [buttons] in a bottom sheet. Selecting a button hides the sheet first,
 * then runs its action; cancel buttons only hide the sheet.
 */
@Composable
fun OptionDialog(
  buttons: List<OptionDialogAction.ButtonItem>,
  state: SheetState = rememberModalBottomSheetState(true),
  onDismissAction: () -> Unit,
  runAction: (JSONObject) -> Unit,
) {
  BottomSheet(sheetState = state, onDismissRequest = onDismissAction) {
    // The scope is remembered inside the sheet content, so the suspending hide() animation can be
    // started from a plain click handler.
    val coroutineScope = rememberCoroutineScope()
    Column {
      buttons.forEach {
        BottomSheetItem(
          buttonItem = it,
          onClick = { json ->
            coroutineScope.launch {
              state.hide()
            }.invokeOnCompletion {
              runAction(json)
              // onDismissAction fires only if the sheet really ended up hidden, which avoids
              // reporting a dismissal while it is still showing.
              if (!state.isVisible) {
                onDismissAction()
              }
            }
          },
          onDismiss = {
            coroutineScope.launch {
              state.hide()
            }.invokeOnCompletion {
              if (!state.isVisible) {
                onDismissAction()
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
  buttonItem: OptionDialogAction.ButtonItem,
  onClick: (JSONObject) -> Unit,
  onDismiss: () -> Unit
) {
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .defaultMinSize(minHeight = 48.dp)
      .clickable {
        // cancel is nullable, and null counts as not cancel, so a button with a null flag runs its
        // JSON action.
        if (buttonItem.cancel == true) {
          onDismiss()
        } else {
          onClick(buttonItem.jsonObject)
        }
      },
    contentAlignment = Alignment.CenterStart
  ) {
    Text(
      text = buttonItem.name,
      modifier = Modifier.padding(horizontal = screenDefaultHorizontalPadding),
      color = if (buttonItem.destructive) Color.Red else Color.Unspecified,
      fontSize = 18.sp
    )
  }
}

@Preview(showBackground = true)
@Composable
fun BottomSheetItemPreview() {
  BottomSheetItem(
    buttonItem = OptionDialogAction.ButtonItem(
      "Copy Address", false, JSONObject(), null
    ),
    onClick = { },
    onDismiss = { }
  )
}

@Preview(showBackground = true)
@Composable
fun BottomSheetOptionSelectorPreview() {
  OptionDialog(
    buttons = emptyList(),
    onDismissAction = {},
    runAction = {}
  )
}
