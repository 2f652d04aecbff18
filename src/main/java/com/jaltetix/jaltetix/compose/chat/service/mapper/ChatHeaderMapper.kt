/*
 * Turns a header JSON object into a ChatHeader. The avatar image URL, initials, background color
 * and padding come from the nested "avatar" object. The title, subtitle and details link come from
 * the top level. Initials are built by mapToInitialsFromHeader, so their text color is read from
 * inside "avatar.text".
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.chat.domain.model.ChatHeader
import com.jaltetix.jaltetix.compose.chat.domain.model.InitialsIcon
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.DualAvatarModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

/**
 * Every field is optional. A missing "avatar" gives a null URL and icon, a black background and a
 * padding of zero.
 */
fun JSONObject.mapToChatHeader(): ChatHeader {
    val avatarUrl =
        sliceJsonObject("avatar")?.sliceJsonObject("image")?.nullableString("url")
    val initialsIcon: InitialsIcon? =
        sliceJsonObject("avatar")?.mapToInitialsFromHeader()
    val dualAvatarModel = sliceJsonObject("dualAvatar")?.let { DualAvatarModel.map(it) }
    // The black fallback also applies when "avatar" exists but has no "backgroundColor". Padding
    // reads only the "all" key of "avatar.padding".
    val backgroundColor = sliceJsonObject("avatar")?.nullableColor("backgroundColor") ?: Color.Black
    val avatarPadding = sliceJsonObject("avatar")?.sliceJsonObject("padding")?.nullableInt("all") ?: 0

    val title = nullableString("title")
    val subtitle = nullableString("subtitle")
    // Only the first entry of "rightButtons" is read, and its onClick URL becomes the details
    // link.
    val onInformationTap = sliceJSONObjectList("rightButtons")?.firstOrNull()
        ?.sliceJsonObject("onClick")?.nullableString("url")
    return ChatHeader(
        chatPic = avatarUrl,
        chatInitials = initialsIcon,
        dualAvatar = dualAvatarModel,
        backgroundColor = backgroundColor,
        padding = avatarPadding,
        chatName = title,
        subtitle = subtitle,
        chatDetailsUrl = onInformationTap
    )
}
