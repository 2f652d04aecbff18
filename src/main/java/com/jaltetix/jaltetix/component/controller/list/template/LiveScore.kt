/*
 * Renders a score-board style list row from a JSON spec: a yellow-on-black title and a
 * white-on-black subtitle, both in the "Score Board" font, plus an optional click action.
 * createHolder returns a binding holder whose update clears its container, inflates a fresh
 * layout, wires edit actions and then styles both labels from the item's spec. All styling is
 * driven by the spec's content object. A title.font entry switches both labels to a full-size
 * centred layout. Without that entry they stay left-aligned with fixed font sizes.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout

import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize

class LiveScore(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity){

    /**
     * Mutable and seeded from the constructor argument; update reads item.spec instead.
     */
    override var spec: TaKJsonObject = spek

    override val viewType: Int
        get() = R.id.listitem_ta_live_score

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                // Rebuilding from an empty container each time keeps gravity, padding and
                // listeners chosen for an earlier item out of this one.
                container.removeAllViews()
                val view = activity.layoutInflater.inflate(R.layout.template_live_score, null)
                container.addView(view)

                val spec = item.spec
                setEditActions(spec, view)

                // Without a content object nothing below runs, so the inflated layout is shown
                // unstyled and no click listener is attached.
                spec["content"].getPresence()?.let { content ->
                    content["title"].getPresence()?.let { title ->
                        view.findViewById<TaTextView>(R.id.title)
                                .text(title["text"].getString())
                                .bgColor(Color.BLACK)
                                .typeface(FontSelector().selectFont("Score Board", activity))
                                .color(Color.YELLOW)
                                .fontSize(TaFontSize.heading())

                        // Runs after the base title styling, so the font's fontSize replaces the
                        // heading size set just above. Both labels get live_score_padding on every
                        // side, match-parent width and height, and centred gravity.
                        title["font"].getPresence()?.let { font ->
                            view.findViewById<TaTextView>(R.id.title)
                                    .fontSize(font["fontSize"].getString())
                                    .padding(Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding),
                                            Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding))
                                    .layoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                                    .gravity(Gravity.CENTER)

                            view.findViewById<TaTextView>(R.id.subtitle)
                                    .layoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                                    .padding(Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding),
                                            Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding))
                                    .gravity(Gravity.CENTER) ?: {
                                view.findViewById<TaTextView>(R.id.title).gravity(Gravity.LEFT).padding(Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding),
                                        Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding))
                                        .fontSize(TaFontSize.teamButtonTitle())
                                view.findViewById<TaTextView>(R.id.subtitle).gravity(Gravity.LEFT).padding(Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding),
                                        Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding))
                                        .fontSize(TaFontSize.heading())
                                Unit}()
                        } ?: {
                            view.findViewById<TaTextView>(R.id.title).gravity(Gravity.LEFT).padding(Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding),
                                    Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding))
                                    .fontSize(TaFontSize.teamButtonTitle())
                            view.findViewById<TaTextView>(R.id.subtitle).gravity(Gravity.LEFT).padding(Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding),
                                    Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding))
                                    .fontSize(TaFontSize.heading())
                        }()
                    }

                    // Applied after the title block, so when a subtitle object exists its
                    // content() size replaces the heading size the fallback gave the subtitle,
                    // while the gravity, padding and layout set above stay.
                    content["subtitle"].getPresence()?.let { subtitle ->
                        view.findViewById<TaTextView>(R.id.subtitle)
                                .text(subtitle["text"].getString())
                                .bgColor(Color.BLACK)
                                .typeface(FontSelector().selectFont("Score Board", activity))
                                .color(Color.WHITE)
                                .fontSize(TaFontSize.content())
                    }

                    // Only attached inside the content block, though controller is read from the
                    // top-level spec; a null Action.create result makes the click do nothing.
                    spec["controller"].getString()?.let { controller ->
                        view.setOnClickListener {
                            Action.create(controller, it)?.execute(activity, TaJsonObject(spec))
                        }
                    }
                }
            }
        }
    }
}
