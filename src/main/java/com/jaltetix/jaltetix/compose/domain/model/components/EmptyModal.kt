/*
 * Minimal component model with optional tags and id, typed NotImplemented.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

data class EmptyModal (
    override val tags: List<String>? = null,
    override val id: String? = null
): ComponentModel {
    override val type = ComponentType.NotImplemented
}
