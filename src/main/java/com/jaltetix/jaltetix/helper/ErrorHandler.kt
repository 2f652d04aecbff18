/*
 * Shows a short snackbar on the fragment's view that describes a failed call result. Server errors
 * show their own message, and network errors and every other kind show string resources. When an
 * action is given, the snackbar gets a button with the given title that runs it. The plain
 * function forwards to the extension for a fragment that may be null.
 */
package com.jaltetix.jaltetix.helper

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.jaltetix.R

fun Fragment.handleError(
    errorResponse: CallResult.Error,
    snackBarAction: (() -> Unit)? = null,
    snackBarActionTitleResId: Int = R.string.error_action_retry_title
): Unit? {
    // The result is null when the fragment has no view, and no snackbar is shown then; otherwise
    // it is Unit.
    return when (errorResponse) {
        is CallResult.Error.ServerError -> {
            view?.let { v ->
                val snackbar = Snackbar.make(v, errorResponse.message, Snackbar.LENGTH_SHORT)
                // Without an action no button is added, so the title resource is never read.
                if (snackBarAction != null) {
                    snackbar.setAction(getString(snackBarActionTitleResId)) {
                        snackBarAction()
                    }
                }
                snackbar.show()
            }
        }
        is CallResult.Error.Network -> {
            view?.let { v ->
                val snackbar = Snackbar.make(v, getString(R.string.error_network_message), Snackbar.LENGTH_SHORT)
                if (snackBarAction != null) {
                    snackbar.setAction(getString(snackBarActionTitleResId)) {
                        snackBarAction()
                    }
                }
                snackbar.show()
            }
        }
        else -> {
            view?.let { v ->
                val snackbar = Snackbar.make(v, getString(R.string.error_generic_message), Snackbar.LENGTH_SHORT)
                if (snackBarAction != null) {
                    snackbar.setAction(getString(snackBarActionTitleResId)) {
                        snackBarAction()
                    }
                }
                snackbar.show()
            }
        }
    }
}

/**
 * The same for callers holding the fragment as a plain value; does nothing without a fragment.
 */
fun handleError(fragment: Fragment?, errorResponse: CallResult.Error): Unit? =
    fragment?.handleError(errorResponse)
