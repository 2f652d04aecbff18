/*
 * Builds list rows with no leading image, and renders each row from keys in a JSON spec.
 * createHolder returns a binding holder whose update rebuilds the row each time it is called. It
 * clears the container, inflates the row layout, adds a title, a check view, a subtitle and a
 * sub-subtitle to the noImageLayout column, and appends an arrow layout. Each spec key then turns
 * one part on or off: checkmark, title, subtitle, badge, subsubtitle, newFlag, accessoryType and
 * controller. Clicks on the title or the check view are passed to the row, whose listener runs the
 * controller action.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize

class BasicIconNoImage(spek: TaKJsonObject, val activity: TaRichActivity)
    : TaJsonTemplate(spek, activity) {

    override val viewType: Int = R.id.listitem_ta_basic_no_image
    /**
     * The spec starts as the constructor's spek, but update reads the spec of the item it is given
     * rather than this field.
     */
    override var spec: TaKJsonObject = spek

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {
            override fun update(item: TaJsonTemplate) {
                // Every update adds a freshly inflated row to the container, so the old views must
                // be removed first; otherwise rows would pile up each time the holder is reused.
                container.removeAllViews()
                val view = activity.layoutInflater.inflate(R.layout.template_listitem_basic_no_image, null) as RelativeLayout

                container.addView(view)

                // Uses the spec of the bound item, so one holder can render any item passed to
                // update.
                val spec = item.spec
                setEditActions(spec, view)

                val checkTextView = CheckedTextView(activity);
                val title = TaTextView(activity)

                val subtitle = TaTextView(activity)
                val subsubtitle = TaTextView(activity)
                val inflaters =  LayoutInflater.from(activity);
                val select_arrow_layout = inflaters.inflate(R.layout.select_arrow_layout,null) as RelativeLayout;

                // The order of these addView calls sets the child order in the column: title,
                // check view, subtitle, then sub-subtitle.
                view.findViewById<LinearLayout>(R.id.noImageLayout).addView(title)
                view.findViewById<LinearLayout>(R.id.noImageLayout).addView(checkTextView)
                view.findViewById<LinearLayout>(R.id.noImageLayout).addView(subtitle)
                view.findViewById<LinearLayout>(R.id.noImageLayout).addView(subsubtitle)
                // The text view gets blank text, and the arrow icon is drawn as its background.
                select_arrow_layout.findViewById<TaTextView>(R.id.arrow_text_view).text("     ").setBackgroundDrawable(TaIcon.valueOf("icon_right_arrow").drawable().sizeDp(3).color(Color.BLACK))

                view.addView(select_arrow_layout)


                // By default the check view is hidden and the title is shown; a non-null checkmark
                // swaps the two.
                checkTextView.visibility = View.GONE

                title.visibility = View.VISIBLE
                // There are three cases. If checkmark is null, the plain title is used. If it is
                // false, the title is hidden and the check view shows with no text and no styling.
                // If it is true, the check view shows as a bold, checked, full-width line labelled
                // with the title.
                val checkvalue = spec["checkmark"].bool
                if (null != checkvalue) {
                    title.visibility = View.GONE
                    checkTextView.visibility = View.VISIBLE
                    if (checkvalue) {

                        checkTextView.isChecked = true
                        var fillParent    = LinearLayout.LayoutParams.MATCH_PARENT
                        var  wrapContents  = LinearLayout.LayoutParams.WRAP_CONTENT
                        var paramsObject  = LinearLayout.LayoutParams( fillParent,wrapContents)
                        checkTextView.layoutParams = paramsObject

                        checkTextView.setTypeface(Typeface.DEFAULT_BOLD)
                        checkTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,TaFontSize.subHeading() )
                        checkTextView.setTextColor(Color.BLACK)
                        checkTextView.setCheckMarkDrawable(R.drawable.ic_check_black_48dp)
                        // Passes the tap on to the row, so the controller listener set at the end
                        // of update handles it.
                        checkTextView.setOnClickListener {
                            view.callOnClick()
                        }
                        val titlevalue = spec["title"].string
                        if (null != titlevalue) {
                            checkTextView.text = titlevalue
                        }

                    }
                }
                // This runs in every case, so the title gets its text and style even when it is
                // hidden behind the check view.
                title.text(spec["title"].string).bold().fontSize(TaFontSize.subHeading()).color(Color.BLACK)
                title.setOnClickListener {
                    view.callOnClick()
                }

                // A null or empty subtitle removes its view from the column so it takes no space;
                // a non-empty one is shown at content size.
                val subtitleString = spec["subtitle"].string
                if (null != subtitleString) {
                    if (!subtitleString.contentEquals("")) {
                        subtitle.text(subtitleString).fontSize(TaFontSize.content()).color(Color.BLACK)
                    } else {
                        view.findViewById<LinearLayout>(R.id.noImageLayout).removeView(subtitle)
                    }
                } else {
                    view.findViewById<LinearLayout>(R.id.noImageLayout).removeView(subtitle)
                }


                // The star starts hidden. It is shown only when the badge text exactly equals one
                // of two fixed strings, including the trailing space: the first gives a yellow
                // favorite icon and the second a red bookmark icon. Any other text keeps it
                // hidden.
                val new_flag_View = view.findViewById<TaTextView>(R.id.favorite_star)
                new_flag_View.visibility = View.GONE
                        val map = spec["badge"].presence
                        if (null != map) {
                            val textvalue = map["text"].string
                            if (null != textvalue) {
                                if (textvalue.contentEquals("\ue050 ")) {
                                    view.findViewById<TaTextView>(R.id.favorite_star).text("    ").margin(0,5,0,0).fontSize(TaFontSize.h2()).setBackgroundDrawable(TaIcon.valueOf("icon_favorite").drawable().sizeDp(3).color(Color.YELLOW))

                                    view.findViewById<TaTextView>(R.id.favorite_star).visibility =  View.VISIBLE

                                }else if(textvalue.contentEquals("\ue073 ")) {
                                    view.findViewById<TaTextView>(R.id.favorite_star).text("    ").margin(0,5,0,0).fontSize(TaFontSize.h2()).setBackgroundDrawable(TaIcon.valueOf("icon_bookmark").drawable().sizeDp(3).color(Color.RED))

                                    view.findViewById<TaTextView>(R.id.favorite_star).visibility =  View.VISIBLE

                                }
                                else {
                                    view.findViewById<TaTextView>(R.id.favorite_star).visibility = View.GONE
                                }

                            }
                        }

                // Unlike the subtitle, a null subsubtitle keeps its view in the column and just
                // sets empty text.
                val subsubtitlevalue = spec["subsubtitle"].string
                if (null != subsubtitlevalue) {
                    subsubtitle.text(subsubtitlevalue).fontSize(TaFontSize.content()).color(Color.BLACK)
                } else {
                    subsubtitle.text("")

                }

                // If newFlag is true, the flag image is shown with its drawable; if it is false or
                // null, the image is hidden.
                val newFlagvalue = spec["newFlag"].bool
                if (null != newFlagvalue) {
                    if (newFlagvalue) {
                        view.findViewById<TaImageView>(R.id.new_flag_view).visible(true).bg(R.drawable.list_item_new_flag)
                    } else {
                        view.findViewById<TaImageView>(R.id.new_flag_view).visible(false)
                    }
                } else {
                    view.findViewById<TaImageView>(R.id.new_flag_view).visible(false)

                }

                // The arrow stays hidden unless accessoryType is exactly "chevron".
                select_arrow_layout.visibility = View.GONE
                val accessoryTypeValue = spec["accessoryType"].string
                if(null != accessoryTypeValue) {
                    if(accessoryTypeValue.contentEquals("chevron")) {
                        select_arrow_layout.visibility = View.VISIBLE
                    }
                }
                // With no controller string, no row click listener is set here.
                val controllerString = spec["controller"].string
                if (null != controllerString) {
                    // Each click creates a fresh Action from the controller string and the clicked
                    // view. If create returns null the click is ignored; otherwise the action runs
                    // with the activity and a TaJsonObject built from the spec.
                    view.setOnClickListener { v ->
                        var action = Action.create(controllerString, v);
                        action?.execute(activity, TaJsonObject(spec))

                    }
                }
            }


        }
    }


}
