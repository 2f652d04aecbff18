package com.jaltetix.jaltetix.compose.ui.components.apicomponents

/**
 * Key function that ignores its argument and returns null for every item.
 */
object ProfileAccessChipGroupDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
