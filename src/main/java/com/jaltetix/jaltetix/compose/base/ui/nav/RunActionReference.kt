/*
 * Wraps a NavigationGraph as a callable taking one JSONObject, which each invoke hands unchanged
 * to that graph's runAction.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import kotlin.jvm.internal.FunctionReferenceImpl

import org.json.JSONObject

private class RunActionReference(receiver: NavigationGraph) :
    FunctionReferenceImpl(1, receiver, NavigationGraph::class.java, "runAction", "runAction(Lorg/json/JSONObject;)V", 0),
    (JSONObject) -> Unit {
    override fun invoke(p1: JSONObject) {
        (this.receiver as NavigationGraph).runAction(p1)
    }
}
