/*
 * Packages EmbeddedListViewModel.loadNextPage, bound to one list view model, as a one-argument
 * function whose single argument is the callback passed on to loadNextPage.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.ui.components.EmbeddedListViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class LoadNextPageRef4(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    EmbeddedListViewModel::class.java,
    "loadNextPage",
    "loadNextPage(Lkotlin/jvm/functions/Function1;)V",
    0
), Function1<Function1<List<ComponentModel>, Unit>, Any?> {
    /**
     * The callback takes a List of ComponentModel and is forwarded unchanged, and a receiver of
     * another type throws ClassCastException on the cast.
     */
    override fun invoke(callback: Function1<List<ComponentModel>, Unit>) {
        (this.receiver as EmbeddedListViewModel).loadNextPage(callback)
    }
}
