/*
 * Backs a form field that lets the user pick a date in a DatePickerDialog, shows it as yyyy-MM-dd
 * text, and keeps the same date as epoch seconds for JSON logic. initFromJson sets up the dialog
 * from the JSON keys and opens it on a tap. onDateSet writes the picked date back and recomputes
 * the seconds. getJsonLogicValue hands those seconds out, and updateValue turns incoming seconds
 * back into displayed text.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class date(context: TaRichActivity) : TextInputField(context, R.layout.form_text_input_border_layout), DatePickerDialog.OnDateSetListener {

    /**
     * Date shown in the field, replaced by the JSON value or by the dialog's selection.
     */
    private var dateString = "01/01/1980"
    /**
     * Epoch seconds as a decimal string. It stays null until a value is set, so getJsonLogicValue
     * falls back to its default and updateValue ignores input.
     */
    private var dooubleString:String? = null
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        view.findViewById<TaTextView>(R.id.chevron_view).visibility = View.GONE

        val calendar = Calendar.getInstance()

        // The dialog opens on today's date, whatever the stored value is.
        val dpd = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        jsonObject["birthdate"].getBool()?.let {
            dpd.showYearPickerFirst(it)
        }

        // minDate must match yyyy-MM-dd, or parse throws a ParseException that is not caught here.
        jsonObject["minDate"].getString()?.let {
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            val date: Date = formatter.parse(it)
            val cal: Calendar = Calendar.getInstance()
            cal.time = date
            dpd.setMinDate(cal)
        }


        jsonObject["maxDate"].getString()?.let {
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            val date: Date = formatter.parse(it)
            val cal: Calendar = Calendar.getInstance()
            cal.time = date
            dpd.setMaxDate(cal)
        }


        // The click listener is attached when readonly is false or missing. When readonly is true,
        // nothing opens the dialog.
        jsonObject["readonly"].getBool()?.let {
            if(!it) editText.setOnClickListener {
                dpd.show(activity.supportFragmentManager, "test")
            }
        }?:run {
            editText.setOnClickListener {
                dpd.show(activity.supportFragmentManager, "test")
            }
        }

        // The field cannot take focus, so no keyboard appears and the only way in is the click
        // that opens the picker.
        editText.isFocusable = false
        editText.isCursorVisible = false

        // Without a value the text is cleared and dooubleString stays null.
        jsonObject["value"].getString()?.let {
            dateString = it
            editText.text(dateString)
            setDoubleString()
        }?:run {
            editText.text("")
        }

        jsonObject["valueIf"].getPresence()?.let {
            valueIfObject = TaJsonObject(it)
        }
    }

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear counts from zero. For example, 2024, 2, 5 becomes "2024-03-05".
        dateString = "${year}-${(monthOfYear+1).toString().padStart(2,'0')}-${dayOfMonth.toString().padStart(2,'0')}"
        setDoubleString()
        editText.text(dateString)

    }

    // Stores the current date as epoch seconds
    private fun setDoubleString(){
        val formatter = SimpleDateFormat("yyyy-MM-dd hh:mm")
        // A time is appended so the text matches the pattern. The result is midnight in the
        // device's default time zone.
        val locDate: Date = formatter.parse("$dateString  00:00")!!
        // Milliseconds are divided by 1000.0, so 86400000 becomes "86400.0".
        dooubleString = (locDate.time / 1000.0).toString()
    }

    override fun getJsonLogicValue(): String {
        if(dooubleString != null) return dooubleString.toString()

        // The default is midnight on 1980-01-01, local time. It is cached so that later calls
        // return the same string.
        val date = SimpleDateFormat("yyyy-MM-dd hh:mm").parse("1980-01-01 00:00")
        val dooubleString = (date!!.time / 1000.0).toString()
        this.dooubleString = dooubleString
        return this.dooubleString.toString()
    }

    override fun updateValue(newValue: String) {
        if(dooubleString == null) return
        // Equal input leaves the displayed text untouched.
        if(!dooubleString!!.contentEquals(newValue)){

            dooubleString = newValue
            // toLong drops the fraction, so "86400.5" becomes 86400 seconds, which is 86400000 ms.
            val date = Date(newValue.toDouble().toLong()*1000)

            @SuppressLint("SimpleDateFormat")
            val display = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH)
            // Date.toString output is parsed back into a Date so that it can be reformatted as
            // yyyy-MM-dd.
            val convertedDate = display.parse(date.toString())

            @SuppressLint("SimpleDateFormat")
            val displayDate = SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)

            dateString = displayDate.format(convertedDate!!)

            editText.text(dateString)
            // The field's textWatcher is replaced with one that does nothing.
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                }
                override fun afterTextChanged(editable: Editable) {
                }
            }

        }

    }


}
