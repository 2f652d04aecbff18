/*
 * Renders a video row. Each update clears the container and inflates template_listitem_video as a
 * RelativeLayout. It sizes and loads a thumbnail from "image", overlays a play icon centred on the
 * layout, and wires a click handler when "controller" is a string. The RelativeLayout cast is what
 * lets the CENTER_IN_PARENT rule place the icon.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.widget.RelativeLayout
import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class Video(spek: TaKJsonObject, val activity: TaRichActivity): TaJsonTemplate(spek, activity) {

    override val viewType = R.id.listitem_ta_video

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                container.removeAllViews();

                val layout = activity.getLayoutInflater().inflate(R.layout.template_listitem_video, null) as RelativeLayout;
                container.addView(layout);

                val spec = item.spec;

                setEditActions(spec, layout);


                (layout.findViewById<TaImageView>(R.id.video_thumbnail))
                        .sizeInPx(Length.windowWidthPx(), (Length.windowWidthPx() * 0.5625).toInt());

                (layout.findViewById<TaImageView>(R.id.video_thumbnail)).croppedImageUrl(activity, spec.get("image").getString());

                // These params carry the centring rule, so they must be passed with addView for
                // the icon to be centred.
                val lp = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)

                // A new play icon is created on each update. The earlier removeAllViews drops the
                // old layout, so icons do not pile up.
                val playButton = TaImageView(activity)
                lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                playButton.setImageDrawable(Ui.drawable(R.drawable.ic_media_play_dark));
                layout.addView(playButton, lp);




                // Without a controller string the row gets no listener. On click, a null Action
                // does nothing; otherwise it executes with a new TaJsonObject wrapping the spec.
                spec.get("controller")?.getString()?.let {ctrl ->
                    layout.setOnClickListener{v ->
                        val action: Action? = Action.create(ctrl, v);
                        action?.execute(activity, TaJsonObject(spec));
                    }
                }
            }
        }
    }

    override var spec = spek;

}
