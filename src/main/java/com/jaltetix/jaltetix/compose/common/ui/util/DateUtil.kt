/*
 * Gets the current time and converts between epoch milliseconds and date strings using
 * SimpleDateFormat in the default time zone and locale. The long-to-string functions subtract the
 * default zone's offset before formatting, and the string-to-long functions add it after parsing,
 * so those strings carry UTC wall-clock values. The readable-date functions parse and format in
 * the same zone and keep local wall time unchanged.
 */
package com.jaltetix.jaltetix.compose.common.ui.util

import android.os.Build
import androidx.annotation.RequiresApi
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@RequiresApi(Build.VERSION_CODES.O)
fun getCalendar(): Calendar {
    return Calendar.getInstance()
}

@RequiresApi(Build.VERSION_CODES.O)
fun currentTime(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Both branches give milliseconds since the epoch as a decimal string.
        Instant.now().toEpochMilli().toString()
    } else {
        Calendar.getInstance().timeInMillis.toString()
    }
}

@RequiresApi(Build.VERSION_CODES.O)
fun currentTimeLong(): Long {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Instant.now().toEpochMilli()
    } else {
        Calendar.getInstance().timeInMillis
    }
}

/**
 *  Formats with a custom date format
 * */
@RequiresApi(Build.VERSION_CODES.O)
fun convertLongToDate(format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd"), time: Long): String {
    var gmtMillis = time
    // Subtract the time zone offset
    val tz = TimeZone.getDefault()
    if (tz != null) {
        // With a format in the default zone, this makes the output show the UTC date: at UTC+2 the
        // offset is 7,200,000 ms, so an instant at 01:00 local (23:00 UTC the day before) is moved
        // back two hours and prints the earlier day.
        gmtMillis -= tz.getOffset(time)
    }
    val date = Date(gmtMillis)
    return format.format(date)
}

/**
 *  Formats with the default date format
 * */
@RequiresApi(Build.VERSION_CODES.O)
fun convertLongToDate(time: Long): String {
    var gmtMillis = time
    // Subtract the time zone offset
    val tz = TimeZone.getDefault()
    if (tz != null) {
        gmtMillis -= tz.getOffset(time)
    }
    val date = Date(gmtMillis)
    val format = SimpleDateFormat("yyyy-MM-dd")
    return format.format(date)
}

@RequiresApi(Build.VERSION_CODES.N)
fun convertLongToDateTime(time: Long): String {
    var gmtMillis = time
    // Subtract the time zone offset
    val tz = TimeZone.getDefault()
    if (tz != null) {
        gmtMillis -= tz.getOffset(time)
    }
    val date = Date(gmtMillis)
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
    return format.format(date)
}

@RequiresApi(Build.VERSION_CODES.N)
fun convertDateTimeToLong(date: String): Long? {
    try {

        // Parsing reads the text as local time and ignores any text after the matched prefix;
        // adding the offset then treats the text as UTC, the inverse of convertLongToDateTime, and
        // any parse failure gives null instead of an exception.
        var gmtMillis = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date)?.time
        if (gmtMillis == null) return null
        // Add offset
        val tz = TimeZone.getDefault()
        if (tz != null) {
            return gmtMillis + tz.getOffset(gmtMillis)
        }
        return null
    } catch (e: ParseException) {
        return null
    }
}

@RequiresApi(Build.VERSION_CODES.N)
fun convertDateToLong(date: String): Long? {
    // Midnight is appended, so the result is midnight of that date read as UTC.
    return convertDateTimeToLong("$date 00:00")
}

@RequiresApi(Build.VERSION_CODES.N)
fun convertFormDateTimeToReadableDate(time: String, is24HourFormat: Boolean): String? {
    if (time.isBlank()) return null
    // No zone shift happens here because parse and format both use the default zone, so 21:05
    // stays 21.05 in 24-hour form or becomes 9.05pm in 12-hour form, with the marker lowercased
    // below.
    val hourFormat = if(is24HourFormat) "HH.mm" else "h.mma"
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
    val formatOut = SimpleDateFormat("$hourFormat, EEE, MMM dd, yyyy")
    try {
        return (format.parse(time)?.let { date ->
            formatOut.format(date)
                .replace("AM", "am")
                .replace("PM", "pm")
        } ?: return null)
    } catch (e: ParseException) {
        return null
    }
}

@RequiresApi(Build.VERSION_CODES.N)
fun convertFormDateToReadableDate(time: String): String? {
    if (time.isBlank()) return null
    val format = SimpleDateFormat("yyyy-MM-dd")
    val formatOut = SimpleDateFormat("EEE, MMM dd, yyyy")
    try {
        return (format.parse(time)?.let { date ->
            formatOut.format(date)
        } ?: return null)
    } catch (e: ParseException) {
        return null
    }
}

/**
 * Compares two dates
 * Returns true if the first date is after second date
 * Parsing is strict (not lenient)
 */
@RequiresApi(Build.VERSION_CODES.O)
fun isDateStringAfter(sdf: SimpleDateFormat, dateString1: String, dateString2: String): Boolean {
    // This sets strict parsing on the caller's formatter, and the change stays in place after the
    // call.
    sdf.isLenient = false

    try {
        val date1: Date? = sdf.parse(dateString1)
        val date2: Date? = sdf.parse(dateString2)

        // Equal dates and unparseable input both give false.
        return date1?.after(date2) ?: false
    } catch (e: ParseException) {
    }
    return false
}
