package com.jf.scan.fullspeed.alarm.bean

/**
 * A saved alarm. Type 1 is a normal alarm (days: weekday mask, or -1 today / -2 tomorrow), type 2
 * an interval alarm that first rings at its begin date (month 1-12) and then every delay.
 */
class Alarm {
    var id = 0
    var timeInMinutes = 0
    var days = 0
    var label = ""
    var soundTitle = ""
    var soundUri = ""
    var volume = 0
    var isVibrate = false
    var isEnabled = false
    var type = 0
    var delayTimeMinutes = 0
    var delayTimeHour = 0
    var delayTimeDay = 0
    var delayTimeMonth = 0
    var delayTimeInMinutes = 0
    var beginDateYear = 0
    var beginDateMonth = 0
    var beginDateDay = 0
    var beginDateHour = 0
    var beginDateMinute = 0
}
