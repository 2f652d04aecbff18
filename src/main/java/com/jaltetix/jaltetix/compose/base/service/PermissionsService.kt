/*
 * Maps a permission id string to a PermissionRequest and reports whether that permission is in
 * effect. An id with no matching entry counts as not given.
 */
package com.jaltetix.jaltetix.compose.base.service

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

class PermissionsService(private val context: Context) {
    fun checkPermissionGiven(id: String): Boolean {
        val permission = PermissionRequest.fromString(id) ?: return false
        return when(permission) {
            // Notification permission is judged by whether the app's notifications are enabled, so
            // a user turning them off in system settings also counts as not given.
            PermissionRequest.NOTIFICATIONS -> {
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            }
            else -> ContextCompat.checkSelfPermission(context, "") == PackageManager.PERMISSION_GRANTED
        }
    }

    enum class PermissionRequest(private val id: String) {
        NOTIFICATIONS("push_notification_check");

        companion object {
            /**
             * This is an exact, case-sensitive match against each entry's id, and it returns null
             * when nothing matches.
             */
            fun fromString(id: String): PermissionRequest? {
                return entries.find { it.id == id }
            }
        }
    }
}
