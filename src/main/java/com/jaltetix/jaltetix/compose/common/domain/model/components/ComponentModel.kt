/*
 * Common contract for component models: an optional id and tags plus a required ComponentType.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

interface ComponentModel {
    val id: String?
    val type: ComponentType
    val tags: List<String>?
}
