/*
 * Plain text chat message that can take reactions and threads; only id, time, isHighlighted and
 * body have no defaults, so callers must pass them.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model.messages

import com.jaltetix.jaltetix.compose.chat.domain.model.User

data class TextMessage(
    override val sender: User? = null,
    override val id: String,
    override val time: String?,
    override val reactions: Reactions? = null,
    override val thread: ThreadData? = null,
    override val moreOptions: MoreOptions? = null,
    override val isHighlighted: Boolean,
    val body: String
) : ReactableMessage {

}
