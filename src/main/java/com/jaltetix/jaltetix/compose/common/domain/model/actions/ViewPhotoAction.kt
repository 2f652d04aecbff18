/*
 * Opens one photo in the gallery screen by wrapping the action's url in a one-item gallery JSON
 * and passing it as a string extra.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.Intent
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.gallery.domain.model.GalleryModel
import com.jaltetix.jaltetix.compose.gallery.ui.GalleryActivity
import org.json.JSONObject

data class ViewPhotoAction(override val jsonObject: JSONObject) : Action() {
    override val isRootNavigation = false

    fun execute(activity: BaseActivity) {
        // A missing url stays null and is still passed as the single list entry.
        val photoUrl = jsonObject.nullableString("url")
        val galleryJson = GalleryModel.buildJson(listOf(photoUrl))
        val galleryIntent = Intent(activity, GalleryActivity::class.java)
            .putExtra("GALLERY_CONTENT_KEY", galleryJson.toString())
        activity.startActivity(galleryIntent)
    }
}
