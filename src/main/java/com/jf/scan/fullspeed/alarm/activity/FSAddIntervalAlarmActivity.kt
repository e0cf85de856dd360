/*
 * Lets the user create or edit an interval alarm: a time of day, a start date, a repeat interval,
 * a label and a vibration setting, all written into the shared Alarm held in the companion object.
 * actionStart must set that Alarm and the optional callback before the activity starts, since
 * initView reads the Alarm at once. initView wires the pickers, seek bars and dialogs so each
 * change goes straight into the Alarm and the countdown tip is refreshed. initData then fills the
 * screen with defaults for a new alarm (id 0) or with the stored values. Pressing add goes through
 * a storage permission request and an optional tip dialog before toAddAlarm saves the Alarm,
 * notifies the callback and closes the screen.
 */
package com.jf.scan.fullspeed.alarm.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.alarm.AddEditAlarmTipDialog
import com.jf.scan.fullspeed.alarm.BeginSelectDateDialog
import com.jf.scan.fullspeed.alarm.CancelReminderDialog
import com.jf.scan.fullspeed.alarm.EditAlarmNameDialog
import com.jf.scan.fullspeed.alarm.bean.Alarm
import com.jf.scan.fullspeed.alarm.interfaces.EditAlarmInterface
import com.jf.scan.fullspeed.alarm.util.AlarmClockUtils
import com.jf.scan.fullspeed.alarm.util.Config
import com.jf.scan.fullspeed.alarm.util.RingUtil
import com.jf.scan.fullspeed.ui.base.BaseFSActivity
import com.jf.scan.fullspeed.util.SXMmkvUtil
import com.jf.scan.fullspeed.util.SXRxUtils
import com.jf.scan.fullspeed.util.SXStatusBarUtil
import com.shawnlin.numberpicker.NumberPicker
import com.umeng.analytics.MobclickAgent

import java.util.Calendar

import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Also serves as a PopupWindow dismiss listener; onDismiss calls RingUtil.destory and closes the
 * dialogs.
 */
class FSAddIntervalAlarmActivity : BaseFSActivity(), PopupWindow.OnDismissListener {

    /**
     * Dialogs are kept in fields so setDismiss can close whichever is open before another opens or
     * the screen is left.
     */
    private var mTTEditAlarmNameDialog: EditAlarmNameDialog? = null
    private var beginSelectDateDialog: BeginSelectDateDialog? = null
    private var addEditAlarmTipDialog: AddEditAlarmTipDialog? = null

    /**
     * Repeat-day value for the alarm. Any value of 0 or below is recomputed before use: -1 when
     * the picked time is later than Config.getCurrentDayMinutes(), and -2 otherwise. A positive
     * value is kept as it is.
     */
    private var selectDays = 0
    /**
     * Label shown on screen and saved. A new alarm starts with a fixed prefix followed by its id.
     */
    private var selectLabel = ""
    /**
     * Sound, volume and delay are not edited on this screen. They are carried from the last saved
     * alarm config, or from the Alarm itself, into toAddAlarm.
     */
    private var selectSoundUri = ""
    private var selectSoundTitle = ""
    private var selectProgress = 0
    private var selectMinute = 0
    /**
     * Id the Alarm gets on save. For a new alarm it is one above the stored counter, or 1 when the
     * alarm list is empty.
     */
    private var selectId = 0
    /**
     * Picked time of day. The saved minutes-of-day value is hour * 60 + minute, so 8:05 gives 485.
     */
    private var hour = 0
    private var minute = 0

    /**
     * Set in initAlarmShakeSwitch. The toggle treats null like a device without vibration.
     */
    private var vibrator: Vibrator? = null
    /**
     * Captured when the activity is created; a new alarm takes its start date from it.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Start date shown and saved. The month is 1-based (January is 1), unlike Calendar.MONTH.
     */
    private var month = 0
    private var day = 0
    private var year = 0

    companion object {
        /**
         * Shared between the caller and this screen, and must be assigned through actionStart
         * before the activity is created, or reading it throws. Every edit on this screen changes
         * this same object.
         */
        lateinit var alarm: Alarm
        /**
         * Notified with "add_alarm" after a save. Cleared in onDestroy once the activity is
         * finishing.
         */
        var editAlarmInterface: EditAlarmInterface? = null
        fun actionStart(
            activity: Activity,
            alarm: Alarm,
            eai: EditAlarmInterface?
        ) {
            // The Alarm and callback travel through static fields, so the Intent carries no
            // extras.
            this.alarm = alarm
            editAlarmInterface = eai
            val intent = Intent(activity, FSAddIntervalAlarmActivity::class.java)
            activity.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val topView = findViewById<LinearLayout>(R.id.add_interval_alarm_top)
        SXStatusBarUtil.setPaddingSmart(this,topView)
        SXStatusBarUtil.darkMode(this,true)
        // Splits minutes-of-day into the picker time; for example, 485 gives hour 8 and minute 5.
        minute = alarm.timeInMinutes % 60
        hour = alarm.timeInMinutes / 60
        // Closes any open dialog before finishing so none outlives the activity window.
        findViewById<ImageView>(R.id.add_interval_alarm_back).setOnClickListener {
            MobclickAgent.onEvent(this, "Back_Alarm")
            setDismiss()
            finish()
        }
        SXRxUtils.doubleClick(findViewById(R.id.add_interval_alarm_explain_tip),
            object : SXRxUtils.OnEvent {
                override fun onEventClick() {
                    FSHelpNotesActivity.actionStart(this@FSAddIntervalAlarmActivity)
                }

            })

        // Reads both pickers and re-derives selectDays when it is not positive. Then it writes
        // days and time into the Alarm and asks Config for the time left until it rings. Because
        // -1 and -2 are both not positive, the sign is recomputed on every scroll. At noon (720),
        // moving from 23:00 (1380) to 07:00 (420) flips it from -1 to -2.
        findViewById<NumberPicker>(R.id.add_interval_alarm_picker_hours)
            .setOnScrollListener { _, _ ->
                hour = findViewById<NumberPicker>(R.id.add_interval_alarm_picker_hours).value
                minute =
                    findViewById<NumberPicker>(R.id.add_interval_alarm_picker_minutes).value
                if (selectDays <= 0) {
                    selectDays = if (hour * 60 + minute > Config.getCurrentDayMinutes()) {
                        -1
                    } else {
                        -2
                    }
                }
                alarm.days = selectDays
                alarm.timeInMinutes = hour * 60 + minute
                findViewById<TextView>(R.id.add_interval_alarm_time_tip).text =
                    "提示：距离响铃还有 " + Config.scheduleNextIntervalAlarm(alarm)
            }
        // Repeats the hour picker's steps, so either picker leaves the Alarm in the same state.
        findViewById<NumberPicker>(R.id.add_interval_alarm_picker_minutes)
            .setOnScrollListener { _, _ ->
                hour = findViewById<NumberPicker>(R.id.add_interval_alarm_picker_hours).value
                minute =
                    findViewById<NumberPicker>(R.id.add_interval_alarm_picker_minutes).value
                if (selectDays <= 0) {
                    selectDays = if (hour * 60 + minute > Config.getCurrentDayMinutes()) {
                        -1
                    } else {
                        -2
                    }
                }
                alarm.days = selectDays
                alarm.timeInMinutes = hour * 60 + minute
                findViewById<TextView>(R.id.add_interval_alarm_time_tip).text =
                    "提示：距离响铃还有 " + Config.scheduleNextIntervalAlarm(alarm)
            }

        // Opens the date dialog at the current start date. A confirmed choice updates both the
        // fields and the Alarm, shows the date unpadded as year-month-day, and refreshes the
        // countdown tip for the new date.
        SXRxUtils.doubleClick(findViewById(R.id.add_interval_alarm_begin_date),
            object : SXRxUtils.OnEvent {
                override fun onEventClick() {
                    setDismiss()
                    beginSelectDateDialog =
                        BeginSelectDateDialog(this@FSAddIntervalAlarmActivity, year, month, day)
                    beginSelectDateDialog?.setOnSelectButtonListener(object :
                        BeginSelectDateDialog.OnSelectButtonListener {
                        override fun sure(
                            selectedYear: Int,
                            selectedMonth: Int,
                            selectedDay: Int
                        ) {
                            year = selectedYear
                            month = selectedMonth
                            day = selectedDay
                            alarm.beginDateYear = selectedYear
                            alarm.beginDateMonth = selectedMonth
                            alarm.beginDateDay = selectedDay
                            findViewById<TextView>(R.id.add_interval_alarm_begin_date).text =
                                year.toString() + "-" + month + "-" + day

                            findViewById<TextView>(R.id.add_interval_alarm_time_tip).text =
                                "提示：距离响铃还有 " + Config.scheduleNextIntervalAlarm(alarm)
                        }

                    })
                    beginSelectDateDialog?.show()
                }

            })
        SXRxUtils.doubleClick(findViewById(R.id.add_interval_alarm_name),
            object : SXRxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@FSAddIntervalAlarmActivity, "Select_Alarm_Label")
                    setDismiss()
                    mTTEditAlarmNameDialog = EditAlarmNameDialog(this@FSAddIntervalAlarmActivity,selectLabel)
                    mTTEditAlarmNameDialog?.setOnSelectButtonListener(object :
                        EditAlarmNameDialog.OnSelectButtonListener {
                        override fun sure(content: String?) {
                            // An empty or null result leaves the previous label in place; the text
                            // view is refreshed either way.
                            if (!TextUtils.isEmpty(content)) {
                                selectLabel = content!!
                            }
                            findViewById<TextView>(R.id.add_interval_alarm_name).text = selectLabel
                        }
                    })
                    mTTEditAlarmNameDialog?.show()
                }
            })

        // Toggles vibration, using the switch text as its state. Without a vibrator, the switch is
        // forced off and cannot be turned on.
        findViewById<TextView>(R.id.add_interval_alarm_shake_switch).setOnClickListener {
            if (vibrator != null && vibrator!!.hasVibrator()) {
                if (findViewById<TextView>(R.id.add_interval_alarm_shake_switch).text == "开") {
                    alarm.isVibrate = false
                    findViewById<TextView>(R.id.add_interval_alarm_shake_switch).text = "关"
                } else {
                    alarm.isVibrate = true
                    findViewById<TextView>(R.id.add_interval_alarm_shake_switch).text = "开"
                }
            } else {
                alarm.isVibrate = false
                findViewById<TextView>(R.id.add_interval_alarm_shake_switch).text = "关"
            }
        }
        SXRxUtils.doubleClick(findViewById(R.id.add_interval_alarm_add),
            object : SXRxUtils.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@FSAddIntervalAlarmActivity, "Add_Alarm")
                    setDismiss()
                    // Saving waits for the storage permission result; see
                    // checkAndRequestPermission.
                    checkAndRequestPermission("addAlarm")
                }
            })

        // Minute and hour may be combined, but a non-zero value here clears day and month, so an
        // interval is hours and minutes, days only, or months only. Setting another bar's progress
        // fires that bar's listener when the value changes, which writes its zero into the Alarm
        // and refreshes the summary.
        findViewById<AppCompatSeekBar>(R.id.add_interval_alarm_minute_seekBar)
            .setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if (progress > 0) {
                        findViewById<SeekBar>(R.id.add_interval_alarm_day_seekBar).progress = 0
                        findViewById<SeekBar>(R.id.add_interval_alarm_month_seekBar).progress = 0
                    }
                    alarm.delayTimeMinutes =
                        findViewById<AppCompatSeekBar>(R.id.add_interval_alarm_minute_seekBar).progress
                    // The summary shows all four bars in month, day, hour, minute order; for
                    // example, 0 months 0 days 2 hours 30 minutes for two and a half hours.
                    findViewById<TextView>(R.id.add_interval_alarm_every).text =
                        "${findViewById<SeekBar>(R.id.add_interval_alarm_month_seekBar).progress} 月 ${
                            findViewById<SeekBar>(R.id.add_interval_alarm_day_seekBar).progress
                        } 天 ${
                            findViewById<SeekBar>(R.id.add_interval_alarm_hour_seekBar).progress
                        } 时 ${
                            findViewById<AppCompatSeekBar>(R.id.add_interval_alarm_minute_seekBar).progress
                        } 分 "
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        // Same rule as the minute bar: hours can join minutes but clear day and month.
        findViewById<SeekBar>(R.id.add_interval_alarm_hour_seekBar)
            .setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if (progress > 0) {
                        findViewById<SeekBar>(R.id.add_interval_alarm_day_seekBar).progress = 0
                        findViewById<SeekBar>(R.id.add_interval_alarm_month_seekBar).progress = 0
                    }
                    alarm.delayTimeHour =
                        findViewById<SeekBar>(R.id.add_interval_alarm_hour_seekBar).progress
                    findViewById<TextView>(R.id.add_interval_alarm_every).text =
                        "${findViewById<SeekBar>(R.id.add_interval_alarm_month_seekBar).progress} 月 ${
                            findViewById<SeekBar>(R.id.add_interval_alarm_day_seekBar).progress
                        } 天 ${
                            findViewById<SeekBar>(R.id.add_interval_alarm_hour_seekBar).progress
                        } 时 ${
                            findViewById<AppCompatSeekBar>(R.id.add_interval_alarm_minute_seekBar).progress
                        } 分 "
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        // A non-zero day count clears the other three bars, so days are never mixed with hours,
        // minutes or months.
        findViewById<SeekBar>(R.id.add_interval_alarm_day_seekBar).setOnSeekBarChangeListener(
            object : OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if (progress > 0) {
                        findViewById<AppCompatSeekBar>(R.id.add_interval_alarm_minute_seekBar).progress =
                            0
                        findViewById<SeekBar>(R.id.add_interval_alarm_hour_seekBar).progress = 0
                        findViewById<SeekBar>(R.id.add_interval_alarm_month_seekBar).progress = 0
                    }

                    alarm.delayTimeDay =
                        findViewById<SeekBar>(R.id.add_interval_alarm_day_seekBar).progress
                    findViewById<TextView>(R.id.add_interval_alarm_every).text =
                        "${findViewById<SeekBar>(R.id.add_interval_alarm_month_seekBar).progress} 月 ${
                            findViewById<SeekBar>(R.id.add_interval_alarm_day_seekBar).progress
                        } 天 ${
                            findViewById<SeekBar>(R.id.add_interval_alarm_hour_seekBar).progress
                        } 时 ${
                            findViewById<AppCompatSeekBar>(R.id.add_interval_alarm_minute_seekBar).progress
                        } 分 "
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        // A non-zero month count clears the other three bars, so months stand alone.
        findViewById<SeekBar>(R.id.add_interval_alarm_month_seekBar).setOnSeekBarChangeListener(
            object : OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if (progress > 0) {
                        findViewById<AppCompatSeekBar>(R.id.add_interval_alarm_minute_seekBar).progress =
                            0
                        findViewById<SeekBar>(R.id.add_interval_alarm_hour_seekBar).progress = 0
                        findViewById<SeekBar>(R.id.add_interval_alarm_day_seekBar).progress = 0
                    }

                    alarm.delayTimeMonth =
                        findViewById<SeekBar>(R.id.add_interval_alarm_month_seekBar).progress
                    findViewById<TextView>(R.id.add_interval_alarm_every).text =
                        "${findViewById<SeekBar>(R.id.add_interval_alarm_month_seekBar).progress} 月 ${
                            findViewById<SeekBar>(R.id.add_interval_alarm_day_seekBar).progress
                        } 天 ${
                            findViewById<SeekBar>(R.id.add_interval_alarm_hour_seekBar).progress
                        } 时 ${
                            findViewById<AppCompatSeekBar>(R.id.add_interval_alarm_minute_seekBar).progress
                        } 分 "
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        // Tapping the background closes any open dialog.
        findViewById<LinearLayout>(R.id.ll_add_interval_alarm).setOnClickListener { setDismiss() }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The pickers show the stored time. hour and minute still hold the values initView split
        // from the same Alarm.
        findViewById<NumberPicker>(R.id.add_interval_alarm_picker_hours).value =
            alarm.timeInMinutes / 60
        findViewById<NumberPicker>(R.id.add_interval_alarm_picker_minutes).value =
            alarm.timeInMinutes % 60
        // Writes a provisional day sign and time into the Alarm before the branch below. For a new
        // alarm, selectDays is then reset to 0, so toAddAlarm derives it again at save time.
        if (selectDays <= 0) {
            selectDays = if (hour * 60 + minute > Config.getCurrentDayMinutes()) {
                -1
            } else {
                -2
            }
        }
        alarm.days = selectDays
        alarm.timeInMinutes = hour * 60 + minute

        // Id 0 marks a new alarm; any other id means editing an existing one.
        if (alarm.id == 0) {
            // With an empty list the id is 1; otherwise, with a stored counter of 4, the new id is
            // 5.
            selectId = if (AlarmClockUtils.getAlarmList().size == 0) {
                1
            } else {
                Config.getAlarmId() + 1
            }
            selectLabel = "闹钟$selectId"
            selectDays = 0
            // Sound, volume and delay come from the last saved alarm when one exists, so a new
            // alarm repeats the previous choices; otherwise the Alarm's own values are used.
            val lastAlarmClock = Config.getAlarmLastConfig()
            if (lastAlarmClock != null) {
                selectSoundTitle = lastAlarmClock.soundTitle
                selectSoundUri = lastAlarmClock.soundUri
                selectProgress = lastAlarmClock.volume
                selectMinute = lastAlarmClock.delayTimeInMinutes
            } else {
                selectSoundTitle = alarm.soundTitle
                selectSoundUri = alarm.soundUri
                selectProgress = alarm.volume
                selectMinute = alarm.delayTimeInMinutes
            }
            // A new alarm starts today. Calendar.MONTH is zero-based, so one is added.
            day = calendar[Calendar.DAY_OF_MONTH]
            month = calendar[Calendar.MONTH] + 1
            year = calendar[Calendar.YEAR]
            alarm.beginDateYear = year
            alarm.beginDateMonth = month
            alarm.beginDateDay = day
        } else {
            // Editing copies the stored values into the screen state, so toAddAlarm writes them
            // back unchanged unless the user edits them.
            selectId = alarm.id
            selectDays = alarm.days
            selectLabel = alarm.label
            selectSoundTitle = alarm.soundTitle
            selectSoundUri = alarm.soundUri
            selectProgress = alarm.volume
            selectMinute = alarm.delayTimeInMinutes
            year = alarm.beginDateYear
            month = alarm.beginDateMonth
            day = alarm.beginDateDay

            // Restoring in minute, hour, day, month order fires the listeners, which re-apply the
            // clearing rules. Stored values that already follow them, such as hours and minutes
            // only, come back as they are.
            findViewById<AppCompatSeekBar>(R.id.add_interval_alarm_minute_seekBar).progress =
                alarm.delayTimeMinutes
            findViewById<SeekBar>(R.id.add_interval_alarm_hour_seekBar).progress =
                alarm.delayTimeHour
            findViewById<SeekBar>(R.id.add_interval_alarm_day_seekBar).progress =
                alarm.delayTimeDay
            findViewById<SeekBar>(R.id.add_interval_alarm_month_seekBar).progress =
                alarm.delayTimeMonth
            findViewById<TextView>(R.id.add_interval_alarm_shake_switch).text =
                if (alarm.isVibrate) "开" else "关"
        }
        // The tip is computed from the Alarm as filled in above, including the start date and days
        // value.
        findViewById<TextView>(R.id.add_interval_alarm_time_tip).text =
            "提示：距离响铃还有 " + Config.scheduleNextIntervalAlarm(alarm)
        // Runs after the edit branch sets the switch text, so on a device without a vibrator its
        // forced-off case overrides the restored setting.
        initAlarmShakeSwitch()
        findViewById<TextView>(R.id.add_interval_alarm_begin_date).text =
            "$year-$month-$day"
        findViewById<TextView>(R.id.add_interval_alarm_name).text = selectLabel
    }

    /**
     * Stores the vibrator used by the toggle. When the hardware can vibrate, a new alarm starts
     * with vibration on and an edited one keeps the setting initData shows.
     */
    private fun initAlarmShakeSwitch() {
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
        if (vibrator != null && vibrator!!.hasVibrator()) {
            if (alarm.id == 0) {
                alarm.isVibrate = true
                findViewById<TextView>(R.id.add_interval_alarm_shake_switch).text = "开"
            }
        } else {
            alarm.isVibrate = false
            findViewById<TextView>(R.id.add_interval_alarm_shake_switch).text = "关"
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_add_interval_alarm
    }

    /**
     * Runs when a PopupWindow using this listener is dismissed.
     */
    override fun onDismiss() {
        RingUtil.destory()
        setDismiss();
    }

    /**
     * Copies the screen state into the shared Alarm, persists it and closes the screen. selectDays
     * is re-derived first because a new alarm reaches here with 0. The picked time also becomes
     * the start hour and minute next to the start date.
     */
    private fun toAddAlarm() {
        if (selectDays <= 0) {
            selectDays = if (hour * 60 + minute > Config.getCurrentDayMinutes()) {
                -1
            } else {
                -2
            }
        }
        // Only a new alarm advances the stored id counter, so the next new alarm gets selectId +
        // 1. An edit keeps both its id and the counter.
        if (alarm.id == 0) {
            Config.setAlarmId(selectId)
        }
        alarm.id = selectId
        alarm.timeInMinutes = hour * 60 + minute
        alarm.days = selectDays
        alarm.isEnabled = true
        alarm.label = selectLabel
        alarm.soundTitle = selectSoundTitle
        alarm.soundUri = selectSoundUri
        alarm.volume = selectProgress
        alarm.delayTimeInMinutes = selectMinute
        alarm.type = 2
        alarm.beginDateYear = year
        alarm.beginDateMonth = month
        alarm.beginDateDay = day
        alarm.beginDateHour = hour
        alarm.beginDateMinute = minute
        // Saved as the last config, so the next new alarm's initData copies this alarm's sound,
        // volume and delay.
        Config.setAlarmLastConfig(alarm)
        AlarmClockUtils.insertAlarm(alarm)
        editAlarmInterface?.edit("add_alarm")
        finish()
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission(type: String? = null) {
        // Requests both storage permissions as one combined result, which is granted only when
        // each permission is granted. Only the type "addAlarm" leads anywhere; a null or other
        // type does nothing after the request.
        RxPermissions(this)
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { granted ->
                if (granted.granted) {
                    when (type) {
                        "addAlarm" -> {
                            initAddEditAlarmTipDialog()
                        }
                    }
                } else {
                    // When refused, a dialog offers the app's settings page. Cancelling it still
                    // continues with the add, so the alarm is saved without the permission.
                    val dialog = CancelReminderDialog(
                        this,
                        "为确保闹钟正常响铃，需要您授权相应的储存权限！"
                    )
                    dialog.setOpenListen(object : CancelReminderDialog.Linsten {
                        override fun cancel() {
                            when (type) {
                                "addAlarm" -> {
                                    initAddEditAlarmTipDialog()
                                }
                            }
                        }

                        override fun open() {
                            // Opens this app's details page in system settings through its package
                            // URI. The add does not continue on this path.
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                    })
                    dialog.show()
                }
            }
    }

    /**
     * Shows the tip dialog only while the stored switch string is empty or missing. Confirming
     * adds the alarm, and the settings button opens the help screen without adding. When the
     * switch string is set, the alarm is added directly.
     */
    fun initAddEditAlarmTipDialog() {
        if (TextUtils.isEmpty(SXMmkvUtil.getString("ddnz_alarm_tip_switch"))) {
            addEditAlarmTipDialog = AddEditAlarmTipDialog(this, selectLabel)
            addEditAlarmTipDialog!!.setOnSelectButtonListener(object :
                AddEditAlarmTipDialog.OnSelectButtonListener {
                override fun setting() {
                    FSHelpNotesActivity.actionStart(this@FSAddIntervalAlarmActivity)
                }

                override fun sure() {
                    toAddAlarm()
                }
            })
            addEditAlarmTipDialog!!.show()
        } else {
            toAddAlarm()
        }
    }

    /**
     * Stops ringing and any vibration. The static callback is dropped only when the activity is
     * finishing, so a recreation for a configuration change keeps it.
     */
    override fun onDestroy() {
        super.onDestroy()
        RingUtil.destory()
        if (vibrator != null) {
            vibrator!!.cancel()
        }
        if (isFinishing) editAlarmInterface = null
    }

    /**
     * Ringing is stopped whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        RingUtil.destory()
    }

    /**
     * Closes whichever of the three dialogs was created; references to dialogs never opened are
     * null and skipped.
     */
    private fun setDismiss() {
        beginSelectDateDialog?.dismiss()
        mTTEditAlarmNameDialog?.dismiss()
        addEditAlarmTipDialog?.dismiss()
    }
}
