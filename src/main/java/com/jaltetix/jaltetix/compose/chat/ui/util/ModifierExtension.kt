/*
 * Compose modifier extensions that tie focus and clicks to the soft keyboard, plus a composable
 * that reports whether the keyboard is open. clearFocusOnKeyboardDismiss tracks focus through
 * onFocusEvent and, only while focused, watches keyboard visibility so that a keyboard closing
 * after it had opened drops focus. The click modifiers run each handler in a coroutine launched in
 * a composition-bound scope that hides the keyboard first, rethrows cancellation and logs other
 * exceptions. keyboardAsState reads the bottom keyboard inset on each composition.
 */
package com.jaltetix.jaltetix.compose.chat.ui.util

import android.app.Activity
import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.core.view.WindowCompat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@OptIn(ExperimentalLayoutApi::class)
fun Modifier.clearFocusOnKeyboardDismiss(): Modifier = composed {
    // While false, the visibility watcher below is not composed at all, so keyboard changes are
    // ignored for unfocused elements.
    var isFocused by remember { mutableStateOf(false) }
    // Stops focus from being cleared when the element gains focus while the keyboard is already
    // hidden.
    var keyboardAppearedSinceLastFocused by remember { mutableStateOf(false) }
    if (isFocused) {
        val imeIsVisible = WindowInsets.isImeVisible
        val focusManager = LocalFocusManager.current
        
        // Keyed on visibility, so the effect restarts on each change: hidden to shown sets the
        // flag, then shown to hidden clears focus.
        LaunchedEffect(imeIsVisible) {
            try {
                if (imeIsVisible) {
                    keyboardAppearedSinceLastFocused = true
                } else if (keyboardAppearedSinceLastFocused) {
                    // Keyboard was visible and now it's not -> clear focus
                    focusManager.clearFocus()
                }
            } catch (e: Exception) {
            }
        }
    }
    // State changes only on a real focus change, so repeated events with the same focus keep the
    // flag; gaining focus resets it so a keyboard from an earlier focus does not count.
    onFocusEvent {
        if (isFocused != it.isFocused) {
            isFocused = it.isFocused
            if (isFocused) {
                keyboardAppearedSinceLastFocused = false
            }
        }
    }
}

@Suppress("ModifierFactoryExtensionFunction")
fun Modifier.unFocusClickable(
    interactionSource: MutableInteractionSource? = null,
    indication: Indication? = null,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current

    // Stays null when no handler is given, so combinedClickable registers no long-press action.
    val longClick: (() -> Unit)? = if(onLongClick !=null){
        {
            // The handler runs in a launched coroutine after the click callback returns, not
            // inside it.
            coroutineScope.launch {
                try {
                    keyboardController?.hide()
                    onLongClick()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.e("unFocusClickable", "Long click handler failed", e)
                }
            }
        }
    } else {
        null
    }

    // Same pattern as the long click: hide the keyboard, then call the handler, with failures
    // logged rather than thrown.
    val click: () -> Unit = {
        coroutineScope.launch {
            try {
                keyboardController?.hide()
                onClick()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("unFocusClickable", "Click handler failed", e)
            }
        }
    }

    // Positional arguments must stay in this order to match combinedClickable's parameter list.
    combinedClickable(
        interactionSource,
        indication,
        enabled,
        onClickLabel,
        role,
        onLongClick = longClick,
        onClick = click
    )
}


@Suppress("ModifierFactoryExtensionFunction")
fun Modifier.unFocusClickableWithRipple(
    enabled: Boolean = true,
    onClick: () -> Unit = {},
): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current

    val click: () -> Unit = {
        coroutineScope.launch {
            try {
                keyboardController?.hide()
                onClick()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("unFocusClickableWithRipple", "Click handler failed", e)
            }
        }
    }

    // Leaves the interaction source and indication to clickable's defaults.
    this.clickable(
        enabled = enabled,
        onClick = click,

    )
}


/**
 * Consumes taps with an empty action and no visual indication.
 */
fun Modifier.blockClicks() = this.clickable(interactionSource = null, indication = null) {  }



@Composable
fun keyboardAsState(): State<Boolean> {

    // Runs on every composition and is skipped when the context is not an Activity; with decor
    // fitting off, the window receives the inset values read below.
    val view = LocalView.current
    (view.context as? Activity)?.window?.let { window ->
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    // True when the keyboard's bottom inset exceeds zero pixels; the returned State is refreshed
    // on each composition.
    return rememberUpdatedState(WindowInsets.ime.getBottom(LocalDensity.current) > 0)
}
