/*
 * Exposes FormViewModel.removePendingUpload on a fixed view model as a no-argument function value
 * for deferred invocation.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.ui.components.forms.FormViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class RemovePendingUploadRef32(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    FormViewModel::class.java,
    "removePendingUpload",
    "removePendingUpload()V",
    0
), Function0<Any?> {
    /**
     * Casting the bound receiver fails with ClassCastException if it is not a FormViewModel.
     */
    override fun invoke() {
        (this.receiver as FormViewModel).removePendingUpload()
    }
}
