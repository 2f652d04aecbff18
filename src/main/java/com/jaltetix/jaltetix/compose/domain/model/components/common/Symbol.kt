/*
 * Maps string identifiers found in component data to the app's theme icons, with each enum entry
 * pairing one id with the IconModel built for it. map looks an id up by exact, case-sensitive
 * match and returns that entry's model, or null for an unknown or null id.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import com.jaltetix.jaltetix.compose.ui.theme.assignRolesIcon
import com.jaltetix.jaltetix.compose.ui.theme.chatIcon
import com.jaltetix.jaltetix.compose.ui.theme.editIcon
import com.jaltetix.jaltetix.compose.ui.theme.ellipsisIcon
import com.jaltetix.jaltetix.compose.ui.theme.eyeIcon
import com.jaltetix.jaltetix.compose.ui.theme.paletteIcon
import com.jaltetix.jaltetix.compose.ui.theme.pencilIcon
import com.jaltetix.jaltetix.compose.ui.theme.plusIcon
import com.jaltetix.jaltetix.compose.ui.theme.reorderIcon
import com.jaltetix.jaltetix.compose.ui.theme.settingsIcon
import com.jaltetix.jaltetix.compose.ui.theme.trashIcon

enum class Symbol(
    val id: String,
    val model: IconModel
) {

    /**
     * Each icon function runs once, when the enum class initializes, so every lookup of an entry
     * returns the same IconModel instance.
     */
    Ellipsis("ellipsis.circle", ellipsisIcon()),
    Gear("gearshape", settingsIcon()),
    Eye("eye", eyeIcon()),
    Trash("trash", trashIcon()),
    Edit("square.and.pencil", editIcon()),
    AssignRoles("person.crop.square.fill", assignRolesIcon()),
    Chat("message.fill", chatIcon()),
    Add("plus.circle", plusIcon()),
    Reorder("arrow.up.and.line.horizontal.and.arrow.down", reorderIcon()),
    Pencil("pencil", pencilIcon()),
    Palette("paintpalette.fill", paletteIcon());

    companion object {
        /**
         * Scans the entries in declaration order and returns the first one whose id equals the
         * argument.
         */
        private fun getFromString(id: String?): Symbol? {
            return Symbol.entries.firstOrNull {
                it.id == id
            }
        }

        fun map(id: String?): IconModel? {
            return getFromString(id)?.model
        }
    }
}
