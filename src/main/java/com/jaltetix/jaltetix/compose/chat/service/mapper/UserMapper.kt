/*
 * Turns server JSON into User models, either the single sender embedded in a message or a flat
 * list from a sectioned response. mapUserList walks sections, then the items of each section, and
 * flattens the per-section results into one list. The two single-user mappers read different keys:
 * subtitle and iconImage for a message sender, title and image for a list item. Both build the
 * optional initials through mapToInitials.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper

import com.jaltetix.jaltetix.compose.chat.domain.model.InitialsIcon
import com.jaltetix.jaltetix.compose.chat.domain.model.User
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

fun JSONObject.mapToUserFromMessage(): User? {
    val subtitle = this.nullableString("subtitle")
    val imageUrl = this.nullableString("iconImage")

    val initials: InitialsIcon? = this.sliceJsonObject("initials")?.mapToInitials()

    // Without a subtitle no sender is produced, even when an image or initials are present.
    if (null == subtitle) {
        return null
    }

    return User(subtitle, imageUrl, initials)
}

fun JSONObject.mapUserList(): List<User> {
    // A missing sections array gives an empty list, not null; sections [{items:[a,b]},{items:[c]}]
    // flattens to [a,b,c].
    return this.sliceJSONObjectList("sections")?.map { it.mapSection() }?.flatten() ?: emptyList()
}

private fun JSONObject.mapSection(): List<User> {
    return this.sliceJSONObjectList("items")?.mapNotNull { it.mapToUserFromList() } ?: emptyList()
}

private fun JSONObject.mapToUserFromList(): User? {
    val name = this.nullableString("title")
    val imageUrl = this.nullableString("image")
    val initials: InitialsIcon? = this.sliceJsonObject("initials")?.mapToInitials()

    // Returning null here makes mapNotNull in mapSection drop list items that have no title.
    if (null == name) {
        return null
    }

    return User(name, imageUrl, initials)
}
