/*
 * Datetime shows a caption over a tappable date and time row and submits their text as one "date
 * time" string. A tap on the row or on either text opens a date picker first. Its onDateSet writes
 * the date and then opens the time picker, whose onTimeSet writes the time. Optional minDate and
 * maxDate bound the date picker, and a JSON value pre-fills both texts by splitting at a space.
 * getValue rebuilds the string from whatever the two text views currently show.
 */
package com.jaltetix.jaltetix.component.controller.form.type

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.form.FormScreen
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class Datetime(activity: FormScreen) : SubmittableFieldController(activity, LinearLayout(activity)),
    DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * The base controller's view is created as a LinearLayout, so this cast holds.
     */
    private val layout = view() as LinearLayout
    /**
     * The inflated row supplies date_text_view, time_text_view and arrow_text_view, which every
     * method here looks up by id.
     */
    private var contentLayout = LayoutInflater.from(activity)
        .inflate(R.layout.date_time_arrow_layout, null) as RelativeLayout
    /**
     * Set in initFromJson and shown from onDateSet, so it must be initialised before any date is
     * picked.
     */
    private lateinit var timeDialog: TimePickerDialog
    override fun initFromJson(jsonObject: TaKJsonObject) {
        TaLog.e(javaClass, "the date time : \n " + jsonObject)
        super.initFromJson(TaJsonObject(jsonObject))
        layout.run {
            setPadding(Ui.dimen(R.dimen.form_padding), Ui.dimen(R.dimen.form_padding), 0, Ui.dimen(R.dimen.form_padding))
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)

            val caption = TaTextView(context)
            caption.text(jsonObject["caption"].string)
                .fontSize(TaFontSize.subHeading())
            addView(caption)

            // Both pickers open on the current moment; the time picker gets the current hour with
            // minute 0.
            val calender: Calendar = Calendar.getInstance()
            val hour: Int = calender.get(Calendar.HOUR_OF_DAY)

            // The listener is this controller, which routes the chosen date into onDateSet.
            val datePickerDialog: DatePickerDialog = DatePickerDialog.newInstance(
                this@Datetime,
                calender.get(Calendar.YEAR),
                calender.get(Calendar.MONTH),  // Initial month selection
                calender.get(Calendar.DAY_OF_MONTH) // Inital day selection
            )
            // Bounds must use the "yyyy-MM-dd HH:mm" pattern; the parsed moment becomes the
            // earliest date that can be picked.
            jsonObject["minDate"].string?.let {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val mydate: Date = sdf.parse(it)
                val cobj: Calendar = Calendar.getInstance()
                cobj.time = mydate
                datePickerDialog.minDate = cobj
            }

            jsonObject["maxDate"].string?.let {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val mydate: Date = sdf.parse(it)
                val cobj: Calendar = Calendar.getInstance()
                cobj.time = mydate
                datePickerDialog.maxDate = cobj
            }
                // The final false requests 12-hour mode, though onTimeSet still writes hourOfDay
                // on a 0 to 23 scale.
                timeDialog = TimePickerDialog.newInstance(
                    this@Datetime,
                    hour,
                    0,
                    false
                )

                // The row is added below the caption because the layout is vertical.
                addView(contentLayout)
                contentLayout.setOnClickListener {
                    datePickerDialog.show(activity.supportFragmentManager, "test")
                }

            // A value such as a date part and a time part joined by one space is split so that the
            // first piece fills the date text and the second the time text.
            jsonObject["value"].string?.let {
                it.split(" ").let { list ->
                    contentLayout.findViewById<TaTextView>(R.id.date_text_view).run {
                        text(list[0])
                    }
                    contentLayout.findViewById<TaTextView>(R.id.time_text_view).run {
                        text(list[1])
                    }
                }
            }


                // date view
                contentLayout.findViewById<TaTextView>(R.id.date_text_view).run {
                    // Both text views share this styling and differ only in left padding, which
                    // separates time from date.
                    fontSize(TaFontSize.h2())
                        .padding(0, 5, 0, 0)
                        .color(Color.BLACK)
                        .setOnClickListener {
                            datePickerDialog.show(activity.supportFragmentManager, "test")
                        }
                }
                contentLayout.findViewById<TaTextView>(R.id.time_text_view).run {
                    fontSize(TaFontSize.h2())
                        .padding(10, 5, 0, 0)
                        .color(Color.BLACK)
                        .setOnClickListener {
                            // Tapping the time also starts with the date picker, so the time can
                            // only be changed after picking a date again.
                            datePickerDialog.show(activity.supportFragmentManager, "test")
                        }
                }

            // Spaces give the text view width so the arrow drawable set as its background is
            // visible.
            contentLayout.findViewById<TaTextView>(R.id.arrow_text_view).run {
                text("     ")
                    .setBackgroundDrawable(TaIcon.valueOf("icon_right_arrow").drawable().sizeDp(3).color(Color.BLACK))
            }
        }
    }

    /**
     * The result is the date text, one space and the time text, so it matches the form that
     * initFromJson splits.
     */
    override fun getValue(): String {
        val dateTime = StringBuilder()
        dateTime.append(
            contentLayout.findViewById<TaTextView>(R.id.date_text_view).text
        )
        dateTime.append(" ")
        dateTime.append(
            contentLayout.findViewById<TaTextView>(R.id.time_text_view).text
        )
        return dateTime.toString()

    }

    /**
     * The second parameter is unused, so only hours and minutes are kept.
     */
    override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        // Only minutes are zero-padded: hour 9 and minute 5 give "9:05", and hour 14 and minute 30
        // give "14:30".
        val text = "$hourOfDay:${minute.toString().padStart(2, '0')}"
        contentLayout.findViewById<TaTextView>(R.id.time_text_view).run {
            text(text)
        }
        // The returned string is not stored, so this call changes no state.
        getValue()
    }

    override fun onDateSet(
        view: DatePickerDialog,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        // monthOfYear is zero-based, so month index 2 and day 5 give a text ending in "-03-05".
        val text =
            "$year-${(monthOfYear + 1).toString().padStart(2, '0')}-${
                dayOfMonth.toString().padStart(2, '0')
            }"
        contentLayout.findViewById<TaTextView>(R.id.date_text_view).run {
            text(text)
        }
        // Chaining the time picker here makes date and time a single two-step pick.
        timeDialog.show(activity.supportFragmentManager, "test2")
    }
}
