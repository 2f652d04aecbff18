package com.jaltetix.jaltetix.compose.chat.domain.model

/**
 * The lengths a new poll can run for, in the order they are offered. duration is the number of
 * days sent as poll[duration].
 */
enum class PollLength(val label: String, val duration: Int) {
    OneDay("1 Day", 1),
    ThreeDays("3 Days", 3),
    OneWeek("1 Week", 7)
}
