/*
 * Packages FormViewModel.addPendingUpload, bound to one view model, as a no-argument function
 * value that callers can invoke later.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.ui.components.forms.FormViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class AddPendingUploadRef22(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    FormViewModel::class.java,
    "addPendingUpload",
    "addPendingUpload()V",
    0
), Function0<Any?> {
    /**
     * A receiver that is not a FormViewModel makes this cast throw ClassCastException.
     */
    override fun invoke() {
        (this.receiver as FormViewModel).addPendingUpload()
    }
}
