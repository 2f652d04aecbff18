/*
 * Renders one list row as a chat poll from a JSON spec, rebuilding every view on each bind. The
 * row shows the title, subtitle, subsubtitle and footnote texts, an optional circular avatar, and
 * one row per entry of "options" inside a rounded white box. An option with a controller name,
 * taken from its own "controller" or from its "onClick" object, becomes a tappable button that
 * runs that controller through Action.create. An option without one becomes a result row with a
 * percentage, a progress bar and an optional check mark.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory

class CommentPoll(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity) {
    override val viewType: Int = R.id.listitem_ta_comment_poll
    override var spec: TaKJsonObject = spek

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {
            override fun update(item: TaJsonTemplate) {
                container.removeAllViews()


                val view = activity.layoutInflater.inflate(R.layout.template_chat_poll, null)
                container.addView(view)

                val dto = item.spec
                // Edit actions are attached to the whole inflated poll view here.
                setEditActions(dto, view)

                view.findViewById<TaTextView>(R.id.title).text(dto["title"].string).fontSize(TaFontSize.subHeading()).color(Color.BLACK)
                view.findViewById<TaTextView>(R.id.subtitle).text(dto["subtitle"].string).bold().color(Color.BLACK).fontSize(TaFontSize.html())
                view.findViewById<TaTextView>(R.id.subsubtitle).text(dto["subsubtitle"].string).fontSize(TaFontSize.html())
                view.findViewById<TaTextView>(R.id.footnote).text(dto["footnote"].string)

                dto["iconImage"].string?.let {
                    view.findViewById<TaImageView>(R.id.avatar_image_view).circularIconImageUrl(activity, it)
                }

                val poll_question_layout: LinearLayout = view.findViewById<LinearLayout>(R.id.poll_layout)

                // White fill with a grey outline frames the whole set of options.
                poll_question_layout.background = BorderFactory.createRoundedBorders(Color.WHITE, TaUiColor.color(R.color.md_grey_700), null)

                dto["options"].array?.let {
                    // The options list is cleared only when "options" is an array; otherwise the
                    // layout's own contents stay.
                    view.findViewById<LinearLayout>(R.id.poll_questions_view).removeAllViews()
                    for (option in it) {
                        // This is a var because a controller inside "onClick" replaces it below.
                        var controllerName = option["controller"].string
                        val onClick = option["onClick"].presence
                        // A controller inside "onClick" takes precedence over the option's own
                        onClick?.let {
                            it["controller"].string?.let {
                                controllerName = it
                            }
                        }
                        // A non-null controller name builds a clickable button row; a null name
                        // falls to the elvis branch, which builds a read-only result row.
                        controllerName?.let { action ->

                            val layout = LinearLayout(activity)
                            layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            // The params are assigned first so this cast to
                            // LinearLayout.LayoutParams holds.
                            val lparams: LinearLayout.LayoutParams = layout.layoutParams as LinearLayout.LayoutParams
                            // setMargins takes pixels, so this is 8 px above and below each
                            // button, not dp.
                            lparams.setMargins(0, 8, 0, 8)
                            // Inflating with a non-null root attaches the layout to it and returns
                            // that root. So poll_button_item is the same view as layout, and the
                            // border below lands on layout.
                            val poll_button_item = activity.layoutInflater.inflate(R.layout.poll_button_layout, layout)
                            poll_button_item.findViewById<TaTextView>(R.id.text).text(option["text"].string).fontSize(TaFontSize.html())?.color(TaUiColor.color(R.color.md_blue_A700))
                            poll_button_item.findViewById<TaTextView>(R.id.percentage).text(option["value"].string).fontSize(TaFontSize.html())?.color(Color.BLACK)
                            poll_button_item.background = BorderFactory.createRoundedBorders(Color.WHITE, TaUiColor.color(R.color.md_blue_A700), null)
                            // With an "onClick" object, the controller gets that object; otherwise
                            // it gets the option. For example,
                            // {"controller":"a","onClick":{"controller":"b"}} runs b with
                            // {"controller":"b"}.
                            layout.setOnClickListener { clicked ->
                                onClick?.let {
                                    Action.create(action, clicked)?.execute(activity, TaJsonObject(onClick))
                                } ?: Action.create(action, clicked)?.execute(activity, TaJsonObject(option))
                            }

                            view.findViewById<LinearLayout>(R.id.poll_questions_view).addView(layout)
                        }?:let{
                            val layout = activity.layoutInflater.inflate(R.layout.poll_result_layout, null)
                            view.findViewById<LinearLayout>(R.id.poll_questions_view).addView(layout)
                            layout.findViewById<TaTextView>(R.id.text).text(option["text"].string).fontSize(TaFontSize.html())?.color(Color.BLACK)

                            option["value"].string?.let { percent ->
                                layout.findViewById<TaTextView>(R.id.percentage).text(percent).fontSize(TaFontSize.html())?.color(Color.BLACK)
                                val progressBar: ProgressBar = layout.findViewById<ProgressBar>(R.id.progress_bar)
                                // The percent sign is stripped before parsing, so "45%" sets
                                // progress to 45. A value such as "45.5%" or "n/a" makes toInt
                                // throw NumberFormatException.
                                progressBar.progress = percent.replace("%", "").toInt()
                            }
                            option["selected"].bool?.let {
                                if (it) {
                                    // With the Material Icons font, the text "check_circle"
                                    // renders as a single check-circle glyph. A "selected" value
                                    // that is false or missing leaves the mark empty.
                                    layout.findViewById<TaTextView>(R.id.check_mark).text("check_circle").typeface(Ui.ttf("fonts/MaterialIcons-Regular.ttf")).fontSize(TaFontSize.h3())
                                }
                            }

                        }
                    }
                }

            }
        }


    }
}
