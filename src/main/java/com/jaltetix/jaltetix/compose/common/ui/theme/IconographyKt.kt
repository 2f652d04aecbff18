package com.jaltetix.jaltetix.compose.common.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel

/**
 * The default size is 18 sp, smaller than the 22 sp most factories use. Callers that pass size or
 * color override both defaults. Each call builds a new IconModel.
 */
fun hyperlinkIcon(size: TextUnit = 18.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "arrow-up-right-from-square", color = color, size = size)

/**
 * The glyph is given as one escaped character rather than a name like the other factories use.
 * Keep the escape exactly as written, since any change produces a different value.
 */
fun circleEllipsisIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "\uE10A", color = color, size = size)

fun ellipsisIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "ellipsis-vertical", color = color, size = size)

fun settingsIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "gear", color = color, size = size)

/**
 * This uses the same name as settingsIcon, so only the family ("fa-solid" instead of "fa-regular")
 * makes the two differ.
 */
fun filledSettingsIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-solid", "gear", color = color, size = size)

fun eyeIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "eye", color = color, size = size)

fun trashIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "trash", color = color, size = size)

fun editIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "pen-to-square", color = color, size = size)

fun dragIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "grip-lines", color = color, size = size)

fun assignRolesIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "user-tag", color = color, size = size)

/**
 * The default size is 20 sp, between the 18 sp used by hyperlinkIcon and defaultIcon and the usual
 * 22 sp.
 */
fun dropDownIcon(size: TextUnit = 20.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "chevron-down", color = color, size = size)

fun tickIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "check", color = color, size = size)

fun circlePlusIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "circle-plus", color = color, size = size)

fun plusIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "plus", color = color, size = size)

fun reorderIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "bars-staggered", color = color, size = size)

fun pencilIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "square-pen", color = color, size = size)

/**
 * This uses the "fa-solid" family, as do filledSettingsIcon and locationIcon; every other factory
 * here uses "fa-regular".
 */
fun paletteIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-solid", "palette", color = color, size = size)

fun chatIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "comment", color = color, size = size)

fun searchIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "magnifying-glass", color = color, size = size)

fun downloadIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "arrow-down-to-line", color = color, size = size)

fun backIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "chevron-left", color = color, size = size)

fun noImageIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "image-slash", color = color, size = size)

fun crossIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "xmark", color = color, size = size)

fun circleCrossIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "circle-xmark", color = color, size = size)

fun bellIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "bell", color = color, size = size)

fun photoStackIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "images", color = color, size = size)

fun docStackIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "files", color = color, size = size)

fun archiveIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "box-archive", color = color, size = size)

fun uploadIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "arrow-up-from-bracket", color = color, size = size)

/**
 * unpinIcon uses the same "thumbtack" name and adds "slash" on top, so changing the name here
 * should also change it there.
 */
fun pinIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "thumbtack", color = color, size = size)

/**
 * Unlike the other factories, this one passes arguments to IconModel by position, so it depends on
 * IconModel's parameter order: family, name, "slash", then color twice, then size. Because the
 * same color fills both color positions, the thumbtack and "slash" cannot be given different
 * colors here.
 */
fun unpinIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "thumbtack", "slash", color, color, size)

fun addUsersIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "user-plus", color = color, size = size)

fun usersIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "users", color = color, size = size)

fun deletedListIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "trash-list", color = color, size = size)

fun muteNotificationsIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "bell-slash", color = color, size = size)

/**
 * This builds the same model as bellIcon. It is the counterpart of muteNotificationsIcon, which
 * uses "bell-slash", so the two states differ only by name.
 */
fun unmuteNotificationsIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "bell", color = color, size = size)

fun dateTimeIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "calendar-clock", color = color, size = size)

fun dateIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "calendar", color = color, size = size)

fun locationIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-solid", "location-dot", color = color, size = size)

fun imageFileIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "file-image", color = color, size = size)

fun videoFileIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "file-video", color = color, size = size)

fun pdfFileIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "file-pdf", color = color, size = size)

fun cameraIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "camera", color = color, size = size)

fun galleryIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "folder-image", color = color, size = size)

fun tickedChatIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "comment-check", color = color, size = size)

fun albumIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "rectangle-history", color = color, size = size)

fun circleInfoIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "circle-info", color = color, size = size)

fun warningIcon(size: TextUnit = 22.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "circle-exclamation", color = color, size = size)

/**
 * At 18 sp this matches hyperlinkIcon's default and is 4 sp smaller than the usual 22 sp.
 */
fun defaultIcon(size: TextUnit = 18.sp, color: Color = defaultIconColor): IconModel =
    IconModel("fa-regular", "chevron-right", color = color, size = size)
