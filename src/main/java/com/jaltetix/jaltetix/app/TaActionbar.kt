/*
 * Builds an action bar from a JSON description. The constructor looks up views inside the
 * activity's actionbar_layout, then posts initFromJson on the UI thread with the activity's main
 * fragment. initFromJson reads the keys in a fixed order: text color first, so the title and
 * button builders that follow use it, then title, left button, right buttons, title image, bar
 * color and nav bar visibility. Text color and bar color are saved on the fragment, so a later
 * JSON that omits them reuses the fragment's values. Right buttons share one container, either as
 * the single reused rightButton or as a freshly inflated view per entry.
 */
package com.jaltetix.jaltetix.app

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaRichFragment
import com.jaltetix.jaltetix.app.view.TaSystemButton
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory

/**
 * The component's own view is an empty LinearLayout that is only hidden or shown; the visible
 * content lives in views found in the activity layout.
 */
class TaActionbar(activity: TaRichActivity, jsonObject: TaKJsonObject) : ComponentController(activity, LinearLayout(activity)) {
    /**
     * Every looked-up view is nullable. If the activity layout has no actionbar_layout, later
     * calls that go through these fields do nothing.
     */
    private val actionbarLayout : RelativeLayout? = activity.findViewById(R.id.actionbar_layout)
    private val title: TaTextView? = actionbarLayout?.findViewById(R.id.title_text_view)
    private val leftButtonLayout : LinearLayout? = actionbarLayout?.findViewById(R.id.left_button_layout)
    private val rightButtonsLayout : LinearLayout? = actionbarLayout?.findViewById(R.id.right_buttons_layout)

    /**
     * A single text view is reused as the right button. Both setRightButton variants restyle it
     * and re-add it, and hideRightButton and showRightButton toggle its visibility.
     */
    private val rightButton = TaTextView(context)
    /**
     * Right padding passed to padding() for text buttons and system buttons on the right side.
     */
    private val rightPadding = 13
    var textColor = Color.WHITE
    /**
     * Stays 0 until setBackgroundColor runs.
     */
    var backgroundColor : Int = 0

    init {
        // The fixed id lets this button be found by that id in the view tree.
        rightButton.id = R.id.form_submit_button
        Ui.run {
            // With no main fragment, nothing from the JSON is applied.
            activity.mainFragment?.let { initFromJson(jsonObject, it) }
        }
    }

    fun getRightButton(): TaTextView = rightButton

    fun getTitle() = title

    fun initFromJson(jsonObject: TaKJsonObject, fragment: TaRichFragment) {

        // If navTintColor is present, it becomes textColor and is stored on the fragment;
        // otherwise the fragment's stored value is used. This runs first because setTitle and the
        // button builders read textColor when they are called.
        jsonObject["navTintColor"].string?.let {
            setTextColor(it)
            fragment.actionbarTextColor = it
        } ?: setTextColor(fragment.actionbarTextColor)

        jsonObject["title"].string?.let { setTitle(it) }

        // navMenu wins. leftNavButton is read only when navMenu is absent.
        jsonObject["navMenu"].presence?.let {
            setLeftButton(it["title"].string , it)
        } ?:
        jsonObject["leftNavButton"].presence?.let {
            setLeftButton(it["title"].string , it)
        }

        // Both right-side keys clear the container first. When both are present, rightNavButtons
        // runs second and replaces the single button.
        jsonObject["rightNavButton"].presence?.let {
            removeRightButtons()
            setRightButton(it["title"].string , it)
        }
        jsonObject["rightNavButtons"].array?.let {
            removeRightButtons()
            for (value in it) {
                addRightButton(value["title"].string , value)
            }
        }

        // A drawable asset is tried first; the string form is used only when no asset resolves.
        jsonObject["titleImage"].imageAsset?.let { addTitleImage(it) } ?: jsonObject["titleImage"].string?.let { addTitleImage(it) }

        // One parsed color is applied to the nav bar, the bar layout, the fragment, the collapsing
        // toolbar scrim, the coordinator layout and the root layout. Without barColor, the
        // fragment's earlier color is reapplied to the same views but not saved again.
        jsonObject["barColor"].string?.let { actionbarColor ->
            activity.navBar.setBackgroundDrawable(ColorDrawable(TaUiColor.color(actionbarColor)))
            setBackgroundColor(TaUiColor.color(actionbarColor))
            fragment.actionbarColor = TaUiColor.color(actionbarColor)
            activity.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.setContentScrimColor(TaUiColor.color(actionbarColor))
            activity.findViewById<CoordinatorLayout>(R.id.root_coordinator_layout)?.setBackgroundColor(TaUiColor.color(actionbarColor))
            activity.findViewById<ConstraintLayout>(R.id.root_layout)?.setBackgroundColor(TaUiColor.color(actionbarColor))
        } ?: fragment.actionbarColor?.let {
            activity.navBar.setBackgroundDrawable(ColorDrawable(it))
            setBackgroundColor(it)
            activity.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.setContentScrimColor(it)
            activity.findViewById<CoordinatorLayout>(R.id.root_coordinator_layout)?.setBackgroundColor(it)
            activity.findViewById<ConstraintLayout>(R.id.root_layout)?.setBackgroundColor(it)
        }

        // Every branch hides this component's view and the support action bar. hideNavBar true
        // also collapses the AppBarLayout and removes the CollapsingToolbarLayout from layout.
        jsonObject["hideNavBar"].bool?.let {
            activity.supportActionBar?.let { actionBar ->
                if (it) {
                    setInvisible()
                    actionBar.hide()
                    activity.findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)

                    activity.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).visibility = View.GONE
                } else {
                    setInvisible()
                    actionBar.hide()
                }
            }
        } ?: run {
            setInvisible()
            activity.supportActionBar?.hide()
        }
    }

    /**
     * Shows the image at a fixed 125 by 35 size in place of the title text.
     */
    fun addTitleImage(drawable: Drawable) {
        actionbarLayout?.findViewById<TaImageView>(R.id.title_image_view)?.size(125, 35)?.setImageDrawable(drawable)
        title?.visibility = View.GONE
    }

    fun addTitleImage(url: String) {
        actionbarLayout?.findViewById<TaImageView>(R.id.title_image_view)?.size(125, 35)?.imageUrl(activity, url)
        title?.visibility = View.GONE
    }

    /**
     * Colors the title with the current textColor, so the color must be set before this call to
     * take effect.
     */
    fun setTitle(text: String) {
        title?.text(text)?.bold()?.gravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)?.color(textColor)?.fontSizeDP(TaFontSize.heading())
        title?.visibility = View.VISIBLE
    }

    /**
     * Text-only path: uppercases the text, styles it, and adds rightButton to the container. It
     * returns the same shared view.
     */
    fun setRightButton(text: String): TaTextView{
        rightButton.text(text.uppercase())
                .padding(0, 0, rightPadding, 0)
                .bold()
                .gravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                .fontSizeDP(TaFontSize.content())
                .layoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .color(textColor)

        rightButtonsLayout?.addView(rightButton)
        return rightButton
    }

    /**
     * Inflates a new button for each call, so several can sit side by side. A system button wins,
     * then an icon, then text. The returned layout is already added to rightButtonsLayout.
     */
    fun createRightButton(text: String?, jsonObject: TaKJsonObject) : View{

        val inflater = LayoutInflater.from(activity)
        val layout = inflater.inflate(R.layout.system_button_layout, null)
        val button = layout.findViewById<TaTextView>(R.id.button)
                .text("   ")
                .gravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                .fontSizeDP(TaFontSize.subHeading())
                .margin(0, 0, 5, 0)
        // Stays null unless the icon branch runs; text is applied only when it is still null.
        var icon: TaTextView? = null
        jsonObject["systemButton"].string?.let { systemButtonName->
            TaSystemButton.setSystemButton(button, systemButtonName, activity, jsonObject)
            button.padding(0, 0, rightPadding, 0).fontSizeDP(TaFontSize.heading())
        } ?: run {
            jsonObject["icon"].presence?.let {
                val iconName = it["material"].string
                button.background = getIcon(activity, iconName, textColor)
                // The icon is a square one sixteenth of the window width. For example, 1080 / 16
                // gives 67 after integer division.
                button.size(Length.windowWidth()/16, Length.windowWidth()/16)
                icon = button.margin(0, 5, 3, 0)
            }
            if(icon == null && text != null) {
                button.text(text.uppercase())
                        .padding(0, 0, rightPadding, 0)
                        .bold()
                        .layoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
                        .fontSizeDP(TaFontSize.content())
                        .color(textColor)
                // iconFont is read only on the text path. It swaps in a typeface chosen by
                // FontSelector and enlarges the text.
                jsonObject["iconFont"].string?.let {
                    button.typeface(FontSelector().selectFont(it, activity))
                            .fontSizeDP(TaFontSize.subHeading())
                }
            }
        }
        //optional hint
        jsonObject["tooltip"].presence?.let {
            val hint = TaJsonObject(it)
            attachHint(hint, button)
        }
        //optional accessibility title
        jsonObject["title"].string?.let {
            button.contentDescription = it
        }

        // The badge is filled only for counts above 0. Zero or negative counts leave the badge
        // view as inflated.
        jsonObject["badge"].int?.let {
            if( it > 0){
                val badge = layout.findViewById<TaTextView>(R.id.badge)
                badge.text(""+it).background = BorderFactory.createRoundedBorders(Color.RED, Color.RED, 20F)
            }
        }
        rightButtonsLayout?.addView(layout)
        return layout
    }

    /**
     * removeAllViews runs only when the container has children.
     */
    fun removeRightButtons() {
        rightButtonsLayout?.let {
            if(it.childCount>0) {
                rightButtonsLayout.removeAllViews()
            }
        }
    }

    /**
     * Hides the right button while showing the progress indicator; showRightButton reverses both.
     */
    fun hideRightButton() {
        Ui.run {
            Ui.run { activity.genericProgressIndicator.showProgress() }
            rightButton.visibility = View.GONE
        }
    }

    fun showRightButton() {
        Ui.run {
            Ui.run { activity.genericProgressIndicator.hideProgress() }
            rightButton.visibility = View.VISIBLE
        }
    }

    /**
     * Configures the shared rightButton: a system button, else a material icon, else text. The
     * icon branch applies only when a material name is present.
     */
    fun setRightButton(text: String?, jsonObject: TaKJsonObject){
        jsonObject["systemButton"].string?.let { systemButtonName->
            rightButton.text("    ")
                    .gravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                    .fontSizeDP(TaFontSize.subHeading())
                    .layoutParams(LinearLayout.LayoutParams(Ui.dimen(R.dimen.system_button_width), Ui.dimen(R.dimen.system_button_width)))
                    .margin(0, 0, 5, 0)
            TaSystemButton.setSystemButton(rightButton, systemButtonName, activity, jsonObject)
            attachClickController(jsonObject, rightButton)
        } ?: run {
            // Set when the icon path succeeds, so the text fallback is skipped.
            var attached = false
            jsonObject["icon"].presence?.let {
                val iconName = it["material"].string
                if(iconName != null){
                    rightButton.background = getIcon(activity, iconName, textColor)
                    rightButton.size(Length.windowWidth()/16, Length.windowWidth()/16)
                    rightButton.margin(0, 5, 3, 0)
                    attachClickController(jsonObject, rightButton)
                    attached = true
                }
            }
            if(!attached && text != null) {
                // setRightButton(text) adds rightButton to the container and returns it, and the
                // click controller then attaches to it.
                attachClickController(jsonObject, setRightButton(text))
            }
        }
        //optional hint
        jsonObject["tooltip"].presence?.let {
            val hint = TaJsonObject(it)
            attachHint(hint, rightButton)
        }
        //optional accessibility title
        jsonObject["title"].string?.let {
            rightButton.contentDescription = it
        }
        // On the text path, rightButton already has a parent from setRightButton(text). Detaching
        // it first avoids the exception addView throws for a child that already has a parent.
        if (rightButton.parent != null)
            (rightButton.parent as ViewGroup).removeView(rightButton)

        rightButtonsLayout?.addView(rightButton)
    }

    /**
     * The click controller is attached to the whole inflated layout, not to the inner text view.
     */
    fun addRightButton(text: String?, jsonObject: TaKJsonObject) {
        val layout = createRightButton(text, jsonObject)
        attachClickController(jsonObject, layout)
    }

    /**
     * The left button is a fixed view in the layout that is restyled in place and never added.
     * Unlike the right side, the icon branch sets attached even when the material name is missing.
     */
    fun setLeftButton(text: String?, jsonObject: TaKJsonObject){
        val leftButton = actionbarLayout?.findViewById<TaTextView>(R.id.left_button_text_view)
        jsonObject["systemButton"].string?.let { systemButtonName->
            leftButton?.let {
                TaSystemButton.setSystemButton(it, systemButtonName, activity, jsonObject)
                it
                        .gravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                        ?.fontSizeDP(TaFontSize.subHeading())
                        ?.layoutParams(LinearLayout.LayoutParams(Ui.dimen(R.dimen.system_button_width), Ui.dimen(R.dimen.system_button_width)))
                attachClickController(jsonObject, it)
            }
        } ?: run {
            var attached = false
            jsonObject["icon"].presence?.let {
                val iconName = it["material"].string
                leftButton?.background = getIcon(activity, iconName, textColor)
                leftButton?.size(Length.windowWidth()/16, Length.windowWidth()/16)
                leftButton?.margin(0, 5, 3, 0)
                leftButton?.let { button -> attachClickController(jsonObject, button) }
                attached = true
            }
            if(!attached && text != null) {
                leftButton?.text(text.uppercase())
                        ?.bold()
                        ?.gravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                        ?.fontSizeDP(TaFontSize.content())
                        ?.color(textColor)
                leftButton?.let { attachClickController(jsonObject, it)}
            }
        }
        //optional accessibility title
        jsonObject["title"].string?.let {
            leftButton?.contentDescription = it
        }
        //optional hint
        jsonObject["tooltip"].presence?.let { presence ->
            leftButtonLayout?.let { attachHint(TaJsonObject(presence), it) }
        }
    }

    /**
     * Only stores the parsed color. Views that were already styled keep their old color until they
     * are styled again.
     */
    fun setTextColor(actionBarTextColor: String) {
        this.textColor = TaUiColor.color(actionBarTextColor)
    }

    fun setBackgroundColor(color: Int?) {
        // A null color throws NullPointerException here, before the layout is touched.
        backgroundColor = color!!
        actionbarLayout?.setBackgroundColor(color)
    }

    fun setInvisible() {
        // Hides only this controller's own LinearLayout; actionbarLayout keeps its visibility.
        view().visibility = View.GONE
    }

    fun setVisible() {
        view().visibility = View.VISIBLE
    }

    /**
     * Narrows the return type. The cast holds because the constructor passes a LinearLayout to the
     * superclass.
     */
    override fun view(): LinearLayout {
        return super.view() as LinearLayout
    }
}
