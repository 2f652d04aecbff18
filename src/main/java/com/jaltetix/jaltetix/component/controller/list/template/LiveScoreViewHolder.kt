/*
 * Binds a live-score row by reading the item's "content" JSON object and styling two text views as
 * a black scoreboard panel in a "Score Board" font, with yellow title text and white subtitle
 * text. Whether the title object has a "font" object decides between a centred, full-size layout
 * and a left-aligned one, and that choice also lays out the subtitle. The subtitle block runs
 * after the title block, so its styling wins wherever the two set the same property.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.models.SectionItem

class LiveScoreViewHolder(override val view: View): RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title: TaTextView = view.findViewById(R.id.title)
    override val subtitle1: TaTextView = view.findViewById(R.id.subtitle)
    /**
     * This layout has only a title and one subtitle, so the other binding slots are null.
     */
    override val subtitle2 = null
    override val chipGroup = null
    override val newIndicator = null
    override val selectionIndicator = null

    /**
     * The cast throws if the view's context is not a TaRichActivity; the activity is needed for
     * the font lookup.
     */
    val activity = view.context as TaRichActivity

    override fun bind(item: SectionItem) {
        super.bind(item)
        // When "content" is absent, this method changes none of the views.
        item.jsonObject["content"].presence?.let { content ->
            content["title"].presence?.let { gContent ->
                title.text(gContent["text"].string)
                        .bgColor(Color.BLACK)
                        .typeface(FontSelector().selectFont("Score Board", activity))
                        .color(Color.YELLOW)
                        .fontSize(TaFontSize.heading())
                // With a "font" object, the title's size comes from its "fontSize" string, which
                // replaces the heading size set just above.
                gContent["font"].presence?.let { font ->
                    title.fontSize(font["fontSize"].string)
                            .padding(Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding),
                                    Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding))
                            .layoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                            .gravity(Gravity.CENTER)
                    // The subtitle is laid out inside the title branch, so without a "title"
                    // object this method leaves the subtitle's layout and gravity unchanged.
                    subtitle1.layoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                            .padding(Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding),
                                    Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding))
                            .gravity(Gravity.CENTER)
                } ?: run {
                    // Left-aligned layout when no font settings are given
                    title.gravity(Gravity.LEFT)
                            .padding(Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding),
                                    Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding))
                            .fontSize(TaFontSize.teamButtonTitle())
                    // When a "subtitle" object is present, the content size set below replaces
                    // this heading size.
                    subtitle1.gravity(Gravity.LEFT)
                            .padding(Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding),
                                    Ui.dimen(R.dimen.live_score_padding), Ui.dimen(R.dimen.live_score_padding))
                            .fontSize(TaFontSize.heading())
                }
            }
            // This block runs after the title block, so its content font size replaces any size
            // that block gave subtitle1.
            content["subtitle"].presence?.let { gSubtitle ->
                subtitle1.text(gSubtitle["text"].string)
                        .bgColor(Color.BLACK)
                        .typeface(FontSelector().selectFont("Score Board", activity))
                        .color(Color.WHITE)
                        .fontSize(TaFontSize.content())
            }
        }
    }
}
