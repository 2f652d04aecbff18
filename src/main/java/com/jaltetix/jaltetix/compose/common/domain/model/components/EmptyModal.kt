/*
 * Component model with only optional tags and id; its type is always NotImplemented.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

data class EmptyModal(
    override val tags: List<String>? = null,
    override val id: String? = null
) : ComponentModel {
    override val type: ComponentType = ComponentType.NotImplemented

}
