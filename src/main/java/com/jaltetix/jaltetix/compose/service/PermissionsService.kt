/*
 * Answers whether a permission named by a string id is granted, by mapping the id to a
 * PermissionRequest entry and running that entry's check against the Android context.
 */
package com.jaltetix.jaltetix.compose.service

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

class PermissionsService(private val context: Context) {

    enum class PermissionRequest(private val id: String) {
        NOTIFICATIONS("push_notification_check");

        companion object {
            /**
             * Linear search for an exact id match; an unmatched id gives null.
             */
            fun fromString(id: String): PermissionRequest? =
                values().find { it.id == id }
        }
    }

    fun checkPermissionGiven(id: String): Boolean {
        return when (PermissionRequest.fromString(id)) {
            // Reports the app-level notification setting rather than a runtime permission grant.
            PermissionRequest.NOTIFICATIONS -> NotificationManagerCompat.from(context)
                .areNotificationsEnabled()
            // Unknown ids count as not granted, so the banner check shows its banner for them.
            null -> {
                return false
            }
            else -> {
                // Fallback for requests without a dedicated check
                val permissionCheck = ContextCompat.checkSelfPermission(context, "")
                return permissionCheck == PackageManager.PERMISSION_GRANTED
            }
        }
    }
}
