package com.jf.scan.fullspeed.alarm.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.alarm.bean.Alarm
import com.jf.scan.fullspeed.util.SXMmkvUtil
import java.util.Calendar

/**
 * The alarm rules: week days as bits, countdowns to the next ring, the id counter and the last
 * saved alarm.
 */
object Config {

    private const val KEY_ALARM_ID = "alarm_id"
    private const val KEY_LAST_CONFIG = "alarm_last_config"

    /** Minutes since midnight now. */
    fun getCurrentDayMinutes(): Int {
        val now = Calendar.getInstance()
        return now[Calendar.HOUR_OF_DAY] * 60 + now[Calendar.MINUTE]
    }

    /** Monday first: day i of the list is bit 2^i of Alarm.days. */
    fun getWeekDays() = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

    fun addBit(mask: Int, bit: Int) = mask or bit

    fun removeBit(mask: Int, bit: Int) = mask and bit.inv()

    /** A day toggle's background: filled when checked, a plain outline when not. */
    fun getProperDayDrawable(context: Context, checked: Boolean): Drawable = GradientDrawable().apply {
        if (checked) setColor(ContextCompat.getColor(context, R.color.color_top_bar))
        else setStroke(2, ContextCompat.getColor(context, R.color.color_999999))
    }

    /** The last id handed out, 0 before any. */
    fun getAlarmId() = SXMmkvUtil.getString(KEY_ALARM_ID).toIntOrNull() ?: 0

    fun setAlarmId(id: Int) = SXMmkvUtil.set(KEY_ALARM_ID, id)

    /** The last saved alarm, whose sound, volume and delay a new alarm takes; null before any save. */
    fun getAlarmLastConfig(): Alarm? =
        SXMmkvUtil.getString(KEY_LAST_CONFIG).takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, Alarm::class.java) }

    fun setAlarmLastConfig(alarm: Alarm) = SXMmkvUtil.set(KEY_LAST_CONFIG, Gson().toJson(alarm))

    /**
     * Time left until a normal alarm rings: on the next checked week day at timeInMinutes (today
     * if that time is still ahead), today for -1, tomorrow for -2.
     */
    fun scheduleNextNormalAlarm(alarm: Alarm): String {
        val now = getCurrentDayMinutes()
        val time = alarm.timeInMinutes
        val today = (Calendar.getInstance()[Calendar.DAY_OF_WEEK] + 5) % 7
        val days = when {
            alarm.days > 0 -> (0..7).first { alarm.days and (1 shl (today + it) % 7) != 0 && (it > 0 || time > now) }
            alarm.days == -1 -> 0
            else -> 1
        }
        return format(days * 1440L + time - now)
    }

    /**
     * Time left until an interval alarm rings: from its begin date at timeInMinutes, the interval is
     * added while that time is not ahead of now.
     */
    fun scheduleNextIntervalAlarm(alarm: Alarm): String {
        val now = Calendar.getInstance().apply { set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val ring = Calendar.getInstance().apply {
            set(alarm.beginDateYear, alarm.beginDateMonth - 1, alarm.beginDateDay,
                alarm.timeInMinutes / 60, alarm.timeInMinutes % 60, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val hasInterval = alarm.delayTimeMonth + alarm.delayTimeDay + alarm.delayTimeHour + alarm.delayTimeMinutes > 0
        while (hasInterval && !ring.after(now)) {
            ring.add(Calendar.MONTH, alarm.delayTimeMonth)
            ring.add(Calendar.DAY_OF_MONTH, alarm.delayTimeDay)
            ring.add(Calendar.HOUR_OF_DAY, alarm.delayTimeHour)
            ring.add(Calendar.MINUTE, alarm.delayTimeMinutes)
        }
        return format(((ring.timeInMillis - now.timeInMillis) / 60000).coerceAtLeast(0))
    }

    /** e.g. 1 天 2 小时 3 分钟. */
    private fun format(minutes: Long) = "${minutes / 1440} 天 ${minutes % 1440 / 60} 小时 ${minutes % 60} 分钟"
}
