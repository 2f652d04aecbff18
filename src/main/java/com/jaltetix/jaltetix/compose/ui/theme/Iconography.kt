/*
 * Factory functions that each return an IconModel pairing an icon-set type with an icon name, with
 * optional size and color arguments. Every icon defaults to DefaultIconColor. Most default to
 * 22.sp, while defaultIcon and hyperlinkIcon default to 18.sp. Callers pass only the arguments
 * they want to override.
 */
package com.jaltetix.jaltetix.compose.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.domain.model.components.common.IconModel

/**
 * The type and value strings are passed through unchanged, so they must match names that the
 * IconModel renderer understands.
 */
fun editIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "pen-to-square",
    size = size,
    color = color
)

fun dragIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "grip-lines",
    size = size,
    color = color
)

fun assignRolesIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "user-tag",
    size = size,
    color = color
)

fun dropDownIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "caret-down",
    size = size,
    color = color
)

fun tickIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "check",
    size = size,
    color = color
)

fun plusIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "circle-plus",
    size = size,
    color = color
)

fun reorderIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "bars-staggered",
    size = size,
    color = color
)

fun pencilIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "square-pen",
    size = size,
    color = color
)

/**
 * This is the only factory that uses "fa-solid"; all the others use "fa-regular".
 */
@Suppress("unused")
fun paletteIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-solid",
    value = "palette",
    size = size,
    color = color
)

fun chatIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "comment",
    size = size,
    color = color
)

/**
 * Its default size is 18.sp instead of 22.sp, which makes it smaller than most icons here unless a
 * size is passed.
 */
fun defaultIcon(
    size: TextUnit = 18.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "chevron-right",
    size = size,
    color = color
)

/**
 * Like defaultIcon, it defaults to 18.sp.
 */
fun hyperlinkIcon(
    size: TextUnit = 18.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "arrow-up-right-from-square",
    size = size,
    color = color
)

fun settingsIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "gear",
    size = size,
    color = color
)

@Suppress("unused")
fun eyeIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "eye",
    size = size,
    color = color
)

fun trashIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "trash",
    size = size,
    color = color
)

/**
 * Unlike the other factories, its value is a single escaped character rather than an icon name.
 */
fun ellipsisIcon(
    size: TextUnit = 22.sp,
    color: Color = DefaultIconColor
) = IconModel(
    type = "fa-regular",
    value = "\ue10a",
    size = size,
    color = color
)
