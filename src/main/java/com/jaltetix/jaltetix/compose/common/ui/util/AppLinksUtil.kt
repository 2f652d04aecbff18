/*
 * Decides from a URL string whether a screen is rendered with Compose or is a chat screen, by
 * testing the URL against fixed lists of regex patterns.
 */
package com.jaltetix.jaltetix.compose.common.ui.util

object AppLinksUtil {
    /**
     * Each pattern starts and ends with .*, so a full-string match works like a search; for
     * example "api/clubs/12.json?_detail=v1&x=1" matches the first pattern.
     */
    private val composeEnabledUrls = listOf(
        ".*clubs\\/(\\d+)\\.json\\?_detail=v1.*",
        ".*articles\\/(\\d+)([a-z | \\-]*)\\.json\\?_detail=v1.*",
        ".*articles\\.json\\?_detail=v1.*",
        ".*articles\\/new.json\\?_detail=v1.*",
        ".*teams\\.json\\?_detail=v1.*",
        ".*teams\\/(\\d+)\\.json\\?_detail=v1.*",
        ".*photos\\.json\\?_list=v1.*",
        ".*photos\\.json\\?_detail=v1.*",
        ".*photos\\/(\\d+)([a-z | \\-]*)\\.json\\?_detail=v1.*",
        ".*events\\/new.json\\?_detail=v1.*",
        ".*events\\/(\\d+)([a-z | \\-]*)\\.json\\?_detail=v1.*",
        ".*rooms\\.json\\?_detail=v1.*",
        ".*fundraisers\\/(\\d+)\\.json\\?_detail=v1.*",
        ".*fundraisers\\.json\\?_detail=v1.*",
        ".*store\\.json\\?_detail=v1.*",
        ".*store\\/management\\.json\\?_detail=v1.*",
        ".*admin_settings\\.json\\?_detail=v1.*",
        ".*admin_settings\\/features\\.json\\?_detail=v1.*",
        ".*membership_options\\/edit.json\\?_detail=v1.*",
    )

    private val chatUrl = listOf(
        ".*comments\\.json\\?_chat=v1.*",
        ".*comments\\.json\\?_list=v1.*"
    )

    @JvmStatic
    fun isComposeEnabled(url: String): Boolean {
        for (regex in composeEnabledUrls) {
            // The patterns are compiled again on every call, and the loop returns on the first
            // match, so list order only affects how long a check takes.
            if (Regex(regex).matches(url)) return true
        }
        return false
    }

    @JvmStatic
    fun isChatUrl(url: String): Boolean {
        for (regex in chatUrl) {
            if (Regex(regex).matches(url)) return true
        }
        return false
    }
}
