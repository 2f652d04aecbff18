/*
 * Binds one JSON-described outgoing comment to a chat-bubble row, setting or resetting each visual
 * and listener it touches so a recycled holder does not show the previous item. After the shared
 * binding runs, bind applies the bubble tint, the highlight background, the replies row, the title
 * color, an optional image that replaces the text, and a long-press context menu built from the
 * item's contextMenu array. Every click is routed through Action.create with a controller name and
 * executed with a TaJsonObject payload, mostly against the hosting TaRichActivity.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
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
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.getIdentifier
import com.jaltetix.jaltetix.component.setImageURL
import com.jaltetix.jaltetix.models.SectionItem

/**
 * Holder for an outgoing comment bubble. Slots typed Nothing? are absent from this layout, so the
 * shared binding has nothing to fill there.
 */
class CommentOutgoingViewHolder(override val view: View): RecyclerView.ViewHolder(view), ItemViewBinding {
    override val selectionIndicator: Nothing? = null
    override val newIndicator: Nothing? = null
    override val title: TextView = view.findViewById(R.id.comment)
    override val subtitle1: Nothing? = null
    override val subtitle2: TextView = view.findViewById(R.id.subtitle2)
    override val chipGroup: ChipGroup = view.findViewById(R.id.chip_group)

    val bubbleLayout: RelativeLayout = view.findViewById(R.id.bubble_layout)
    val superBackground: LinearLayout = view.findViewById(R.id.super_background)
    val repliesText: TextView = view.findViewById(R.id.replies_text)
    val repliesIcon: TextView = view.findViewById(R.id.replies_icon)
    val repliesLayout: LinearLayout = view.findViewById(R.id.replies_layout)
    val thumbnailImage: ImageView = view.findViewById(R.id.thumbnail_image)
    /**
     * Captured once at construction from the inflated layout, before any bind tints or recolors
     * the bubble. Bind builds a fresh drawable from this state whenever backgroundColor is absent.
     * It is null if the layout has no background, and then the bubble is left with none.
     */
    private val defaultBubbleBackground = bubbleLayout.background?.constantState

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }
    override fun bind(item: SectionItem) {
        super.bind(item)
        // The bubble shape is only tinted when backgroundColor is given. Otherwise the layout's
        // original background is restored.
        item.jsonObject.get("backgroundColor").color?.let { backgroundColor ->
            val shape = view.context.getDrawable(R.drawable.ic_chat_bubble_outgoing)
            shape?.let { bubbleDrawable ->
                val drawable = DrawableCompat.wrap(bubbleDrawable)
                // The tint goes through DrawableCompat.wrap so it also takes effect on older
                // platform versions. The bubble resource is loaded anew on each bind that has a
                // backgroundColor.
                DrawableCompat.setTint(drawable, backgroundColor)
                bubbleLayout.background = drawable
            }
        } ?: run {
            bubbleLayout.background = defaultBubbleBackground?.newDrawable(view.resources)
        }
        item.jsonObject.get("highlightColor").string?.let { highlightColor ->
            val backColor = TaUiColor.color(highlightColor)
            // highlightColor is a color string parsed by TaUiColor. Without it the outer
            // background falls back to white, which clears any highlight left by a previous item.
            superBackground.setBackgroundColor(backColor)
        } ?: run {
            superBackground.setBackgroundColor(Color.WHITE)
        }
        // replies is read as an object. Its text, icon and click handler are each set or cleared,
        // but its color is applied only when present and is not reset otherwise.
        item.jsonObject.get("replies").presence?.let { replies ->
            TaLog.e(this::class.java, "replies \n ${replies}")
            replies.get("text").string?.let { text ->
                repliesText.text = text
            } ?: run {
                repliesText.text = null
            }
            replies.get("color").string?.let { textColor ->
                val color = TaUiColor.color(textColor)
                repliesText.setTextColor(color)
            }
            // The icon is drawn as the background of repliesIcon from icon.material and an
            // optional icon.color. A missing icon object or a missing material name clears it. The
            // context cast here is unchecked, so it must be a TaRichActivity.
            replies.get("icon").presence?.let { icon ->
                icon.get("material").string?.let { materialName ->
                    repliesIcon.background = getIcon(view.context as TaRichActivity, materialName, icon.get("color").string)
                } ?: run {
                    repliesIcon.background = null
                }
            } ?: run {
                repliesIcon.background = null
            }
            // onClick.controller takes priority over a top-level replies.controller. The first
            // passes the replies onClick object, the second the replies object itself.
            replies.get("onClick").get("controller").string?.let { controller ->
                val onClick = replies.get("onClick")
                // The listener replaces the previous one on each bind, and the controller and
                // onClick object are captured at bind time. Action.create may return null, and
                // then the tap does nothing.
                repliesLayout.setOnClickListener {
                    val action = Action.create(controller, view)
                    action?.execute(
                        view.context as? TaRichActivity,
                        TaJsonObject(onClick)
                    )
                }
            } ?: run {
                replies.get("controller").string?.let { controller ->
                    repliesLayout.setOnClickListener {
                        val action = Action.create(controller, view)
                        action?.execute(
                            view.context as? TaRichActivity,
                            TaJsonObject(replies)
                        )
                    }
                } ?: run {
                    // An empty listener rather than null replaces the previous item's handler, and
                    // the row stays clickable.
                    repliesLayout.setOnClickListener {}
                }
            }
        } ?: run {
            // With no replies object, the replies row is blanked and its handler is replaced by a
            // no-op.
            repliesText.text = null
            repliesIcon.background = null
            repliesLayout.setOnClickListener {}
        }
        // The title color changes only when color is present. Otherwise it keeps whatever an
        // earlier bind set.
        item.jsonObject.get("color").color?.let { textColor ->
            title.setTextColor(textColor)
        }

        // Hide/show images
        item.jsonObject.get("image").string?.let { imageUrl ->
            val width = view.context.resources.getDimension(R.dimen.image_width).toInt()
            val height = view.context.resources.getDimension(R.dimen.image_height).toInt()
            // The image is sized by aspect ratio. Below 1.0 it uses image_width by image_height,
            // above 1.0 the two are swapped, and exactly 1.0 gives a square of image_width. For
            // example, ratio 0.75 gets (image_width, image_height) and ratio 1.5 gets
            // (image_height, image_width).
            val layoutParams = if (item.jsonObject.get("imageRatio").doubleValue < 1.0) {
                FrameLayout.LayoutParams(width, height)
            } else if (item.jsonObject.get("imageRatio").doubleValue > 1.0) {
                FrameLayout.LayoutParams(height, width)
            } else {
                FrameLayout.LayoutParams(width, width)
            }
            thumbnailImage.layoutParams = layoutParams
            // Twice the image_corner_radius dimension, in pixels, is passed as the second
            // argument.
            thumbnailImage.setImageURL(
                imageUrl,
                view.context.resources.getDimension(R.dimen.image_corner_radius).toInt() * 2
            )
            thumbnailImage.visibility = View.VISIBLE
            title.visibility = View.GONE
            // An image bubble hides the text and overrides any tint set above with plain white. A
            // later text-only bind restores the shape only through the backgroundColor or default
            // branch at the top.
            bubbleLayout.setBackgroundColor(Color.WHITE)
        } ?: kotlin.run {
            thumbnailImage.visibility = View.GONE
            title.visibility = View.VISIBLE
        }

        // Context Menu
        bubbleLayout.setOnLongClickListener(null)
        bubbleLayout.setOnClickListener(null)
        // Setting a listener, even null, makes a view clickable; the row keeps its own taps.
        bubbleLayout.isClickable = false
        bubbleLayout.isLongClickable = false
        item.jsonObject.get("contextMenu").array?.let { contextMenu ->
            val context: Context = view.context
            val popupMenuBuilder = MenuBuilder(context)
            // The popup anchors to the title view and forces item icons to show. A new menu is
            // built on every bind from the current contextMenu array.
            val optionsMenu = MenuPopupHelper(context, popupMenuBuilder, this.title)
            optionsMenu.setForceShowIcon(true)
            // The loop variable shadows the bind parameter, so inside the loop item is a
            // menu-entry JSON, not the SectionItem.
            for (item in contextMenu ) {
                val menuItem = popupMenuBuilder.add(Menu.NONE, Menu.NONE, Menu.NONE, item.get("title").string)

                // icon.material is resolved to a resource id in this app's package through
                // getIdentifier.
                item.get("icon").presence?.get("material")?.string?.let { icon ->
                    menuItem.setIcon(context.resources.getIdentifier(icon, context.packageName))
                }

                // Destructive entries get red title text over their full length and, if an icon
                // was set, a red-tinted icon.
                if (item.get("destructive").boolValue) {
                    val menuText = SpannableString(menuItem.title)
                    menuText.setSpan(ForegroundColorSpan(Color.RED), 0, menuText.length, 0)
                    menuItem.title = menuText
                    menuItem.icon?.let { redIcon ->
                        val wrappedIcon = DrawableCompat.wrap(redIcon)
                        DrawableCompat.setTint(wrappedIcon, Color.RED)
                        menuItem.icon = wrappedIcon
                    }
                }

                // As with replies, onClick.controller takes priority over a top-level controller,
                // and an entry with neither gets no listener. Returning false leaves the click
                // unconsumed.
                item.get("onClick").get("controller").string?.let { controller ->
                    menuItem.setOnMenuItemClickListener {
                        val action = Action.create(controller, null)
                        action?.execute(
                            context as? TaRichActivity,
                            TaJsonObject(item.get("onClick"))
                        )
                        return@setOnMenuItemClickListener false
                    }
                } ?: kotlin.run {
                    item.get("controller").string?.let { controller ->
                        menuItem.setOnMenuItemClickListener {
                            val action = Action.create(controller, null)
                            action?.execute(
                                context as? TaRichActivity,
                                TaJsonObject(item)
                            )
                            return@setOnMenuItemClickListener false
                        }
                    }
                }
            }
            // Returning true consumes the long press, so no tap fires when the menu opens.
            bubbleLayout.setOnLongClickListener {
                optionsMenu.show()
                return@setOnLongClickListener true
            }
            // Tap handling for image bubbles is installed only inside this contextMenu branch.
            // When both controller and onClick.controller are present, the onClick listener is set
            // second and replaces the first. The first path casts the context unchecked.
            if (item.jsonObject.get("image").presence != null) {
                val controller = item.jsonObject.get("controller").string
                controller?.let {
                    bubbleLayout.setOnClickListener {
                        val action = Action.create(controller, null)
                        action?.execute(
                            context as TaRichActivity,
                            TaJsonObject(item.jsonObject)
                        )
                    }
                }
                val onClickController = item.jsonObject.get("onClick").get("controller").string
                onClickController?.let {
                    bubbleLayout.setOnClickListener {
                        val action = Action.create(onClickController, null)
                        action?.execute(
                            context as? TaRichActivity,
                            TaJsonObject(item.jsonObject.get("onClick"))
                        )
                    }
                }
            }
        }
    }
}
