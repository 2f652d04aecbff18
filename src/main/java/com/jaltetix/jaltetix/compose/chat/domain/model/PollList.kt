/*
 * Poll options kept as a list; only each option's count may be null, its strings may not.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model

data class PollList(
    val options: List<PollOption>
) {
    data class PollOption(
        val option: String,
        val count: Int?,
        val headerText: String,
        val url: String
    )
}
