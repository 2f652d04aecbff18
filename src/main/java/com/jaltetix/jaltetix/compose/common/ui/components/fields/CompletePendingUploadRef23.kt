/*
 * Packages FormViewModel.completePendingUpload, bound to one view model instance, as a no-argument
 * function value that callers invoke later.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.ui.components.forms.FormViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class CompletePendingUploadRef23(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    FormViewModel::class.java,
    "completePendingUpload",
    "completePendingUpload()V",
    0
), Function0<Any?> {
    /**
     * Arity 0 matches this parameterless call, and a receiver that is not a FormViewModel throws
     * ClassCastException on the cast.
     */
    override fun invoke() {
        (this.receiver as FormViewModel).completePendingUpload()
    }
}
