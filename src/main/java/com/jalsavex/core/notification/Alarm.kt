package com.jalsavex.core.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jalsavex.core.utils.Res

/**
 * An alarm manager API
 *
 * @param T - a broadcast receiver class
 * @property intent - a pending intent to be invoked
 * @property manager - an alarm manager from current context
 */
class Alarm<T: BroadcastReceiver>(requestCode: Int, target: Class<T>) {

    /**
     * an alarm manager from current context
     */
    private val manager get() = Res.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * a pending intent to be invoked
     */
    private val intent: PendingIntent = PendingIntent.getBroadcast(
        Res.context,
        requestCode,
        Intent(Res.context, target),
        PendingIntent.FLAG_IMMUTABLE)

    /**
     * an alarm manager API to set an alarm clock that shows icon on status bar
     * @param scheduledInMillis - the time to schedule the alarm, must be in epoch milliseconds
     */
    fun scheduleWithIcon(scheduledInMillis: Long) {
        // The same intent doubles as the show intent, so tapping the status bar alarm also
        // broadcasts to the receiver.
        val alarm = AlarmManager.AlarmClockInfo(scheduledInMillis, intent)
        manager.setAlarmClock(alarm, intent)
    }

    /**
     * an alarm manager API to set an alarm clock
     * @param scheduledInMillis - the time to schedule the alarm, must be in epoch milliseconds
     * @param repeatInMillis - the time gap between each alarm set off, in milliseconds
     */
    fun schedule(scheduledInMillis: Long, repeatInMillis: Long? = null) {
        // Null repeat means one-shot; otherwise it refires every repeatInMillis after the first
        // wall-clock trigger, waking the device.
        if (repeatInMillis != null)
            manager.setRepeating(AlarmManager.RTC_WAKEUP, scheduledInMillis, repeatInMillis, intent)
        else
            manager.set(AlarmManager.RTC_WAKEUP, scheduledInMillis, intent)
    }

    /**
     * cancel this alarm
     */
    fun cancel() {
        // Also cancels alarms set by another instance with the same request code and target.
        manager.cancel(intent)
    }
}
