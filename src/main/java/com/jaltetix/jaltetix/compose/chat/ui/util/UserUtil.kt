/*
 * Decides whether two nullable users look alike by comparing name, initials and profile picture
 * key id.
 */
package com.jaltetix.jaltetix.compose.chat.ui.util

import com.jaltetix.jaltetix.compose.chat.domain.model.User

fun User?.isSame(other: User?): Boolean {
    if (this == null && other == null) return true
    val isTheNameSame = this?.name == other?.name
    // Pictures are compared only by their Key-Pair-Id match, so URLs that differ elsewhere count
    // as equal, and two pictures without one also match.
    val thisProfilePicKeyId = this?.profilePic?.getKeyId()
    val otherProfilePicKeyId = other?.profilePic?.getKeyId()
    val isProfilePicSame = thisProfilePicKeyId == otherProfilePicKeyId
    val isInitialsSame = this?.initials == other?.initials
    return isTheNameSame
            && isProfilePicSame
            && isInitialsSame
}

private fun String.getKeyId(): String? {
    val regex = "Key-Pair-Id=\\w*".toRegex()
    return regex.find(this)?.groupValues?.firstOrNull()
}
