/*
 * Wraps FormViewModel.removePendingUpload, bound to the given view model, as a parameterless
 * function value to be run later.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.ui.components.forms.FormViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class RemovePendingUploadRef28(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    FormViewModel::class.java,
    "removePendingUpload",
    "removePendingUpload()V",
    0
), Function0<Any?> {
    /**
     * The receiver bound at construction is cast back here, and any receiver of another type
     * throws ClassCastException.
     */
    override fun invoke() {
        (this.receiver as FormViewModel).removePendingUpload()
    }
}
