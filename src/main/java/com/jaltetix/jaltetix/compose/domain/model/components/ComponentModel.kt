/*
 * Common contract for every parsed component: optional tags and id, plus its type.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

interface ComponentModel {
    val tags: List<String>?
    val id: String?
    val type: ComponentType
}
