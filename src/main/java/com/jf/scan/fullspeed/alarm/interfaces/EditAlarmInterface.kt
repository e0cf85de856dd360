package com.jf.scan.fullspeed.alarm.interfaces

/**
 * Told by the alarm editors what happened, e.g. "add_alarm" after a save.
 */
fun interface EditAlarmInterface {
    fun edit(type: String)
}
