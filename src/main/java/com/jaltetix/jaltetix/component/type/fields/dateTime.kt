/*
 * Backs a form field for a date plus a time. A tap opens a DatePickerDialog, onDateSet stores the
 * date and then opens a MaterialTimePicker, and confirming the time writes "date time" text and
 * recomputes the epoch seconds. initFromJson must run first because it builds the time picker and
 * sets the bounds, the readonly behaviour, the initial value and a watcher. updateValue goes the
 * other way, splitting the output of Date.toString into date and time strings. getJsonLogicValue
 * returns the cached seconds or a fixed default.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class dateTime(context: TaRichActivity) : TextInputField(context, R.layout.form_text_input_border_layout), DatePickerDialog.OnDateSetListener {


    /**
     * The picker is built in initFromJson, and onDateSet uses it, so a date chosen before
     * initialization would throw.
     */
    private lateinit var timeDialog: MaterialTimePicker
    private var timeString = "00:00"
    private var dateString = "1980-01-01"
    /**
     * Epoch seconds as a decimal string, or null until a value has been set or read.
     */
    private var dooubleString:String? = null

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        view.findViewById<TaTextView>(R.id.chevron_view).visibility = View.GONE

        val calendar = Calendar.getInstance()
        // The current hour is the time picker's starting hour, and its minute starts at 0.
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)

        val dpd = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        jsonObject["minDate"].getString()?.let {
            // Bounds may carry a time or not. For example, "2024-03-05" becomes "2024-03-05 00:00"
            // before parsing.
            val date: Date = SimpleDateFormat("yyyy-MM-dd hh:mm").parse(if(it.contains(":")) it else "$it 00:00")
            val cal: Calendar = Calendar.getInstance()
            cal.time = date
            dpd.setMinDate(cal)
        }


        jsonObject["maxDate"].getString()?.let {
            val date: Date = SimpleDateFormat("yyyy-MM-dd hh:mm").parse(if(it.contains(":")) it else "$it 00:00")
            val cal: Calendar = Calendar.getInstance()
            cal.time = date
            dpd.setMaxDate(cal)
        }

        // The picker uses a 12-hour face with keyboard entry.
        timeDialog = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_12H)
            .setHour(currentHour)
            .setMinute(0)
            .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
            .build()
        timeDialog.addOnPositiveButtonClickListener {
            // The hour is not padded, so hour 9 and minute 5 give "9:05".
            timeString = "${timeDialog.hour}:${timeDialog.minute.toString().padStart(2,'0')}"
            editText.text("$dateString $timeString")
            setDoubleString()
            value
        }


        // The click listener is attached when readonly is false or missing. When readonly is true,
        // nothing opens the dialogs.
        jsonObject["readonly"].getBool()?.let {
            if(!it) editText.setOnClickListener {
                dpd.show(activity.supportFragmentManager, "test")
            }
        }?:run {
            editText.setOnClickListener {
                dpd.show(activity.supportFragmentManager, "test")
            }
        }

        // The field cannot take focus, so no keyboard appears and taps only open the pickers.
        editText.isFocusable = false
        editText.isCursorVisible = false

        jsonObject["value"].getString()?.let {
            // "2024-03-05 14:30" fills both parts, while "2024-03-05" resets the time to 00:00. An
            // empty string keeps the defaults but still writes the text and the seconds.
            val ts = it.split(" ")
            if(ts.size > 1){
                dateString = ts[0]
                timeString = ts[1]
            }else if (!ts[0].isNullOrEmpty()){
                dateString = ts[0]
                timeString = "00:00"
            }
            editText.text("$dateString $timeString")
            setDoubleString()
        }

        jsonObject["valueIf"].getPresence()?.let {
            valueIfObject = TaJsonObject(it)
        }

        // After each text change the embedded form re-evaluates its valueIf rules, so fields that
        // depend on this one follow it.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                embeddedForm?.updateValuesIf()

            }
        }

    }


    override fun getJsonLogicValue(): String {
        if(dooubleString != null) return dooubleString.toString()

        // The default is midnight on 1980-01-01, local time, cached for later calls.
        val date = SimpleDateFormat("yyyy-MM-dd hh:mm").parse("1980-01-01 00:00")
        val dooubleString = (date!!.time / 1000.0).toString()
        this.dooubleString = dooubleString
        return this.dooubleString.toString()
    }

    override fun updateValue(newValue: String) {
        // The new seconds are stored before parsing, so getJsonLogicValue returns them even when
        // the display cannot be rebuilt.
        dooubleString = newValue
        val date = Date(newValue.toDouble().toLong()*1000)

        try {
            val convertedDate = parseDate(date)
            convertedDate?.let {
                // Tokens follow Date.toString. For example, "Tue Mar 05 14:30:00 GMT 2024" gives
                // "2024-03-05" and "14:30", with the seconds cut off at the last colon.
                val s = it.toString().split(" ")
                dateString = "${s[5]}-${monthConvert(s[1])}-${s[2]}"
                timeString = s[3].subSequence(0,s[3].lastIndexOf(":")).toString()
                editText.text("$dateString $timeString")
                // The field's textWatcher is replaced with one that does nothing.
                textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) { }
                    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) { }
                    override fun afterTextChanged(editable: Editable) { }
                }
            }
        }catch (e: StackOverflowError){
            // A StackOverflowError is only logged to Crashlytics, and the text keeps its previous
            // value.
            FirebaseCrashlytics.getInstance().log(e.toString())
        }

    }

    /**
     * The numeric-offset pattern is tried first, then the zone-name pattern. If both fail, the
     * error is logged and null is returned, so updateValue leaves the text unchanged.
     */
    private fun parseDate(date:Date): Date? {
        return try {
            @SuppressLint("SimpleDateFormat")
            val display = SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US)
            display.parse(date.toString())
        }catch (e:ParseException){
            try {
                @SuppressLint("SimpleDateFormat")
                val display = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
                display.parse(date.toString())
            }catch (e:ParseException){
                FirebaseCrashlytics.getInstance().log(e.toString())
                null
            }
        }
    }

    /**
     * Each English month abbreviation maps to two digits. "Jan" and any unmatched text fall to
     * "01".
     */
    private fun monthConvert(month:String):String{
        return when (month) {
            "Feb" -> {
                "02"
            }
            "Mar" -> {
                "03"
            }
            "Apr" -> {
                "04"
            }
            "May" -> {
                "05"
            }
            "Jun" -> {
                "06"
            }
            "Jul" -> {
                "07"
            }
            "Aug" -> {
                "08"
            }
            "Sep" -> {
                "09"
            }
            "Oct" -> {
                "10"
            }
            "Nov" -> {
                "11"
            }
            "Dec" -> {
                "12"
            }
            else -> {
                "01"
            }
        }
    }

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        dateString = "${year}-${(monthOfYear+1).toString().padStart(2,'0')}-${dayOfMonth.toString().padStart(2,'0')}"
        // Only the date is stored here. The text and the seconds wait until a time is confirmed in
        // the time picker.
        timeDialog.show(activity.supportFragmentManager, "test2")

    }

    // Stores the current date and time as epoch seconds
    @Throws(ParseException::class)
    private fun setDoubleString(){
        // HH reads hours 0-23 and accepts one digit, so "2024-03-05 9:05" parses as 09:05 local
        // time.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val locDate: Date = formatter.parse("$dateString $timeString".let {
            if(it.contains(":")) it else "$it 00:00"
        })!!
        dooubleString = (locDate.time / 1000.0).toString()
    }


}
