/*
 * Maps a URL to a screen type by finding its marker query fragment.
 */
package com.jaltetix.jaltetix.compose.common.ui.util

enum class ScreenType(private val id: String) {
    DETAIL("?_detail=v1"), LIST("?_list=v1"), FORM("?_form=v1");

    companion object {
        fun getType(url: String): ScreenType? {
            // Entries are checked in declaration order, and the first match wins.
            entries.forEach {
                if (url.contains(it.id)) return it
            }
            return null
        }
    }
}
