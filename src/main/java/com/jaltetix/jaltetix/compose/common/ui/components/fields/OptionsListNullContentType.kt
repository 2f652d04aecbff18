/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

private object OptionsListNullContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
