/*
 * Defines the chat UI's fixed palette as package-internal Compose colors, one value per visual
 * role, plus a helper that returns the highlight color at a chosen opacity. Only the three
 * 40-suffixed seeds are fed into the Material color scheme built in Theme.kt. The other colors are
 * not part of that scheme, so MaterialTheme does not expose them. Each literal is a 32-bit ARGB
 * value whose top byte is the alpha, so 0xFF means opaque.
 */
package com.jaltetix.jaltetix.compose.chat.ui.theme

import androidx.compose.ui.graphics.Color

internal val Purple80 = Color(0xFFD0BCFF)
internal val PurpleGrey80 = Color(0xFFCCC2DC)
internal val Pink80 = Color(0xFFEFB8C8)

internal val Purple40 = Color(0xFF6650A4)
internal val PurpleGrey40 = Color(0xFF625B71)
internal val Pink40 = Color(0xFF7D5260)

internal val chatBackground = Color(0xFFE8ECEF)
internal val dropDownMenuBackground = Color(0xFFFFFFFF)
internal val dropDownMenuBorder = Color(0xFFEDEEEF)

/**
 * The same dark blue literal is repeated as separate values in enabledSendButtonBackground,
 * sentImageGridBackground and threadTextColor, so changing the palette means editing each one.
 */
internal val sentMessageBackground = Color(0xFF1C3B75)
internal val sentMessageTextColor = Color(0xFFF4F4F4)
internal val sentMessageDateColor = Color(0xFF6C6C6C)
internal val receivedMessageBackground = Color(0xFFFFFFFF)
internal val receivedMessageTextColor = Color(0xFF020202)
internal val receivedMessageDateColor = Color(0xFF6C6C6C)
internal val senderNameColor = Color(0xFF6C6C6C)
internal val messageHighlightColor = Color(0xFF3C7FFF)

internal val imageDateColor = Color(0xFFF4F4F4)
/**
 * The alpha byte 0x99 is 153/255, about 60%, so this background is translucent over whatever is
 * drawn beneath it.
 */
internal val imageDateBackground = Color(0x99020202)
internal val imageBorder = Color(0xFFCBCFD2)
internal val sentImageGridBackground = Color(0xFF1C3B75)
internal val receivedImageGridBackground = Color(0xFFFFFFFF)
internal val imageGridMoreTextColor = Color(0xFFFFFFFF)
/**
 * An alpha of 0xCC is 204/255, about 80% opaque black.
 */
internal val imageGridMoreBackground = Color(0xCC000000)

internal val chatNameTextColor = Color(0xFF020202)
internal val chatMembersTextColor = Color(0xFF6C6C6C)

internal val chatDividerColor = Color(0xFFA4A1A1)
internal val enabledSendButtonColor = Color(0xFFF4F4F4)
internal val enabledSendButtonBackground = Color(0xFF1C3B75)
internal val disabledSendButtonColor = Color(0xFFA6A4A4)
internal val moreButtonBackground = Color(0xFFD7D7D7)
internal val emojiBackground = Color(0xCCEAE9E9)
/**
 * The alpha 0x4D is about 30%, which keeps the selection tint faint.
 */
internal val emojiSelectedBackground = Color(0x4D185FFD)

internal val clearImageButtonBackground = Color(0xFFEAE9E9)

internal val modalHandleBackground = Color(0xFF6C6C6C)

internal val moreOptionsMediaBorder = Color(0xFFD7D7D7)
internal val moreOptionsSelectedMediaBorder = Color(0xFF3C7FFF)
/**
 * Black at 0x33 alpha, about 20%, darkens the content underneath without hiding it.
 */
internal val moreOptionsSelectedMediaMask = Color(0x33000000)
internal val moreOptionsWarningBackground = Color(0xFFF5DADA)
internal val moreOptionsWarningIconColor = Color(0xFFF57575)
internal val moreOptionsWarningBorder = Color(0xFFF5C4C4)

internal val pollBackground = Color(0xFFFFFFFF)
internal val pollButtonBackground = Color(0xFFE3E2E2)
internal val pollMoreVotesBackground = Color(0xFFE3E2E2)
internal val pollMoreOptionsTextColor = Color(0xFF989797)
internal val pollProgressBarBackground = Color(0xFFCECDCD)
internal val pollProgressBarFillColor = Color(0xFF3C7FFF)
/**
 * Same RGB as pollSelectedBackground, but at 20% alpha instead of fully opaque.
 */
internal val pollSelectedOptionBackground = Color(0x333C7FFF)
internal val pollUnselectedBorder = Color(0xFFCECDCD)
internal val pollSelectedBackground = Color(0xFF3C7FFF)
internal val pollDisabledButtonTextColor = Color(0xFF989797)
internal val pollEnabledButtonTextColor = Color(0xFFFFFFFF)
internal val pollLengthFieldBackground = Color(0xCCEAE9E9)
internal val pollLengthSelectedBackground = Color(0xFF3C7FFF)
internal val pollLengthFontColor = Color(0xFF4D4D4D)
internal val pollLengthSelectedFontColor = Color(0xFFFFFFFF)


internal val threadTextColor = Color(0xFF1C3B75)

internal val reactionsContainerBackground = Color(0xFFFFFFFF)
internal val reactionsBorder = Color(0xFFE8ECEF)
internal val reactionsTextColor = Color(0xFF6C6C6C)
internal val reactionListFocusedEmojiBackground = Color(0x663C7FFF)

internal val dialogDeleteButtonBackground = Color(0xFFF5DADA)
internal val dialogDeleteButtonTextColor = Color(0xFFF57575)
internal val dialogCancelButtonBackground = Color(0xFFE3E2E2)
internal val dialogCancelButtonTextColor = Color(0xFF020202)

internal val scrollToBottomButtonBackground = Color(0xFFD7D7D7)
internal val newMessageBottomButtonBackground = Color(0xFF3C7FFF)

/**
 * Shares its name with the property above, so a call with parentheses resolves to this function
 * while the bare name still reads the opaque value. Color.copy takes alpha as its first parameter,
 * so the RGB stays the same and only the opacity changes. For example, messageHighlightColor(0.3f)
 * gives the highlight blue at 30% alpha, and the default of 1f returns a color equal to the
 * property.
 */
internal fun messageHighlightColor(alpha: Float = 1f) = messageHighlightColor.copy(alpha)
