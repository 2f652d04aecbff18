/*
 * Opens the gallery screen and passes the action's whole JSON, as a string extra under
 * GALLERY_CONTENT_KEY, for that screen to read.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.Context
import android.content.Intent
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.gallery.ui.GalleryActivity
import org.json.JSONObject

data class ImageGalleryAction(
    override val jsonObject: JSONObject
): Action() {
    override val isRootNavigation: Boolean = false

    fun execute(activity: Context) {
        val intent = Intent(activity, GalleryActivity::class.java)
            .putExtra("GALLERY_CONTENT_KEY", jsonObject.toString())
        // A plain Context may not be an activity, and starting an activity from outside one needs
        // the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
    /**
     * This overload sets no new-task flag, so the gallery opens in the calling activity's task.
     */
    fun execute(activity: BaseActivity) {
        val intent = Intent(activity, GalleryActivity::class.java)
            .putExtra("GALLERY_CONTENT_KEY", jsonObject.toString())
        activity.startActivity(intent)
    }
}
