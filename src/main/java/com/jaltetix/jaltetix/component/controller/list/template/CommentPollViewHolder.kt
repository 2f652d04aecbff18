/*
 * Binds a poll comment row with a footnote, an avatar and a list of option views rebuilt from the
 * item's options array on each bind. Each option with onClick.controller becomes a tappable button
 * that runs that controller with the option's onClick object. Any other option becomes a result
 * row with a selection mark, value text and a progress bar.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.setImageURL
import com.jaltetix.jaltetix.models.SectionItem

class CommentPollViewHolder(override val view: View): RecyclerView.ViewHolder(view), ItemViewBinding {
    override val chipGroup: Nothing? = null
    override val newIndicator: Nothing? = null
    override val selectionIndicator: Nothing? = null
    override val title: TextView = view.findViewById(R.id.title)
    override val subtitle1: TextView? = view.findViewById(R.id.subtitle1)
    override val subtitle2: TextView? = view.findViewById(R.id.subtitle2)

    /**
     * Cast once at construction, so the holder can only be created inside a TaRichActivity;
     * otherwise the cast throws.
     */
    val activity = view.context as TaRichActivity
    val footnote: TextView = view.findViewById(R.id.footnote)
    val optionList: LinearLayout = view.findViewById(R.id.option_list)
    val avatarImage: ImageView = view.findViewById(R.id.avatar_image)

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }
    override fun bind(item: SectionItem) {
        super.bind(item)
        footnote.text = item.jsonObject.get("footnote").string
        // Cleared before loading so a row without iconImage shows no avatar from a previously
        // bound item. A loaded image is cropped to a circle.
        avatarImage.setImageDrawable(null)
        item.jsonObject.get("iconImage").string?.let { imageUrl ->
            avatarImage.setImageURL(imageUrl, CircleCrop())
        }
        item.jsonObject.get("options").array?.let { options ->
            optionList.removeAllViews()
            options.forEach { option ->
                option.get("onClick").get("controller").string?.let { controller ->
                    val buttonContainerView = LayoutInflater.from(activity).inflate(
                        R.layout.comment_poll_button,
                        null
                    )
                    // The layout is inflated without a parent and then added to optionList. Its
                    // trailing text shows the option's value beside the button.
                    val button = buttonContainerView.findViewById<Button>(R.id.button)
                    optionList.addView(
                        buttonContainerView,
                    )
                    val trailingText = buttonContainerView.findViewById<TextView>(R.id.trailing_text)
                    trailingText.text = option.get("value").string

                    button.text = option.get("text").string
                    button.setOnClickListener {
                        // The clicked button is passed to Action.create as the source view.
                        val action = Action.create(controller, it)
                        action?.execute(
                            activity,
                            TaJsonObject(option.get("onClick"))
                        )
                    }
                } ?: run {
                    val optionView = LayoutInflater.from(activity).inflate(
                        R.layout.comment_poll_result,
                        null
                    )
                    optionList.addView(
                        optionView
                    )
                    optionView.findViewById<TextView>(R.id.leading_text).text = option.get("text").string
                    // selected shows the check mark, and an unselected option hides it with GONE.
                    optionView.findViewById<ImageView>(R.id.selection_indicator).visibility = if (option.get("selected").boolValue) View.VISIBLE else View.GONE
                    // Without a value, the trailing text and progress keep the inflated layout's
                    // defaults.
                    option.get("value").string?.let {
                        optionView.findViewById<TextView>(R.id.trailing_text).text = it
                        val progressBar: ProgressBar = optionView.findViewById(R.id.progress_indicator)
                        // A value such as "42%" becomes 42 and "42.5%" becomes 42. Anything that is
                        // not a number after removing "%" shows an empty bar.
                        progressBar.progress = it.replace("%", "").toFloatOrNull()?.toInt() ?: 0
                    }

                }
            }
        }
    }
}
