/*
 * Finds the activity behind a Context by peeling off ContextWrapper layers. One variant looks for
 * any BaseActivity and the other for a ChatActivity.
 */
package com.jaltetix.jaltetix.compose.base.ui.util

import android.content.Context
import android.content.ContextWrapper

import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity

fun Context.getActivity(): BaseActivity? {
    var context = this
    // Each layer is tested before moving to its baseContext. The loop ends as soon as a context is
    // not a wrapper, and the function then returns null.
    while (context is ContextWrapper) {
        if (context is BaseActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Same walk as getActivity, but only a ChatActivity counts as a match.
 */
fun Context.getChatActivity(): ChatActivity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is ChatActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
