/*
 * Shared zero-argument action that does nothing when invoked, usable wherever a callback is
 * required.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
