/*
 * Turns a button-type string into an action-bar icon on a TaTextView, tinted with the action bar's
 * text color. For TRIBAR it also builds the activity's navigation drawer. setSystemButton picks
 * the icon. setUpHomeDrawer fills the drawer header on the R.id.slider view from the optional JSON
 * (image, title, url). initDrawerLayout runs only when both url and buttons are present: it
 * replaces the slider's items and keeps a map of click listeners, keyed by index, that the
 * slider's click callback reads later to run each item's controller action.
 */
package com.jaltetix.jaltetix.app.view

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.jalsavex.core.json.GJsonArray
import com.jalsavex.core.json.GJsonObject
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.screen.ComponentDetailScreen

object TaSystemButton {

    /**
     * Each known type puts a few spaces into the text so the view has content, then draws the icon
     * as its background, sized with sizeDp(5). FLEXIBLE_SPACE leaves the view as it is, and an
     * unknown type only logs a warning. TRIBAR is the only type that sets a click listener; every
     * other icon gets no handler here.
     */
    fun setSystemButton(tView: TaTextView, systemButton: String, activity: TaRichActivity, buttonObject: TaKJsonObject?) {
        if (systemButton == "SEARCH") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_search").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "TRIBAR") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_dehaze").drawable().sizeDp(5).color(activity.actionBar().textColor))
            // The drawer is rebuilt on each TRIBAR call. The slider is null when the activity
            // layout has no R.id.slider, and then tapping the button does nothing.
            val slider = setUpHomeDrawer(activity, buttonObject)
            tView.setOnClickListener(View.OnClickListener { slider?.drawerLayout?.open() })
        } else if (systemButton == "ARCHIVE") {
            // ARCHIVE and ORGANIZE use five spaces instead of three and share the archive icon,
            // while COMPOSE reuses the ADD icon.
            tView.text("     ").setBackgroundDrawable(TaIcon.valueOf("icon_archive").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "ADD") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_add").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "DONE") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_done").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "EDIT") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_edit").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "PLAY") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_play").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "REDO") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_redo").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "SAVE") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_save").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "STOP") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_stop").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "UNDO") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_undo").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "PAUSE") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_pause").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "TRASH") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_trash").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "BOOKMARKS") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_bookmark").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "INFO_LIGHT") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_light").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "COMPOSE") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_add").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "REFRESH") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_refresh").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "ACTION") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_share").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "FLEXIBLE_SPACE") {
            // empty
        } else if (systemButton == "CAMERA") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_camera").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "CANCEL") {
            tView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_cancel").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else if (systemButton == "ORGANIZE") {
            tView.text("     ").setBackgroundDrawable(TaIcon.valueOf("icon_archive").drawable().sizeDp(5).color(activity.actionBar().textColor))
        } else {
            TaLog.w(TaSystemButton::class.java, "sysbutton not found")
        }
    }

    /**
     * Returns the slider whether or not buttonObject is null, so a TRIBAR button with no
     * configuration still opens the drawer the layout already has.
     */
    private fun setUpHomeDrawer(activity: TaRichActivity, buttonObject: TaKJsonObject?): MaterialDrawerSliderView? {
        val slider = activity.findViewById<MaterialDrawerSliderView>(R.id.slider)

        val inflater = LayoutInflater.from(activity)

        // Inflating with a null parent means the header's root layout_ attributes are not applied.
        val headerView = inflater.inflate(R.layout.team_header, null) as LinearLayout

        val backgroundLayout = headerView.findViewById<LinearLayout>(R.id.background_layout)
        val taImageView = TaImageView(activity).size(150, 150)

        // The image goes into background_layout before the title, so in that LinearLayout the
        // title appears below the 150x150 image, which has 125 top and 25 bottom padding.
        backgroundLayout.addView(taImageView.padding(0, 125, 0, 25))

        if (buttonObject != null) {
            // The header is attached to the slider only when this nested image object is present.
            // Without it, the title and click listener below still go onto a header that is never
            // shown.
            val jo = buttonObject.get("image").presence
            if (jo != null) {
                taImageView.imageUrl(jo.get("image").string)
                headerView.setBackgroundColor(TaUiColor.color(jo.get("backgroundColor").string))
                slider?.headerView = headerView
            }

            val bv = TaTextView(activity)
            val titleJsonObject = buttonObject.get("drawerTitle").presence

            if (titleJsonObject != null) {
                // The title needs its own nested object with text and color; if that object is
                // missing, no title view is added.
                bv.text(titleJsonObject.get("text").string).bold().fontSize(TaFontSize.subHeading()).padding(0, 0, 0, 10).color(TaUiColor.color(titleJsonObject.get("color").string))
                backgroundLayout.addView(bv)
            }

            // The url gates both the header click and the drawer items: without a url, any buttons
            // array is ignored and the slider keeps its existing items.
            val url = buttonObject.get("url").string
            if (url != null) {
                // A missing or non-boolean flag falls back to the non-Compose screen.
                val enableCompose = buttonObject.get("enableJetPackCompose").bool ?: false
                headerView.setOnClickListener(View.OnClickListener {
                    // Both branches start the page for url and then finish the current activity,
                    // so the new screen takes its place.
                    if (enableCompose) {
                        var i = Intent(activity, BaseActivity::class.java)
                        i.putExtra("ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL", url)
                        i.putExtra("ARGUMENT_NOT_ROOT_ACTIVITY", true)
                        activity.startActivityForResult(i, 0)
                        activity.finish()
                    } else {
                        val i = ComponentDetailScreen.intent(url)
                        activity.startActivityForResult(i, 0)
                        activity.finish()
                    }
                })

                val buttons = buttonObject.get("buttons").array

                if (buttons != null) {
                    // The header url is passed on as teamHomeUrl to each item's action.
                    initDrawerLayout(buttons, slider, activity, url)
                }
            }
        }
        return slider
    }

    /**
     * Does nothing when slider is null.
     */
    private fun initDrawerLayout(buttons: GJsonArray<out GJsonObject<*, *>>, slider: MaterialDrawerSliderView?, activity: TaRichActivity, teamHomeUrl: String) {
        if (slider != null) {
            val onClickMapping = HashMap<Int, View.OnClickListener>()
            // Removes every existing item first, so repeated setup does not stack duplicate
            // entries.
            slider.itemAdapter.removeRange(0, slider.itemAdapter.itemList.size())

            // The identifier is index - 1 but the click map key is index. For example, the third
            // button gets identifier 2 and key 3. The lookup below uses the position the slider
            // reports, so the keys must match those positions.
            var index = 1
            for (item in buttons) {
                val drawerItem = PrimaryDrawerItem()
                drawerItem.identifier = (index - 1).toLong()
                drawerItem.name = StringHolder(item.get("text").string)

                // The icon string is drawn as text in the MaterialIcons font from assets, and the
                // font is loaded again for each item that has an icon.
                val icon = item.get("icon").getString()
                if (icon != null) {
                    drawerItem.icon = ImageHolder(
                        IconicsDrawable(activity).iconText(
                            icon,
                            Typeface.createFromAsset(activity.assets, "fonts/MaterialIcons-Regular.ttf")
                        )
                    )
                }

                val isNewButton = item.get("newFlag").bool
                // A missing newFlag counts as false, so only items with newFlag set to true get
                // the white-on-pink NEW badge.
                if (isNewButton != null && isNewButton) {
                    drawerItem.badge = StringHolder("NEW")
                    val badgeStyle = BadgeStyle()
                    badgeStyle.textColor = ColorHolder.fromColor(Color.WHITE)
                    badgeStyle.color = ColorHolder.fromColor(TaUiColor.color("#EA2366"))
                    drawerItem.badgeStyle = badgeStyle
                }

                // The controller is read when the item is clicked, not when the drawer is built. A
                // missing controller, or a null result from Action.create, makes the click do
                // nothing.
                onClickMapping[index] = View.OnClickListener { view ->
                    val controller = item.get("controller").getString()
                    if (controller != null) {
                        val action = Action.create(controller, view)
                        // The item is serialized and parsed back into a TaJsonObject, so the
                        // action gets its own object built from the item's JSON text.
                        action?.execute(activity, TaJsonObject(item.toString()), teamHomeUrl)
                    }
                }

                slider.itemAdapter.add(drawerItem)
                index += 1
            }
            // A position with no listener in the map is ignored. Returning false does not consume
            // the click, so the drawer library goes on with its default handling.
            slider.onDrawerItemClickListener = { v, _, position ->
                val onClickListener = onClickMapping[position]
                if (onClickListener != null) onClickListener.onClick(v)
                false
            }
        }
    }
}
