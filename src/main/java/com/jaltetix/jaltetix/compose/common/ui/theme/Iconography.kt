/*
 * Builds the IconModel values used for the app's icons: each top-level function pairs a fixed
 * style string with a fixed glyph name and passes the caller's size and colour through. Every
 * builder takes the same two optional parameters, so a call site can write trashIcon() for the
 * default look or override either value by name. The default colour is always defaultIconColor,
 * and the default size is 22.sp except in hyperlinkIcon, dropDownIcon and defaultIcon. All
 * builders but one name the color and fontSize arguments, which leaves every other IconModel
 * parameter at its default. No state is shared, so the builders can be called in any order.
 */
package com.jaltetix.jaltetix.compose.common.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel

/**
 * Defaults to 18.sp instead of the usual 22.sp, the same size as defaultIcon at the end of the
 * file.
 */
fun hyperlinkIcon(size: TextUnit = 18.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "arrow-up-right-from-square", color = color, fontSize = size)

/**
 * The glyph argument here is a single escaped character, not the hyphenated name every other
 * builder passes, so a search by icon name will not find this one.
 */
fun circleEllipsisIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "\uE10A", color = color, fontSize = size)

/**
 * Uses a different glyph argument from circleEllipsisIcon, so the two are not interchangeable even
 * though both default to 22.sp.
 */
fun ellipsisIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "ellipsis-vertical", color = color, fontSize = size)

/**
 * Shares the glyph name "gear" with filledSettingsIcon and differs only in its style string.
 */
fun settingsIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "gear", color = color, fontSize = size)

/**
 * One of only three builders that pass "fa-solid"; paletteIcon and locationIcon are the other two.
 */
fun filledSettingsIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-solid", "gear", color = color, fontSize = size)

fun eyeIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "eye", color = color, fontSize = size)

fun trashIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "trash", color = color, fontSize = size)

fun editIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "pen-to-square", color = color, fontSize = size)

fun dragIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "grip-lines", color = color, fontSize = size)

fun assignRolesIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "user-tag", color = color, fontSize = size)

/**
 * The only builder whose default size is 20.sp, between the 18.sp and 22.sp used elsewhere.
 */
fun dropDownIcon(size: TextUnit = 20.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "chevron-down", color = color, fontSize = size)

fun tickIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "check", color = color, fontSize = size)

fun circlePlusIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "circle-plus", color = color, fontSize = size)

fun plusIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "plus", color = color, fontSize = size)

fun reorderIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "bars-staggered", color = color, fontSize = size)

/**
 * Uses "square-pen", while editIcon uses "pen-to-square", so the two builders return different
 * glyphs despite their similar meaning.
 */
fun pencilIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "square-pen", color = color, fontSize = size)

/**
 * Passes "fa-solid", so a caller gets the solid style with no way to ask for the regular one.
 */
fun paletteIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-solid", "palette", color = color, fontSize = size)

fun chatIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "comment", color = color, fontSize = size)

fun searchIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "magnifying-glass", color = color, fontSize = size)

fun downloadIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "arrow-down-to-line", color = color, fontSize = size)

/**
 * Points left with "chevron-left", while defaultIcon uses "chevron-right" and dropDownIcon uses
 * "chevron-down", each with its own default size: 22.sp, 18.sp and 20.sp respectively.
 */
fun backIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "chevron-left", color = color, fontSize = size)

fun noImageIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "image-slash", color = color, fontSize = size)

fun crossIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "xmark", color = color, fontSize = size)

fun circleCrossIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "circle-xmark", color = color, fontSize = size)

fun bellIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "bell", color = color, fontSize = size)

fun photoStackIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "images", color = color, fontSize = size)

fun docStackIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "files", color = color, fontSize = size)

fun archiveIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "box-archive", color = color, fontSize = size)

fun uploadIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "arrow-up-from-bracket", color = color, fontSize = size)

/**
 * Supplies only the "thumbtack" glyph; unpinIcon builds on the same glyph by adding a "slash"
 * argument.
 */
fun pinIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "thumbtack", color = color, fontSize = size)

/**
 * The only positional call in the file. "slash" goes to IconModel's third parameter, color goes to
 * both the fourth and the fifth, and size goes to the sixth. If IconModel's parameters are
 * reordered but keep compatible types, these values will move to the wrong slots without any
 * compile error.
 */
fun unpinIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "thumbtack", "slash", color, color, size)

fun addUsersIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "user-plus", color = color, fontSize = size)

fun usersIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "users", color = color, fontSize = size)

fun deletedListIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "trash-list", color = color, fontSize = size)

/**
 * Paired with unmuteNotificationsIcon, which swaps "bell-slash" for the plain "bell" glyph.
 */
fun muteNotificationsIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "bell-slash", color = color, fontSize = size)

/**
 * Returns the same style, glyph, colour and size as bellIcon, so the two builders are
 * interchangeable at any call site.
 */
fun unmuteNotificationsIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "bell", color = color, fontSize = size)

fun dateTimeIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "calendar-clock", color = color, fontSize = size)

fun dateIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "calendar", color = color, fontSize = size)

/**
 * A third "fa-solid" builder, unlike the other file-type and calendar icons near it, which all
 * pass "fa-regular".
 */
fun locationIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-solid", "location-dot", color = color, fontSize = size)

fun imageFileIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "file-image", color = color, fontSize = size)

fun videoFileIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "file-video", color = color, fontSize = size)

fun pdfFileIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "file-pdf", color = color, fontSize = size)

fun cameraIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "camera", color = color, fontSize = size)

fun galleryIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "folder-image", color = color, fontSize = size)

fun tickedChatIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "comment-check", color = color, fontSize = size)

fun albumIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "rectangle-history", color = color, fontSize = size)

fun circleInfoIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "circle-info", color = color, fontSize = size)

/**
 * Uses "circle-exclamation" in the regular style, which matches circleInfoIcon's circular shape at
 * the same 22.sp default.
 */
fun warningIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "circle-exclamation", color = color, fontSize = size)

/**
 * Returns a right-pointing chevron at 18.sp, the smaller default it shares with hyperlinkIcon.
 */
fun defaultIcon(size: TextUnit = 18.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "chevron-right", color = color, fontSize = size)
