/*
 * Wraps a NavigationGraph as a no-argument callable, so whoever receives it can trigger that
 * graph's emptyInViewAction.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import kotlin.jvm.internal.FunctionReferenceImpl

private class EmptyInViewActionReference(receiver: NavigationGraph) :
    FunctionReferenceImpl(0, receiver, NavigationGraph::class.java, "emptyInViewAction", "emptyInViewAction()V", 0),
    () -> Unit {
    override fun invoke() {
        (this.receiver as NavigationGraph).emptyInViewAction()
    }
}
