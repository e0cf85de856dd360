/*
 * Tests Config's countdown text for normal and interval alarms, its bit helpers, and its stored
 * alarm id and last configuration. Each expected value is computed from the clock when the test
 * runs. steadyMinute is called first so that a minute boundary cannot fall between the test's
 * clock read and Config's. It is internal so the alarm editor tests can use it too.
 */
package com.jf.scan.fullspeed.alarm

import com.jf.scan.fullspeed.alarm.bean.Alarm
import com.jf.scan.fullspeed.alarm.util.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Waits out the last seconds of a minute, so the test and Config read the same minute. */
internal fun steadyMinute() {
    // Polls every 200 ms while the second is 57 or later, so at least about three seconds remain
    // in the minute on return.
    while (Calendar.getInstance()[Calendar.SECOND] >= 57) Thread.sleep(200)
}

/** Config's rules; expectations come from the clock at test time. */
@RunWith(RobolectricTestRunner::class)
class ConfigTest {

    /**
     * Splits minutes into days, hours and minutes. For example, 1530 gives 1 day (1530 / 1440), 1
     * hour (90 / 60) and 30 minutes.
     */
    private fun left(minutes: Long) = "${minutes / 1440} 天 ${minutes % 1440 / 60} 小时 ${minutes % 60} 分钟"

    private fun normal(days: Int, time: Int) =
        Config.scheduleNextNormalAlarm(Alarm().apply { this.days = days; timeInMinutes = time })

    private fun minuteNow() = Calendar.getInstance().apply { set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }

    @Test
    fun normalCountdownGoesToTheNextCheckedDay() {
        steadyMinute()
        val now = Config.getCurrentDayMinutes()
        val today = Config.getWeekDays().indexOf(SimpleDateFormat("E", Locale.CHINA).format(Date()))
        // shl binds more loosely than %, so this is 1 shl ((today + 2) % 7): the bit for two days
        // ahead, wrapping past the week's end.
        val inTwoDays = 1 shl (today + 2) % 7
        // This check runs only while minute 1439 of today is still ahead.
        if (now < 1439) assertEquals(left(1439L - now), normal(1 shl today or inTwoDays, 1439))
        // Time 0 today has already passed, so the next match is the same weekday, a full week
        // away.
        assertEquals(left(7 * 1440L - now), normal(1 shl today, 0))
        assertEquals(left(2 * 1440L + 600 - now), normal(inTwoDays, 600))
        // Days -1 and -2 are expected to mean today at the given time and tomorrow at 600,
        // whatever the weekday.
        assertEquals(left(1439L - now), normal(-1, 1439))
        assertEquals(left(1440L + 600 - now), normal(-2, 600))
    }

    @Test
    fun intervalCountdownStartsAtTheBeginDateAndAddsTheInterval() {
        steadyMinute()
        // The begin date lies in the future, so the countdown runs to the begin date itself,
        // without adding the interval.
        val next = minuteNow().apply { add(Calendar.YEAR, 1); set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0) }
        val future = Alarm().apply {
            beginDateYear = next[Calendar.YEAR]; beginDateMonth = next[Calendar.MONTH] + 1
            beginDateDay = next[Calendar.DAY_OF_MONTH]; timeInMinutes = 720; delayTimeDay = 1
        }
        assertEquals(left((next.timeInMillis - minuteNow().timeInMillis) / 60000), Config.scheduleNextIntervalAlarm(future))

        // A one-month interval from 2000-01-01 is expected to fall next on the first of the coming
        // month at 00:00.
        val monthly = Alarm().apply { beginDateYear = 2000; beginDateMonth = 1; beginDateDay = 1; delayTimeMonth = 1 }
        val firstOfNextMonth = minuteNow().apply { add(Calendar.MONTH, 1); set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }
        assertEquals(left((firstOfNextMonth.timeInMillis - minuteNow().timeInMillis) / 60000), Config.scheduleNextIntervalAlarm(monthly))
    }

    @Test
    fun bitsIdAndLastConfig() {
        // Adding a bit that is already set, or removing one that is clear, leaves the value
        // unchanged.
        assertEquals(10, Config.addBit(2, 8))
        assertEquals(10, Config.addBit(10, 2))
        assertEquals(8, Config.removeBit(10, 2))
        assertEquals(8, Config.removeBit(8, 2))

        // With nothing stored, the id reads 0 and the last config reads null.
        assertEquals(0, Config.getAlarmId())
        assertNull(Config.getAlarmLastConfig())
        Config.setAlarmId(7)
        Config.setAlarmLastConfig(Alarm().apply { soundUri = "content://ring/1"; volume = 60; delayTimeInMinutes = 5 })
        assertEquals(7, Config.getAlarmId())
        val last = Config.getAlarmLastConfig()!!
        assertEquals(listOf<Any>("content://ring/1", 60, 5), listOf(last.soundUri, last.volume, last.delayTimeInMinutes))
    }
}
