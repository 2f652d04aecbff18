/*
 * Models a reactable message that carries media items and URL strings, both as optional lists;
 * sender, reactions, thread and options default to null.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model.messages

import com.jaltetix.jaltetix.compose.chat.domain.model.MediaItem
import com.jaltetix.jaltetix.compose.chat.domain.model.User

/**
 * Only id, time and isHighlighted must be passed, because they have no defaults.
 */
data class MediaListMessage(
    override val sender: User? = null,
    override val id: String,
    override val time: String?,
    override val reactions: Reactions? = null,
    override val thread: ThreadData? = null,
    override val moreOptions: MoreOptions? = null,
    override val isHighlighted: Boolean,
    val media: List<MediaItem>? = null,
    val url: List<String>? = null
): ReactableMessage
