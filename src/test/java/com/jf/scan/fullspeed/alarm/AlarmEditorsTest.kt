/*
 * Drives the normal and interval alarm editors and their dialogs under Robolectric. Each screen is
 * opened the way the app opens it: its actionStart runs from a host activity, and the activity is
 * then built from the intent that the host recorded as started. The editors' callbacks write the
 * type string they receive into told. Storage permissions are granted or denied before a screen
 * opens, and the tests expect this to decide which dialog follows the add click. Saved alarms are
 * read back through AlarmClockUtils and Config. The .single() checks expect each test to start
 * with no stored alarms.
 */
package com.jf.scan.fullspeed.alarm

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.alarm.activity.FSAddIntervalAlarmActivity
import com.jf.scan.fullspeed.alarm.activity.FSAddNormalAlarmActivity
import com.jf.scan.fullspeed.alarm.activity.FSHelpNotesActivity
import com.jf.scan.fullspeed.alarm.bean.Alarm
import com.jf.scan.fullspeed.alarm.util.AlarmClockUtils
import com.jf.scan.fullspeed.alarm.util.Config
import com.jf.scan.fullspeed.util.SXMmkvUtil
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

/** The alarm editors and their name dialog, started through actionStart as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class AlarmEditorsTest {

    /**
     * Both storage permissions are always granted or denied together.
     */
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * The last type string passed to an editor callback; it stays empty if no callback fires.
     */
    private var told = ""

    /**
     * actionStart needs a real Activity to start from. Building the screen from the recorded
     * intent gives it the same extras the app would pass.
     */
    private fun <T : Activity> open(screen: Class<T>, actionStart: (Activity) -> Unit): T {
        val host = Robolectric.buildActivity(FSHelpNotesActivity::class.java).setup().get()
        actionStart(host)
        return Robolectric.buildActivity(screen, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun openNormal(alarm: Alarm) =
        open(FSAddNormalAlarmActivity::class.java) { FSAddNormalAlarmActivity.actionStart(it, alarm) { type -> told = type } }

    /**
     * Idling the main looper runs posted work, such as showing a dialog, before the next
     * assertion.
     */
    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only the most recently shown dialog is searched, so the dialogs must be clicked in the order
     * they open.
     */
    private fun clickInDialog(id: Int) = click(ShadowDialog.getLatestDialog().findViewById(id))

    @Test
    fun normalAlarmIsSavedWithItsDays() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        // 450 minutes is 7 h 30 min, which is why the pickers are expected to read 7 and 30.
        val screen = openNormal(Alarm().apply { timeInMinutes = 450; soundTitle = "晨光" })
        assertEquals(7, screen.findViewById<NumberPicker>(R.id.add_normal_alarm_picker_hours).value)
        assertEquals(30, screen.findViewById<NumberPicker>(R.id.add_normal_alarm_picker_minutes).value)
        val days = screen.findViewById<LinearLayout>(R.id.add_normal_alarm_days_holder)
        // Day children 1 and 3 map to bits 1 shl 1 = 2 and 1 shl 3 = 8, so the saved days value is
        // 2 + 8 = 10.
        click(days.getChildAt(1))
        click(days.getChildAt(3))
        // A selected day's label is expected to turn white.
        assertEquals(Color.WHITE, (days.getChildAt(3) as TextView).currentTextColor)

        click(screen.findViewById(R.id.add_normal_alarm_add))
        // With storage granted, adding shows exactly one AddEditAlarmTipDialog.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is AddEditAlarmTipDialog })
        clickInDialog(R.id.tv_tip_sure)
        val saved = AlarmClockUtils.getAlarmList().single()
        // The first alarm gets id 1, a label made of the name and that id, type 1 for a normal
        // alarm, the day mask 10, and the time 450.
        assertEquals(listOf<Any>(1, "闹钟1", 1, 2 + 8, 450), listOf(saved.id, saved.label, saved.type, saved.days, saved.timeInMinutes))
        assertEquals("晨光", Config.getAlarmLastConfig()!!.soundTitle)
        assertEquals("add_alarm", told)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun idsFollowTheStoredOneAndRefusedStorageStillSaves() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*storage)
        // With storage denied and this setting at 1, the add click is expected to show
        // CancelReminderDialog rather than the tip dialog.
        SXMmkvUtil.set("ddnz_alarm_tip_switch", 1)
        AlarmClockUtils.insertAlarm(Alarm().apply { id = 4 })
        // With id 4 already stored, the next alarm is expected to be numbered 5, as the name check
        // below shows.
        Config.setAlarmId(4)
        val screen = openNormal(Alarm())
        assertEquals("闹钟5", screen.findViewById<TextView>(R.id.add_normal_alarm_name).text.toString())
        click(screen.findViewById(R.id.add_normal_alarm_add))
        assertTrue(ShadowDialog.getLatestDialog() is CancelReminderDialog)
        // Cancelling the reminder still saves the alarm.
        clickInDialog(R.id.tv_reminder_cancel)

        val edited = openNormal(AlarmClockUtils.getAlarmList().first { it.id == 4 })
        click(edited.findViewById(R.id.add_normal_alarm_add))
        clickInDialog(R.id.tv_reminder_cancel)
        // Saving the edited alarm 4 keeps its id and adds no row, so the ids stay 4 and 5 and the
        // counter stays at 5.
        assertEquals(listOf(4, 5), AlarmClockUtils.getAlarmList().map { it.id }.sorted())
        assertEquals(5, Config.getAlarmId())
    }

    @Test
    fun intervalAlarmCountsFromAPastBeginDate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        val screen = open(FSAddIntervalAlarmActivity::class.java) {
            FSAddIntervalAlarmActivity.actionStart(it, Alarm().apply { timeInMinutes = 480 }) { type -> told = type }
        }
        val bars = listOf(R.id.add_interval_alarm_month_seekBar, R.id.add_interval_alarm_day_seekBar,
            R.id.add_interval_alarm_hour_seekBar, R.id.add_interval_alarm_minute_seekBar).map { screen.findViewById<SeekBar>(it) }
        // Setting one bar is expected to reset the others to 0. The month bar is set to 1 and then
        // the day bar to 4, which leaves [0, 4, 0, 0].
        bars[3].progress = 5
        bars[2].progress = 2
        bars[1].progress = 3
        bars[0].progress = 1
        bars[1].progress = 4
        assertEquals(listOf(0, 4, 0, 0), bars.map { it.progress })
        // After this the hour bar is the only non-zero part, so the text reads 2 hours. The
        // trailing space is part of the expected text.
        bars[2].progress = 2
        assertEquals("0 月 0 天 2 时 0 分 ", screen.findViewById<TextView>(R.id.add_interval_alarm_every).text.toString())

        // Keeps the screen's countdown and the expected value below inside the same minute.
        steadyMinute()
        click(screen.findViewById(R.id.add_interval_alarm_begin_date))
        // DatePicker months start at 0, so 2 is March; the saved beginDateMonth is 3.
        ShadowDialog.getLatestDialog().findViewById<DatePicker>(R.id.dp_begin_date).updateDate(2020, 2, 15)
        clickInDialog(R.id.tv_date_sure)
        val begin = Calendar.getInstance().apply { set(2020, 2, 15, 8, 0, 0); set(Calendar.MILLISECOND, 0) }
        val now = Calendar.getInstance().apply { set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // The interval is 120 minutes, counted from 08:00 on the begin date. For example, if the
        // minutes elapsed mod 120 is 30, then left is 90, shown as 1 hour 30 minutes. If it is 0,
        // left is 120 rather than 0.
        val left = 120 - (now.timeInMillis - begin.timeInMillis) / 60000 % 120
        assertEquals("提示：距离响铃还有 0 天 ${left / 60} 小时 ${left % 60} 分钟",
            screen.findViewById<TextView>(R.id.add_interval_alarm_time_tip).text.toString())

        click(screen.findViewById(R.id.add_interval_alarm_add))
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is AddEditAlarmTipDialog })
        clickInDialog(R.id.tv_tip_sure)
        val saved = AlarmClockUtils.getAlarmList().single()
        // Type 2 marks an interval alarm; the begin hour 8 comes from timeInMinutes 480.
        assertEquals(listOf(2, 2020, 3, 15, 8, 2), listOf(saved.type, saved.beginDateYear, saved.beginDateMonth,
            saved.beginDateDay, saved.beginDateHour, saved.delayTimeHour))
        assertEquals("add_alarm", told)

        // Both storage permissions give one combined answer: one refusal shows one reminder.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*storage)
        // A null callback is accepted, so this run leaves told untouched.
        val refused = open(FSAddIntervalAlarmActivity::class.java) { FSAddIntervalAlarmActivity.actionStart(it, Alarm(), null) }
        click(refused.findViewById(R.id.add_interval_alarm_add))
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is CancelReminderDialog })
    }

    @Test
    fun editedAlarmsKeepVibrationOff() {
        // An alarm with an id set is treated as an edit. Both editors are expected to show "关" and
        // to leave isVibrate false on the object they were given.
        val normal = Alarm().apply { id = 3 }
        val screen = openNormal(normal)
        assertEquals("关", screen.findViewById<TextView>(R.id.add_normal_alarm_shake_switch).text.toString())
        val interval = Alarm().apply { id = 3 }
        val other = open(FSAddIntervalAlarmActivity::class.java) { FSAddIntervalAlarmActivity.actionStart(it, interval, null) }
        assertEquals("关", other.findViewById<TextView>(R.id.add_interval_alarm_shake_switch).text.toString())
        assertEquals(listOf(false, false), listOf(normal.isVibrate, interval.isVibrate))
        // A new Alarm with no id is expected to show "开" instead.
        assertEquals("开", openNormal(Alarm()).findViewById<TextView>(R.id.add_normal_alarm_shake_switch).text.toString())
    }

    @Test
    fun nameDialogCountsAndHandsOnTheName() {
        val name = openNormal(Alarm()).findViewById<TextView>(R.id.add_normal_alarm_name)
        click(name)
        // The counter is expected to track the typed length against a limit of 10.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_name).setText("abc")
        assertEquals("3/10", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_size).text.toString())
        clickInDialog(R.id.tv_complete)
        assertEquals("abc", name.text.toString())

        // Moves the main looper's clock on one second so the second tap on the name is not at the
        // same instant as the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(name)
        // Completing again without typing leaves the name as "abc".
        clickInDialog(R.id.tv_complete)
        assertEquals("abc", name.text.toString())
    }
}
