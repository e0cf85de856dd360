package com.jf.scan.fullspeed.alarm.util

import com.google.gson.Gson
import com.jf.scan.fullspeed.alarm.bean.Alarm
import com.jf.scan.fullspeed.util.SXMmkvUtil

/**
 * The saved alarms, kept as JSON across restarts.
 */
object AlarmClockUtils {

    private const val KEY_ALARMS = "alarm_list"

    fun getAlarmList(): MutableList<Alarm> {
        val json = SXMmkvUtil.getString(KEY_ALARMS)
        return if (json.isEmpty()) mutableListOf() else Gson().fromJson(json, Array<Alarm>::class.java).toMutableList()
    }

    /** Saves the alarm, replacing a saved one with the same id. */
    fun insertAlarm(alarm: Alarm) {
        val alarms = getAlarmList()
        alarms.removeAll { it.id == alarm.id }
        alarms.add(alarm)
        SXMmkvUtil.set(KEY_ALARMS, Gson().toJson(alarms))
    }
}
