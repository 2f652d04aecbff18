/*
 * Renders a gallery photo row. When the spec has an "image" URL, the row shows a window-wide image
 * cropped to 16:9; otherwise it shows a camera drawable in a 100 px tall strip. Each update clears
 * the container and inflates a fresh layout before binding. A "controller" value makes the row
 * tappable, and a tap runs the Action it names with the spec.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class Photo(spek: TaKJsonObject, val activity: TaRichActivity): TaJsonTemplate(spek, activity) {
    override val viewType: Int = R.id.listitem_ta_photo
    override var spec: TaKJsonObject = spek

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {
            override fun update(item: TaJsonTemplate) {
                container.removeAllViews()
                val view = activity.layoutInflater.inflate(R.layout.template_gallery_photo, null)
                container.addView(view)

                val spec = item.spec
                setEditActions(spec, view)

                // 16:9 image across the window width, or a camera placeholder when there is no image
                val imgView = spec["image"].string?.let { imgUrl ->
                    view.findViewById<TaImageView>(R.id.image)
                            .sizeInPx(Length.windowWidthPx(), (Length.windowWidthPx() * 0.5625).toInt())
                            .croppedImageUrl(activity, imgUrl)
                }
                // imgView is null only when "image" is absent, so the placeholder runs only then.
                // For example, a 1080 px window gives a 1080 × 607 image, because 1080 × 0.5625 =
                // 607.5 truncates to 607.
                imgView ?: view.findViewById<TaImageView>(R.id.image)
                        .sizeInPx(Length.windowWidthPx(), 100)
                        .drawable(R.drawable.ic_menu_camera)

                val controller = spec["controller"].string
                if (controller != null) {
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            Action.create(controller, v)?.execute(activity, TaJsonObject(spec))
                        }
                    })
                }
            }
        }
    }
}
