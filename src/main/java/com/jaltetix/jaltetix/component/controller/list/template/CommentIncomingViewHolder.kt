/*
 * Binds one incoming chat comment row from the item's JSON. It fills the avatar (initials or a
 * round image), the replies footer, the bubble tint, the row highlight, the text color, an
 * optional thumbnail, and a long-press context menu with its actions. The holder is recycled
 * across rows, so most sections assign a value in every branch; otherwise a row would keep the
 * avatar, listener or background of an earlier item. Taps on replies, menu entries and image
 * bubbles become `Action`s, built from a `controller` string and run with a JSON payload.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.getIdentifier
import com.jaltetix.jaltetix.component.controller.BorderFactory
import com.jaltetix.jaltetix.component.setImageURL
import com.jaltetix.jaltetix.models.SectionItem

class CommentIncomingViewHolder(override val view: View) : RecyclerView.ViewHolder(view), ItemViewBinding {
    /**
     * Typed `Nothing?`, so these can only be null; this layout provides neither indicator.
     */
    override val newIndicator: Nothing? = null
    override val selectionIndicator: Nothing? = null
    override val title: TextView = view.findViewById(R.id.comment)
    override val subtitle1: TextView = view.findViewById(R.id.subtitle1)
    override val subtitle2: TextView? = view.findViewById(R.id.subtitle2)
    override val chipGroup: ChipGroup? = view.findViewById(R.id.chip_group)
    val initialsView: TaTextView = view.findViewById(R.id.initials_view)
    val avatarImage: ImageView = view.findViewById(R.id.avatar_image)
    val repliesText: TextView = view.findViewById(R.id.replies_text)
    val repliesIcon: TextView = view.findViewById(R.id.replies_icon)
    val repliesLayout: LinearLayout = view.findViewById(R.id.replies_layout)
    val thumbnailImage: ImageView = view.findViewById(R.id.thumbnail_image)
    val bubbleLayout: RelativeLayout = view.findViewById(R.id.bubble_layout)
    val superBackground: LinearLayout = view.findViewById(R.id.super_background)
    /**
     * Captured at construction, before any bind changes the bubble. `newDrawable` later gives a
     * fresh copy of the layout's original background instead of a drawable another row has already
     * tinted.
     */
    private val defaultBubbleBackground = bubbleLayout.background?.constantState

    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)
    }

    override fun bind(item: SectionItem) {
        // The interface's own binding runs first; everything below layers this layout's extras on
        // top of it.
        super.bind(item)

        // Avatar Image
        val initials = item.jsonObject["initials"].presence
        // When `initials` is present, the text badge is shown and the avatar image is hidden with
        // INVISIBLE, so it still keeps its space in the layout.
        if (initials != null) {
            initialsView.run {
                text(initials["text"].string)
                    .color(initials["color"].string)
                    .bold()
                    .fontSize(TaFontSize.content())
                    .setGravity(Gravity.CENTER)

                val backgroundColor = initials["backgroundColor"].string
                if (backgroundColor != null) {
                    // Rounded background for the initials
                    background = BorderFactory.createRoundedBorders(TaUiColor.color(backgroundColor), TaUiColor.color(backgroundColor), 50f)
                }

                visibility = View.VISIBLE
            }
            avatarImage.run {
                visibility = View.INVISIBLE
            }
        } else {
            // The old bitmap is cleared first, so a recycled row shows no stale avatar while
            // loading or when `iconImage` is missing or empty.
            avatarImage.setImageDrawable(null)
            item.jsonObject["iconImage"].string?.let {
                if (it.isNotEmpty()) {
                    avatarImage.setImageURL(url = it, transformation = CircleCrop())
                }
            }
            initialsView.run {
                visibility = View.INVISIBLE
            }
            avatarImage.run {
                visibility = View.VISIBLE
            }
        }

        // Reply
        val replies = item.jsonObject["replies"].presence
        // Text, icon and click listener are each assigned on every path, so a recycled row never
        // keeps a previous item's reply state.
        if (replies != null) {
            val replyText = replies["text"].string
            if(replyText != null) {
                repliesText.text = replyText
            } else {
                repliesText.text = null
            }

            val replyTextColor = replies["color"].string
            if(replyTextColor != null) {
                repliesText.setTextColor(TaUiColor.color(replyTextColor))
            }

            val replyIcon = replies["icon"].presence
            if(replyIcon != null) {
                val material = replyIcon["material"].string
                if(material != null) {
                    repliesIcon.background = getIcon(view.context as TaRichActivity, material, replyIcon["color"].string)
                } else {
                    repliesIcon.background = null
                }
            } else {
                repliesIcon.background = null
            }
            // A nested `onClick.controller` wins over a plain `controller` on `replies`. The
            // payload differs too: the `onClick` object in the first case, the whole `replies`
            // object in the second.
            val repliesOnClickAction = replies["onClick"]["controller"].string
            if(repliesOnClickAction != null) {
                repliesLayout.setOnClickListener {
                    val action = Action.create(repliesOnClickAction, view)
                    action?.execute(view.context as? TaRichActivity, TaJsonObject(replies["onClick"]))
                }
            } else {
                val itemSelectAction = replies["controller"].string
                if (itemSelectAction != null) {
                    repliesLayout.setOnClickListener {
                        val action = Action.create(itemSelectAction, view)
                        action?.execute(view.context as? TaRichActivity, TaJsonObject(replies))
                    }
                } else {
                    // An empty listener replaces any listener left by a previous bind, so tapping
                    // does nothing.
                    repliesLayout.setOnClickListener {  }
                }
            }
        } else {
            repliesText.text = null
            repliesIcon.background = null
            repliesLayout.setOnClickListener {  }
        }

        // Bubble image
        val backgroundColor = item.jsonObject["backgroundColor"].color
        // The tint goes through DrawableCompat so it applies on every API level the library
        // supports. Without backgroundColor the layout's original background is restored.
        backgroundColor?.run {
            var backgroundDrawable =
                view.context.getDrawable(R.drawable.ic_chat_bubble_incoming)
            if (backgroundDrawable != null) {
                backgroundDrawable = DrawableCompat.wrap(backgroundDrawable)
                DrawableCompat.setTint(backgroundDrawable, this)
                bubbleLayout.background = backgroundDrawable
            }
        } ?: run {
            bubbleLayout.background = defaultBubbleBackground?.newDrawable(view.resources)
        }

        // Background Color
        val highlightColor = item.jsonObject["highlightColor"].string
        highlightColor?.run {
            superBackground.setBackgroundColor(TaUiColor.color(this))
        } ?: run {
            // Rows without `highlightColor` are reset to white rather than keeping a recycled
            // highlight.
            superBackground.setBackgroundColor(Color.WHITE)
        }

        // Color
        item.jsonObject["color"].color?.run {
            title.setTextColor(this)
        }

        // Image
        val image = item.jsonObject["image"].string
        if (image != null) {
            val imageWidth: Int = view.context.resources.getDimension(R.dimen.image_width).toInt()
            val imageHeight: Int = view.context.resources.getDimension(R.dimen.image_height).toInt()
            // The ratio picks the frame: below 1 gives image_width by image_height, above 1 swaps
            // them, and exactly 1 gives an image_width square. For example, a ratio of 0.75 gives
            // (image_width, image_height), and 1.5 gives (image_height, image_width).
            thumbnailImage.layoutParams = if (item.jsonObject["imageRatio"].doubleValue < 1) {
                FrameLayout.LayoutParams(imageWidth, imageHeight)
            } else {
                if (item.jsonObject["imageRatio"].doubleValue > 1) {
                    FrameLayout.LayoutParams(imageHeight, imageWidth)
                } else {
                    FrameLayout.LayoutParams(imageWidth, imageWidth)
                }
            }
            // The rounding radius passed is twice the image_corner_radius dimension.
            thumbnailImage.setImageURL(url = image, roundingRadius = (view.context.resources.getDimension(
                R.dimen.image_corner_radius).toInt() * 2))
            thumbnailImage.visibility = View.VISIBLE
            // An image row shows only the thumbnail; the comment text is hidden.
            title.visibility = View.GONE

            // This runs after the bubble section, so for image rows a plain white background
            // replaces the tinted or default bubble.
            bubbleLayout.setBackgroundColor(Color.WHITE)
        } else {
            thumbnailImage.visibility = View.GONE
            title.visibility = View.VISIBLE
        }

        // Context Menu
        val contextMenu = item.jsonObject["contextMenu"].array
        bubbleLayout.setOnLongClickListener(null)
        bubbleLayout.setOnClickListener(null)
        // Setting a listener, even null, makes a view clickable; the row keeps its own taps.
        bubbleLayout.isClickable = false
        bubbleLayout.isLongClickable = false
        if (contextMenu != null) {
            // The popup is built once per bind and anchored to the title view; it is shown only
            // from the long-press listener below.
            val popup = MenuBuilder(view.context)
            val menuPopupHelper = MenuPopupHelper(view.context, popup, title)
            menuPopupHelper.setForceShowIcon(true)

            contextMenu.forEach { menuEntry ->
                val menuItem = popup.add(0, 0, 0, menuEntry["title"].string)

                menuEntry["icon"].presence?.run {
                    this["material"].string?.run {
                        val resources = view.context.resources
                        // The `material` string is resolved as a resource name in the app's
                        // package.
                        menuItem.setIcon(
                            getIdentifier(resources, this, view.context.packageName)
                        )
                    }
                }
                // The icon is set before this check, so the red tint can reach it. The span covers
                // the whole title, from 0 to its length.
                if (menuEntry["destructive"].boolValue) {
                    // change color to red
                    val s = SpannableString(menuItem.title)
                    s.setSpan(ForegroundColorSpan(Color.RED), 0, s.length, 0)
                    menuItem.title = s

                    menuItem.icon?.run {
                        val icon = DrawableCompat.wrap(this)
                        DrawableCompat.setTint(icon, Color.RED)
                        menuItem.icon = icon
                    }
                }
                // As with replies, a nested `onClick.controller` takes precedence, and its payload
                // is the `onClick` object. Otherwise `controller` is used with the whole entry as
                // the payload. An entry with neither has no listener.
                val onClickAction = menuEntry["onClick"]["controller"].string
                if(onClickAction != null) {
                    menuItem.setOnMenuItemClickListener{
                        // Menu actions are created with a null view, unlike the replies action,
                        // which receives the row view.
                        val action = Action.create(onClickAction, null)
                        action?.execute(view.context as? TaRichActivity, TaJsonObject(menuEntry["onClick"]))
                        // Returning false reports the click as not consumed, so the menu's own
                        // item handling still runs afterward.
                        false
                    }
                } else {
                    val itemSelectAction = menuEntry["controller"].string
                    if (itemSelectAction != null) {
                        menuItem.setOnMenuItemClickListener{
                            val action =
                                Action.create(
                                    itemSelectAction,
                                    null
                                )
                            action?.execute(
                                view.context as? TaRichActivity,
                                TaJsonObject(menuEntry)
                            )
                            false
                        }
                    }
                }
            }

            // Setting this listener makes the bubble long-clickable again. Returning true consumes
            // the long press, so it does not also produce a regular click.
            bubbleLayout.setOnLongClickListener {
                menuPopupHelper.show()
                true
            }

            // Tap handling for the bubble exists only when the row has both a context menu and an
            // `image`.
            if (item.jsonObject["image"].presence != null) {
                val itemSelectAction = item.jsonObject["controller"].string
                if (itemSelectAction != null) {
                    bubbleLayout.setOnClickListener {
                        val action =
                            Action.create(
                                itemSelectAction,
                                null
                            )
                        action?.execute(view.context as TaRichActivity, TaJsonObject(item.jsonObject))
                    }

                }
                // This listener is set after the `controller` one, so when both keys exist the
                // `onClick` action replaces it. It then runs with the `onClick` object as payload
                // instead of the whole item.
                val onClickAction = (item.jsonObject["onClick"]["controller"]).string
                if(onClickAction != null) {
                    bubbleLayout.setOnClickListener{
                        val action = Action.create(onClickAction, null)
                        action?.execute(view.context as? TaRichActivity, TaJsonObject(item.jsonObject["onClick"]))
                    }
                }
            }
        }
    }
}
