/*
 * Only name is required; profilePic and initials default to null when left out.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model

data class User(
    val name: String,
    val profilePic: String? = null,
    val initials: InitialsIcon? = null
)
