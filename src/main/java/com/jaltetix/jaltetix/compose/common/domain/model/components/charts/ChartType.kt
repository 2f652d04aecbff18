/*
 * Lists the chart kinds with their JSON ids; fromId matches ids exactly and returns null for null
 * or unknown ids.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.charts

enum class ChartType(val id: String) {
    STACKED_BAR("stackedBar");

    companion object {
        fun fromId(id: String?) = ChartType.entries.find { it.id == id }
    }
}
