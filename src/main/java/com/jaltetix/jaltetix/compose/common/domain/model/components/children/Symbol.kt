/*
 * Maps string icon identifiers, as they arrive in parsed data, to the IconModel values the UI
 * draws. Each enum entry pairs one identifier with an IconModel built by a theme function. Those
 * functions run once per entry when the enum class is first initialised, not on every lookup.
 * Callers pass an identifier to the companion map, which scans the entries in declaration order
 * and returns the matching model, or null when nothing matches.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import com.jaltetix.jaltetix.compose.common.ui.theme.addUsersIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.albumIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.archiveIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.assignRolesIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.bellIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.chatIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.circleCrossIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.circleEllipsisIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.circleInfoIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.circlePlusIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.deletedListIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.docStackIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.editIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.eyeIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.filledSettingsIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.muteNotificationsIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.paletteIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.pencilIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.photoStackIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.pinIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.plusIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.reorderIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.searchIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.settingsIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.tickedChatIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.trashIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.unmuteNotificationsIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.unpinIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.usersIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.warningIcon

/**
 * The id values are all distinct, so a lookup matches at most one entry. A new entry that repeats
 * an id would never be found, because the scan stops at the earlier one.
 */
enum class Symbol(val id: String, val model: IconModel) {
    CircleEllipsis("ellipsis.circle", circleEllipsisIcon()),
    Gear("gearshape", settingsIcon()),
    GearFilled("gearshape.fill", filledSettingsIcon()),
    Eye("eye", eyeIcon()),
    Trash("trash", trashIcon()),
    Edit("square.and.pencil", editIcon()),
    AssignRoles("person.crop.square.fill", assignRolesIcon()),
    Chat("message.fill", chatIcon()),
    CircleAdd("plus.circle", circlePlusIcon()),
    Add("plus", plusIcon()),
    Reorder("arrow.up.and.line.horizontal.and.arrow.down", reorderIcon()),
    Pencil("pencil", pencilIcon()),
    Palette("paintpalette.fill", paletteIcon()),
    Search("magnifyingglass", searchIcon()),
    CircleCross("xmark.circle", circleCrossIcon()),
    Bell("bell", bellIcon()),
    Images("photo.stack", photoStackIcon()),
    Files("doc.on.doc", docStackIcon()),
    ArchiveBox("archivebox", archiveIcon()),
    Pin("pin", pinIcon()),
    Unpin("pin.slash", unpinIcon()),
    AddTeam("person.badge.plus", addUsersIcon()),
    Group("person.3", usersIcon()),
    DeletedList("xmark.bin", deletedListIcon()),
    MuteNotifications("bell.slash.fill", muteNotificationsIcon()),
    /**
     * Both bell.slash.fill and bell.slash resolve to an icon from muteNotificationsIcon, so either
     * spelling in the data gives the same picture.
     */
    MuteNotificationsAlt("bell.slash", muteNotificationsIcon()),
    UnmuteNotifications("bell.fill", unmuteNotificationsIcon()),
    TickedChat("checkmark.message", tickedChatIcon()),
    Album("rectangle.stack", albumIcon()),
    Info("info", circleInfoIcon()),
    Warning("warning", warningIcon());

    companion object {
        /**
         * Linear search over all entries. Ids are non-null, so a null argument matches nothing and
         * yields null rather than throwing.
         */
        private fun getFromString(id: String?): Symbol? {
            return Symbol.entries.firstOrNull { it.id == id }
        }

        /**
         * An unknown or null id gives null, so callers must handle a missing icon. For example,
         * "ellipsis.circle" gives the CircleEllipsis model and "gear" gives null.
         */
        fun map(id: String?): IconModel? {
            return getFromString(id)?.model
        }
    }
}
