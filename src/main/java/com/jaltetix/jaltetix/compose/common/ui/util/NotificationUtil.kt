@file:JvmName("NotificationUtil")

package com.jaltetix.jaltetix.compose.common.ui.util

import kotlin.text.Regex

/**
 * The leading .* admits any host or path, but nothing may follow "?_detail=v1".
 */
private val composeEnabledUrls = listOf(
    ".*articles\\/(\\d+)([a-z | \\-]*)\\.json\\?_detail=v1",
    ".*fundraisers\\/(\\d+)\\.json\\?_detail=v1",
    ".*clubs\\/(\\d+)\\.json\\?_detail=v1",
    ".*teams\\.json\\?_detail=v1",
    ".*teams\\/(\\d+)\\.json\\?_detail=v1"
)

// True when the url matches one of the patterns above in full.
fun isComposeEnabled(url: String): Boolean {
    for (s in composeEnabledUrls)
        if (Regex(s).matches(url))
            return true
    return false
}
