/*
 * Shows a list of JSON-backed SectionItem rows in a RecyclerView, where each item's "template"
 * string picks a layout resource and that resource id also serves as the view type.
 * getItemViewType maps the template to a layout, onCreateViewHolder inflates that layout into the
 * matching holder, and onBindViewHolder binds any holder that implements ItemViewBinding and wires
 * its taps and long presses to controller actions from the item JSON. A long press runs one of
 * three paths, in this order: an "onLongPress" action, a "contextMenu" popup, or a multi-select
 * action mode built from "editActions". isEditing, actionMode and selectList are shared by every
 * bound row. They are set when the action mode starts and cleared when it is destroyed.
 */
package com.jaltetix.jaltetix.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ActionMode
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.controller.list.template.ActionButtonViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.AlbumViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.BannerV2ViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.BasicIconImageViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.BasicIconNoImageViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.BasicNoImageViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.BasicProfileImageViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.CommentIncomingViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.CommentOutgoingViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.CommentPollViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.CommentSystemViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.DigitalPassViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.EventFeaturedViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.EventViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.FeatureButtonViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.FeaturedViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.FooterViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.HeaderViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.IconTitleOnlySmallViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.IconTitleOnlyViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.ItemViewBinding
import com.jaltetix.jaltetix.component.controller.list.template.ListGroupItemBottomViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.ListGroupItemCenterViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.ListGroupItemTopViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.ListGroupItemViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.ListHeaderViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.ListItemWithIconViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.LiveScoreViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.NewsFeaturedViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.NewsViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.PhotoViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.PlayerProfileViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.SeparatorViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.SpacerViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.SponsorButtonViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.SponsorViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.TitleOnlySmallViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.TitleViewHolder
import com.jaltetix.jaltetix.component.controller.list.template.VideoViewHolder
import com.jaltetix.jaltetix.component.getIdentifier
import com.jaltetix.jaltetix.models.SectionItem

/**
 * Extends the AndroidX ListAdapter, so lists given to submitList are diffed against the current
 * list with DiffCallback before rows update.
 */
class ListAdapter : androidx.recyclerview.widget.ListAdapter<SectionItem, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * True from the long press that starts the action mode until onDestroyActionMode. While it is
     * true and an ActionModeListener is set, a tap toggles the row's selection instead of running
     * its controller.
     */
    private var isEditing = false
    /**
     * Kept so setSelectList can refresh the mode's title and menu with invalidate(), and end the
     * mode when the last row is deselected.
     */
    private var actionMode: ActionMode? = null
    /**
     * Rows picked in the action mode, in the order they were picked. contains and remove compare
     * with SectionItem's equals, and the mode title shows this list's size.
     */
    val selectList = arrayListOf<SectionItem>()
    /**
     * Item count of the last non-null list given to submitList. Submitting null leaves the old
     * count in place.
     */
    private var size: Int = 0
    private var onChangeListener: OnChangeListener? = null
    private var actionModeListener: ActionModeListener? = null

    /**
     * The companion object is also the DiffUtil callback passed to the ListAdapter constructor.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<SectionItem>() {
        /**
         * A list with more items than this makes each newly created sponsor button holder get true
         * as its second constructor argument.
         */
        private const val MAX_SPONSOR_BUTTON_COLUMNS = 4
        /**
         * Items with the same id count as the same row, so the diff can report them as moved or
         * changed rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: SectionItem, newItem: SectionItem): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Uses SectionItem's equals, so a row is rebound only when that comparison reports a
         * difference.
         */
        override fun areContentsTheSame(oldItem: SectionItem, newItem: SectionItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * The count is stored before handing the list to the base class, so holders created for the
     * new list already see it.
     */
    override fun submitList(list: List<SectionItem>?) {
        if(list != null) {
            // With 5 items, size is 5 and 5 > 4, so new sponsor_button holders get true. With 4
            // items they get false. Holders that are recycled rather than created keep the flag
            // they were built with.
            size = list.size
        }
        super.submitList(list)
    }

    /**
     * viewType is the layout id returned by getViewType, so each branch inflates that same layout.
     * attachToRoot is false because RecyclerView adds the view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            R.layout.item_featured -> {
                FeaturedViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_header -> {
                HeaderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_footer -> {
                FooterViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_event -> {
                EventViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_news -> {
                NewsViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_album -> {
                AlbumViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_photo -> {
                PhotoViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_video -> {
                VideoViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_title -> {
                TitleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_title_only_small -> {
                TitleOnlySmallViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_basic_profile_image -> {
                BasicProfileImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_basic_icon_image -> {
                BasicIconImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_basic_icon_no_image -> {
                BasicIconNoImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.list_item_with_icon -> {
                ListItemWithIconViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_sponsor -> {
                SponsorViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.feature_button -> {
                FeatureButtonViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.banner_v2 -> {
                BannerV2ViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_comment_incoming -> {
                CommentIncomingViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_comment_outgoing -> {
                CommentOutgoingViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_comment_system -> {
                CommentSystemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_comment_poll -> {
                CommentPollViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_player_profile -> {
                PlayerProfileViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.list_header -> {
                ListHeaderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.list_group_item -> {
                ListGroupItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)

                )
            }
            R.layout.list_group_item_top -> {
                ListGroupItemTopViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.list_group_item_center -> {
                ListGroupItemCenterViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.list_group_item_bottom -> {
                ListGroupItemBottomViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_event_featured -> {
                EventFeaturedViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_news_featured -> {
                NewsFeaturedViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_live_score -> {
                LiveScoreViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_spacer -> {
                SpacerViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_icon_title_only_small -> {
                IconTitleOnlySmallViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_separator -> {
                SeparatorViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_icon_title_only -> {
                IconTitleOnlyViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_digitalpass -> {
                DigitalPassViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.item_basic_no_image -> {
                BasicNoImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            R.layout.action_button -> {
                ActionButtonViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
            // This is the only holder that takes an extra argument, which comes from the item
            // count recorded in submitList.
            R.layout.sponsor_button -> {
                SponsorButtonViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false),
                    size > MAX_SPONSOR_BUTTON_COLUMNS
                )
            }
            else -> {
                BasicIconImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(viewType, parent, false)
                )
            }
        }
    }

    /**
     * The view type is derived from the item's template each time, so changing an item's template
     * moves it to a different holder type.
     */
    override fun getItemViewType(position: Int): Int {
        return getViewType(getItem(position))
    }

    /**
     * Holders that don't implement ItemViewBinding are returned unbound, and their click listeners
     * are left untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder !is ItemViewBinding) {
            return
        }

        val item = getItem(position)
        holder.bind(item)
        // Holders are reused, so the selection state is set again on every bind. Highlighting only
        // happens when an ActionModeListener has been registered.
        holder.setSelected(actionModeListener != null && selectList.contains(item))

        // Taps run the item's top-level "controller" with the whole item JSON. In edit mode with a
        // listener registered, a tap toggles selection instead.
        item.jsonObject["controller"].string?.let { controller ->
            holder.itemView.setOnClickListener { view ->
                if (isEditing && actionModeListener != null) {
                    setSelectList(item, holder)
                    return@setOnClickListener
                }
                Action.create(controller, view)?.execute(
                    holder.itemView.context as? TaRichActivity,
                    TaJsonObject(item.jsonObject)
                )
            }
        } ?: run {
            // Clears any listener left over from an item this recycled holder showed before.
            holder.itemView.setOnClickListener(null)
        }

        // If "onClick.controller" exists, this listener replaces the one set above. It ignores
        // edit mode and passes only the "onClick" object to the action.
        item.jsonObject["onClick"]["controller"].string?.let { controller ->
            holder.itemView.setOnClickListener { view ->
                Action.create(controller, view)?.execute(
                    holder.itemView.context as? TaRichActivity,
                    TaJsonObject(item.jsonObject["onClick"])
                )
            }
        }

        // Created on every bind and bound to this row's item and holder. It is used only when this
        // row's long press starts the action mode.
        val actionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                return true
            }

            // Runs when the mode starts and again after each invalidate() from setSelectList. The
            // menu is cleared and rebuilt every time.
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                mode.title = selectList.size.toString()
                menu.clear()
                // With two or more rows picked, the registered listener builds the menu. With one
                // or none, the menu comes from the "editActions" of the item this callback was
                // created for.
                if(selectList.size > 1) {
                    actionModeListener?.onPrepareActionMode(menu)
                } else {
                    val context = holder.itemView.context
                    val actions = item.jsonObject["editActions"].array
                    actions?.forEach { actionJson ->
                        val menuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, actionJson["title"].string)
                        // The material icon name is resolved to a resource id at run time with
                        // getIdentifier.
                        actionJson["icon"].presence?.let { icon ->
                            icon["material"].string?.let { materialName ->
                                menuItem.setIcon(
                                    getIdentifier(
                                        context.resources,
                                        materialName,
                                        context.packageName
                                    )
                                )
                            }
                        }
                        actionJson["controller"].string?.let { controller ->
                            menuItem.setOnMenuItemClickListener {
                                Action.create(controller, null)?.execute(
                                    holder.itemView.context as? TaRichActivity,
                                    TaJsonObject(actionJson)
                                )
                                // Returning false leaves the click unconsumed, so the mode's
                                // onActionItemClicked still runs and closes the mode.
                                return@setOnMenuItemClickListener false
                            }
                        }
                    }
                }

                return true
            }

            // Tapping any menu entry ends the mode, which triggers onDestroyActionMode.
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                mode.finish()
                return true
            }

            // Resets all shared edit state. notifyDataSetChanged rebinds every row, and with
            // selectList now empty, each row's highlight is cleared.
            override fun onDestroyActionMode(mode: ActionMode) {
                actionMode = null
                isEditing = false
                selectList.clear()
                notifyDataSetChanged()
            }
        }

        // An "onLongPress" controller takes priority over both "contextMenu" and "editActions".
        // This action is given the raw "onLongPress" value rather than a TaJsonObject.
        item.jsonObject["onLongPress"]["controller"].string?.let { controller ->
            holder.itemView.setOnLongClickListener { view ->
                Action.create(controller, null)?.execute(
                    view.context as? TaRichActivity,
                    item.jsonObject["onLongPress"]
                )
                // Returning true consumes the long press, so no tap fires when the finger lifts.
                return@setOnLongClickListener true
            }

            // Ends the bind here, so neither the context menu nor the edit actions are wired for
            // this row.
            return
        }

        // The popup and all its entries are built during bind and only shown when the row is long
        // pressed.
        item.jsonObject["contextMenu"].array?.let { array ->
            val context = holder.itemView.context
            val popupMenu = MenuBuilder(context)
            val popup = MenuPopupHelper(context, popupMenu, holder.itemView)
            // Makes menu icons visible in the popup. Without this call they may be hidden.
            popup.setForceShowIcon(true)

            array.forEach { optionJson ->
                val menuItem = popupMenu.add(Menu.NONE, Menu.NONE, Menu.NONE, optionJson["title"].string)

                optionJson["icon"].presence?.let { icon ->
                    icon["material"].string?.let { materialName ->
                        menuItem.setIcon(getIdentifier(context.resources, materialName, context.packageName))
                    }
                }

                // Destructive options get a red title and, if they have an icon, a red icon.
                if(optionJson["destructive"].boolValue) {
                    // The span covers the whole title, from 0 to its length, with no span flags.
                    val title = SpannableString(menuItem.title)
                    title.setSpan(
                        ForegroundColorSpan(Color.RED),
                        0,
                        title.length,
                        0
                    )
                    menuItem.title = title

                    menuItem.icon?.let {
                        // The icon is wrapped before tinting, and the wrapped drawable replaces
                        // the menu icon.
                        val wrapped: Drawable = DrawableCompat.wrap(it)
                        DrawableCompat.setTint(wrapped, Color.RED)
                        menuItem.icon = wrapped
                    }
                }

                // "onClick.controller" wins over the option's own "controller".
                // setOnMenuItemClickListener returns the MenuItem, so the let is non-null and the
                // fallback after ?: runs only when "onClick.controller" is absent.
                optionJson["onClick"]["controller"].string?.let { controller ->
                    menuItem.setOnMenuItemClickListener {
                        Action.create(controller, null)?.execute(
                            context as? TaRichActivity,
                            TaJsonObject(optionJson["onClick"])
                        )
                        // Returning false leaves the click unconsumed, so the menu goes on with
                        // its normal handling.
                        return@setOnMenuItemClickListener false
                    }
                } ?: optionJson["controller"].string?.let { controller ->
                    menuItem.setOnMenuItemClickListener {
                        Action.create(controller, null)?.execute(
                            context as? TaRichActivity,
                            TaJsonObject(optionJson)
                        )
                        return@setOnMenuItemClickListener false
                    }
                }
            }

            // Returns true so the long press that opens the popup isn't also treated as a tap.
            holder.itemView.setOnLongClickListener {
                popup.show()
                return@setOnLongClickListener true
            }
            return
        }

        // With no "editActions", any long-press listener from a previously bound item is removed
        // and the bind ends.
        item.jsonObject["editActions"].array ?: run {
            holder.itemView.setOnLongClickListener(null)
            return
        }

        // Starts multi-select. The long-pressed row becomes the first selection.
        holder.itemView.setOnLongClickListener { view ->
            if (isEditing && actionModeListener != null) return@setOnLongClickListener false

            // startActionMode runs onCreateActionMode and onPrepareActionMode while selectList may
            // still be empty. The field is assigned before setSelectList, so that call's
            // invalidate() reaches the new mode and the title becomes the real count.
            actionMode = view.startActionMode(actionModeCallback)
            isEditing = true
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            view.isSelected = true
            setSelectList(item, holder)
            return@setOnLongClickListener true
        }

    }

    /**
     * Notifies the listener only when the row count changes. Replacing a list with another of the
     * same size doesn't notify.
     */
    override fun onCurrentListChanged(previousList: List<SectionItem>, currentList: List<SectionItem>) {
        super.onCurrentListChanged(previousList, currentList)
        if (previousList.size != currentList.size)
            onChangeListener?.onChanged()
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    fun setOnChangeListener(l: OnChangeListener) {
        onChangeListener = l
    }

    /**
     * Registering this listener enables selection highlighting and tap-to-toggle in edit mode. It
     * also supplies the menu used when two or more rows are selected.
     */
    fun setActionModeListener(l: ActionModeListener) {
        actionModeListener = l
    }

    /**
     * Called after a list update that changes the number of rows.
     */
    interface OnChangeListener {
        fun onChanged()
    }

    /**
     * Fills the action mode menu when more than one row is selected. The menu is cleared before
     * each call.
     */
    interface ActionModeListener {
        fun onPrepareActionMode(menu: Menu)
    }

    /**
     * Toggles the item in selectList and updates the holder's highlight. Removing the last
     * selected item finishes the mode, and onDestroyActionMode then clears the edit state.
     */
    private fun setSelectList(item: SectionItem, bind: ItemViewBinding) {
        if (selectList.contains(item)) {
            selectList.remove(item)
            bind.setSelected(false)
            if (selectList.isEmpty()) actionMode?.finish()
        } else {
            selectList.add(item)
            // Matches the bind-time rule: a selected row is highlighted only when an
            // ActionModeListener is registered.
            bind.setSelected(actionModeListener != null)
        }
        // Runs onPrepareActionMode again, so the title count updates and the menu switches between
        // per-item editActions and the listener's menu as the selection grows past one. For
        // example, it switches when the count goes from 1 to 2.
        actionMode?.invalidate()
    }

    /**
     * Several templates share a layout. For example, "eventIconImage" maps to item_event and so
     * gets an EventViewHolder. Comment image, video and plain variants share the incoming or
     * outgoing layouts. A missing or unknown template falls back to item_basic_icon_image.
     */
    private fun getViewType(item: SectionItem): Int {
        return when (item.jsonObject["template"].string) {
            "featured" -> R.layout.item_featured
            "header" -> R.layout.item_header
            "footer" -> R.layout.item_footer
            "event" -> R.layout.item_event
            "eventIconImage" -> R.layout.item_event
            "news" -> R.layout.item_news
            "newsIconImage" -> R.layout.item_news
            "album" -> R.layout.item_album
            "photo" -> R.layout.item_photo
            "video" -> R.layout.item_video
            "title" -> R.layout.item_title
            "titleOnlySmall" -> R.layout.item_title_only_small
            "basicProfileImage" -> R.layout.item_basic_profile_image
            "basicIconImage" -> R.layout.item_basic_icon_image
            "basicIconNoImage" -> R.layout.item_basic_icon_no_image
            "listItemWithIcon" -> R.layout.list_item_with_icon
            "sponsor" -> R.layout.item_sponsor
            "featureButton" -> R.layout.feature_button
            "bannerV2" -> R.layout.banner_v2
            "commentImageIncoming" -> R.layout.item_comment_incoming
            "commentImageOutgoing" -> R.layout.item_comment_outgoing
            "commentVideoIncoming" -> R.layout.item_comment_incoming
            "commentVideoOutgoing" -> R.layout.item_comment_outgoing
            "systemComment" -> R.layout.item_comment_system
            "commentPoll" -> R.layout.item_comment_poll
            "commentIncoming" -> R.layout.item_comment_incoming
            "commentOutgoing" -> R.layout.item_comment_outgoing
            "playerProfile" -> R.layout.item_player_profile
            "listHeader" -> R.layout.list_header
            "listGroupItem" -> R.layout.list_group_item
            "listGroupItemTop" -> R.layout.list_group_item_top
            "listGroupItemCenter" -> R.layout.list_group_item_center
            "listGroupItemBottom" -> R.layout.list_group_item_bottom
            "eventFeatured" -> R.layout.item_event_featured
            "newsFeatured" -> R.layout.item_news_featured
            "liveScore" -> R.layout.item_live_score
            "spacer" -> R.layout.item_spacer
            "iconTitleOnlySmall" -> R.layout.item_icon_title_only_small
            "separator" -> R.layout.item_separator
            "iconTitleOnly" -> R.layout.item_icon_title_only
            "digitalPass" -> R.layout.item_digitalpass
            "basicNoImage" -> R.layout.item_basic_no_image
            "actionButton" -> R.layout.action_button
            "sponsorButton" -> R.layout.sponsor_button
            else -> R.layout.item_basic_icon_image
        }
    }
}
