/*
 * Binds a video tile: a thumbnail cropped to the full window width, a play icon centred over it,
 * and a click handler that runs an Action named by the item's "controller" string. The root must
 * be a RelativeLayout whose first child stays in place. bind removes every later child before it
 * rebuilds the overlay.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.models.SectionItem

class VideoViewHolder(
    override val view: View
) : RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title: Nothing? = null
    override val subtitle1: Nothing? = null
    override val subtitle2: Nothing? = null
    override val newIndicator: Nothing? = null
    override val selectionIndicator: Nothing? = null
    override val chipGroup: Nothing? = null

    val activity = view.context as TaRichActivity

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    /**
     * The view is cast to RelativeLayout, so bind throws for any other root. Dropping the views
     * after the thumbnail first stops each rebind of a recycled holder from adding another play button.
     */
    override fun bind(item: SectionItem) {
        (view as RelativeLayout).removeViews(1, view.childCount - 1)
        super.bind(item)

        // The height is 0.5625 of the window width, so a window 720 px wide gives (720 *
        // 0.5625).toInt() = 405 px.
        view.findViewById<TaImageView>(R.id.video_thumbnail)
            .sizeInPx(Length.windowWidthPx(), (Length.windowWidthPx() * 0.5625).toInt())
            .croppedImageUrl(
                activity,
                item.jsonObject["image"].string
            )

        val lp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // The play button is added last, so it sits above the thumbnail and is one of the children
        // the next bind removes.
        val playButton = TaImageView(activity)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        playButton.setImageDrawable(Ui.drawable(R.drawable.ic_media_play_dark))
        view.addView(playButton, lp)

        val controller = item.jsonObject["controller"].string
        if(controller != null) {
            // Action.create may return null, in which case the tap does nothing. On each tap, the
            // item's JSON is wrapped in a new TaJsonObject.
            view.setOnClickListener {
                val action = Action.create(controller, it)
                action?.execute(activity, TaJsonObject(item.jsonObject))
            }
        } else {
            // Clearing the listener keeps a recycled holder from running the previous item's
            // controller.
            view.setOnClickListener(null)
        }
    }
}
