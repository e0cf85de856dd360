/*
 * Lets the user create or edit a plain alarm. The caller stores the Alarm and an optional
 * EditAlarmInterface in the companion object through actionStart, and the screen reads and mutates
 * that shared object directly. The hour and minute pickers, weekday toggles, label dialog and
 * vibration switch update the select* fields and the alarm. Each time change recomputes the "time
 * until ring" hint through Config.scheduleNextNormalAlarm. Saving runs a storage permission
 * request, then an optional tip dialog, then toAddAlarm, which copies every selection into the
 * alarm, inserts it, notifies the callback and finishes.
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
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.alarm.AddEditAlarmTipDialog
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
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import kotlin.math.pow

class FSAddNormalAlarmActivity : BaseFSActivity(), PopupWindow.OnDismissListener {
    /**
     * Set in initAlarmShakeSwitch. When it is null or the device has no vibrator, vibration is
     * forced off and the switch cannot turn it back on. It is also cancelled in onDestroy.
     */
    private var vibrator: Vibrator? = null

    /**
     * Current picker values. hour * 60 + minute gives the minute of the day (7 and 30 give 450),
     * which is compared with Config.getCurrentDayMinutes() and written to alarm.timeInMinutes.
     */
    private var hour = 0
    private var minute = 0

    /**
     * Volume, sound URI and sound title come unchanged from the edited alarm or the last saved
     * configuration and are written back in toAddAlarm; no control on this screen changes them.
     */
    private var selectProgress: Int = 0
    private var selectSoundUri: String = ""
    private var selectSoundTitle: String = ""

    /**
     * Weekday bitmask where index i of Config.getWeekDays() uses bit 2^i, so picking indices 0 and
     * 2 gives 1 + 4 = 5. A value of 0 or below means no weekday: -1 rings later today and -2 rings
     * tomorrow, and one of these replaces the mask whenever it would be empty.
     */
    private var selectDays = 0

    /**
     * Shown in add_normal_alarm_name and saved as alarm.label; a new alarm defaults to "闹钟"
     * followed by selectId.
     */
    private var selectLabel: String = ""

    /**
     * 默认闹钟ID
     */
    private var selectId: Int = 0

    /**
     * Kept so that setDismiss can close whichever dialog is open before another is shown or the
     * screen finishes.
     */
    private var mTTEditAlarmNameDialog: EditAlarmNameDialog? = null
    private var addEditAlarmTipDialog: AddEditAlarmTipDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_add_normal_alarm
    }

    /**
     * Fills the pickers from the shared alarm and seeds the select* fields, using the hour and
     * minute that initView derives from alarm.timeInMinutes. An id of 0 marks a new alarm.
     */
    override fun initData() {
        findViewById<NumberPicker>(R.id.add_normal_alarm_picker_hours)
            .setValue(alarm.timeInMinutes / 60)
        findViewById<NumberPicker>(R.id.add_normal_alarm_picker_minutes)
            .setValue(alarm.timeInMinutes % 60)
        if (alarm.id == 0) {
            // A new alarm takes 1 when no alarms exist, otherwise one more than the id stored in
            // Config. That id is only persisted in toAddAlarm, so leaving without saving does not
            // use it up.
            selectId = if (AlarmClockUtils.getAlarmList().size == 0) {
                1
            } else {
                Config.getAlarmId() + 1
            }
            selectLabel = "闹钟$selectId"
            selectDays = 0
            // A new alarm reuses the sound and volume saved by the previous toAddAlarm through
            // Config.setAlarmLastConfig, falling back to the values already on the passed alarm.
            val alarmLastConfig = Config.getAlarmLastConfig()
            if (alarmLastConfig != null) {
                selectSoundTitle = alarmLastConfig.soundTitle
                selectSoundUri = alarmLastConfig.soundUri
                selectProgress = alarmLastConfig.volume
            } else {
                selectSoundTitle = alarm.soundTitle
                selectSoundUri = alarm.soundUri
                selectProgress = alarm.volume
            }
        } else {
            selectId = alarm.id
            selectDays = alarm.days
            selectLabel = alarm.label
            selectSoundTitle = alarm.soundTitle
            selectSoundUri = alarm.soundUri
            selectProgress = alarm.volume
            // For an edited alarm the switch label reflects its saved vibration flag;
            // initAlarmShakeSwitch may then force it to off when there is no vibrator.
            findViewById<TextView>(R.id.add_normal_alarm_shake_switch).text =
                if (alarm.isVibrate) {
                    "开"
                } else {
                    "关"
                }
        }
        initAlarmShakeSwitch()

        // No weekday selected: -1 rings later today, -2 rings tomorrow
        if (selectDays <= 0) {
            // Example: at 450 minutes (07:30) with a current day minute of 600 (10:00), 450 > 600
            // fails, so -2 is chosen. Equal minutes also give -2.
            selectDays =
                if (hour * 60 + minute > Config.getCurrentDayMinutes()) -1 else -2
        }
        // Days and time are written into the shared alarm before scheduleNextNormalAlarm is
        // called, because it receives the alarm to build the countdown text.
        alarm.days = selectDays

        alarm.timeInMinutes = hour * 60 + minute
        findViewById<TextView>(R.id.add_normal_alarm_time_tip).text =
            "提示：距离响铃还有 " + Config.scheduleNextNormalAlarm(alarm)

        findViewById<TextView>(R.id.add_normal_alarm_name).text = selectLabel
        initDays()
    }

    /**
     * Sets the starting vibration flag. A missing vibrator service, or a device without a
     * vibrator, forces it off for any alarm; a new alarm on a capable device starts with it on.
     */
    private fun initAlarmShakeSwitch() {
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
        if (vibrator != null && vibrator!!.hasVibrator()) {
            // A new alarm starts with vibration on; an edited one keeps the setting initData shows.
            if (alarm.id == 0) {
                alarm.isVibrate = true
                findViewById<TextView>(R.id.add_normal_alarm_shake_switch).text = "开"
            }
        } else {
            alarm.isVibrate = false
            findViewById<TextView>(R.id.add_normal_alarm_shake_switch).text = "关"
        }
    }

    /**
     * Calls dismiss on each dialog that has been created, whether or not it is currently showing.
     */
    fun setDismiss() {
        if (mTTEditAlarmNameDialog != null) mTTEditAlarmNameDialog!!.dismiss()
        if (addEditAlarmTipDialog != null) addEditAlarmTipDialog!!.dismiss()
    }

    /**
     * Inflates one toggle per weekday into add_normal_alarm_days_holder, reading seven entries
     * from Config.getWeekDays(). A view starts checked when selectDays is positive and has that
     * day's bit set.
     */
    private fun initDays() {
        val weekdays = Config.getWeekDays()
        Log.e("alarm day",weekdays.toString())
        for (i in 0..6) {
            val day = 2.0.pow(i).toInt()
            Log.e("alarm pow",day.toString())
            val dayTextView = layoutInflater.inflate(
                R.layout.alarm_day,
                findViewById<LinearLayout>(R.id.add_normal_alarm_days_holder), false
            ) as TextView
            Log.e("alarm dayText",weekdays[i])
            dayTextView.text = weekdays[i]
            // The selectDays > 0 guard matters because -1 and -2 have their low bits set in two's
            // complement, so the bit test alone would mark days as checked.
            val check = selectDays > 0 && selectDays and day != 0
            Log.e("alarm check",check.toString())
            dayTextView.background = Config.getProperDayDrawable(this, check)
            dayTextView.setTextColor(resources.getColor(if (check) R.color.color_FFFFFF else R.color.color_999999))
            dayTextView.setOnClickListener {
                // The -1/-2 markers are reset to 0 before toggling, so the first tap leaves only
                // the tapped day's bit. checkIt is true when the bit was clear, meaning this tap
                // selects the day.
                if (selectDays < 0) selectDays = 0
                val checkIt = selectDays and day == 0
                selectDays = if (checkIt) {
                    Config.addBit(selectDays, day)
                } else {
                    Config.removeBit(selectDays, day)
                }
                dayTextView.background = Config.getProperDayDrawable(this, checkIt)
                dayTextView.setTextColor(
                    resources.getColor(
                        if (checkIt) R.color.color_FFFFFF
                        else R.color.color_999999
                    )
                )
                // Removing the last selected day leaves 0, which is turned back into -1 or -2
                // using the current picker time.
                if (selectDays <= 0) {
                    selectDays =
                        if (hour * 60 + minute > Config.getCurrentDayMinutes()) -1 else -2
                }
                alarm.days = selectDays
                alarm.timeInMinutes = hour * 60 + minute
                findViewById<TextView>(R.id.add_normal_alarm_time_tip).text =
                    "提示：距离响铃还有 " + Config.scheduleNextNormalAlarm(alarm)
            }
            findViewById<LinearLayout>(R.id.add_normal_alarm_days_holder).addView(dayTextView)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        SXStatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.add_normal_alarm_top))
        SXStatusBarUtil.darkMode(this, true);
        // Splits the stored minute of the day, so 450 gives hour 7 and minute 30.
        hour = alarm.timeInMinutes / 60
        minute = alarm.timeInMinutes % 60

        findViewById<ImageView>(R.id.add_normal_alarm_back).setOnClickListener(
            View.OnClickListener {
                MobclickAgent.onEvent(this@FSAddNormalAlarmActivity, "Back_Alarm")
                setDismiss()
                finish()
            }
        )

        val explainTip = findViewById<ImageView>(R.id.add_normal_alarm_explain_tip)
        SXRxUtils.doubleClick(explainTip, object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                FSHelpNotesActivity.actionStart(this@FSAddNormalAlarmActivity)
            }
        })

        //Time picker.
        findViewById<NumberPicker>(R.id.add_normal_alarm_picker_hours)
            .setOnScrollListener(object : NumberPicker.OnScrollListener{
                // Reads both pickers, so scrolling either one refreshes the full time, the
                // no-weekday marker and the countdown hint. This runs on scroll state changes, not
                // on every value change.
                override fun onScrollStateChange(view: NumberPicker?, scrollState: Int) {
                    hour = findViewById<NumberPicker>(R.id.add_normal_alarm_picker_hours).value
                    minute = findViewById<NumberPicker>(R.id.add_normal_alarm_picker_minutes).value
                    if (selectDays <= 0) {
                        selectDays =
                            if (hour * 60 + minute > Config.getCurrentDayMinutes()) -1 else -2
                    }
                    alarm.days = selectDays
                    alarm.timeInMinutes = hour * 60 + minute
                    findViewById<TextView>(R.id.add_normal_alarm_time_tip).text =
                        "提示：距离响铃还有 " + Config.scheduleNextNormalAlarm(alarm)
                }
            })
        findViewById<NumberPicker>(R.id.add_normal_alarm_picker_minutes)
            .setOnScrollListener(object : NumberPicker.OnScrollListener{
                // Same logic as the hour picker's handler; change both together so the two pickers
                // stay consistent.
                override fun onScrollStateChange(view: NumberPicker?, scrollState: Int) {
                    hour = findViewById<NumberPicker>(R.id.add_normal_alarm_picker_hours).value
                    minute = findViewById<NumberPicker>(R.id.add_normal_alarm_picker_minutes).value
                    if (selectDays <= 0) {
                        selectDays =
                            if (hour * 60 + minute > Config.getCurrentDayMinutes()) -1 else -2
                    }
                    alarm.days = selectDays
                    alarm.timeInMinutes = hour * 60 + minute
                    findViewById<TextView>(R.id.add_normal_alarm_time_tip).text =
                        "提示：距离响铃还有 " + Config.scheduleNextNormalAlarm(alarm)
                }
            })


        //设置标签
        val name = findViewById<TextView>(R.id.add_normal_alarm_name)
        SXRxUtils.doubleClick(name, object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@FSAddNormalAlarmActivity, "Select_Alarm_Label")
                setDismiss()
                mTTEditAlarmNameDialog = EditAlarmNameDialog(
                    this@FSAddNormalAlarmActivity,
                    selectLabel
                )

                mTTEditAlarmNameDialog?.setOnSelectButtonListener(object :EditAlarmNameDialog.OnSelectButtonListener {
                    override fun sure(name: String?) {
                        // A null or empty name from the dialog leaves the previous label in place.
                        if (!TextUtils.isEmpty(name)) {
                            selectLabel = name!!
                        }
                        findViewById<TextView>(R.id.add_normal_alarm_name).text = selectLabel
                    }
                })
                mTTEditAlarmNameDialog?.show()
            }
        })


        //震动开关
        findViewById<TextView>(R.id.add_normal_alarm_shake_switch)
            .setOnClickListener(View.OnClickListener {
                // The switch's current text, not alarm.isVibrate, decides the next state, so the
                // text and the flag must always be set together.
                if (vibrator != null && vibrator!!.hasVibrator()) {
                    if (findViewById<TextView>(R.id.add_normal_alarm_shake_switch).text == "开") {
                        alarm.isVibrate = false
                        findViewById<TextView>(R.id.add_normal_alarm_shake_switch).text = "关"
                    } else {
                        alarm.isVibrate = true
                        findViewById<TextView>(R.id.add_normal_alarm_shake_switch).text = "开"
                    }
                } else {
                    alarm.isVibrate = false
                    findViewById<TextView>(R.id.add_normal_alarm_shake_switch).text = "关"
                }
            })


        //点击添加闹钟
        val addAlarm = findViewById<TextView>(R.id.add_normal_alarm_add)
        SXRxUtils.doubleClick(addAlarm, object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@FSAddNormalAlarmActivity, "Add_Alarm")
                setDismiss()
                // Saving goes through the permission check with type "addAlarm"; any other type
                // value does nothing once the result arrives.
                checkAndRequestPermission("addAlarm")
            }
        })
        // Tapping the root layout closes any open dialog.
        findViewById<LinearLayout>(R.id.ll_add_normal_alarm).setOnClickListener { setDismiss() }
    }

    //申请存储权限
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission(type: String? = null) {
        RxPermissions(this@FSAddNormalAlarmActivity)
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe {
                // One combined result for both storage permissions, granted only when both are.
                if (it.granted) {
                    when (type) {
                        "addAlarm" -> initAddEditAlarmTipDialog()
                    }
                } else {
                    // On denial, the reminder dialog's cancel still continues to the save flow,
                    // while open only sends the user to this app's system settings page and leaves
                    // the alarm unsaved.
                    val mPermissionDialog = CancelReminderDialog(
                        this,
                        "为确保闹钟正常响铃，需要您授权相应的储存权限！"
                    )
                    mPermissionDialog.setOpenListen(object : CancelReminderDialog.Linsten {
                        override fun cancel() {
                            when (type) {
                                "addAlarm" -> initAddEditAlarmTipDialog()
                            }
                        }

                        override fun open() {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", this@FSAddNormalAlarmActivity.packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                    })
                    mPermissionDialog.show()
                }
            }
    }

    /**
     * Shows the tip dialog only while the MMKV key "ddnz_alarm_tip_switch" holds an empty or
     * missing string; otherwise it saves at once. Inside the dialog only sure saves; setting opens
     * the help notes screen.
     */
    fun initAddEditAlarmTipDialog() {
        if (TextUtils.isEmpty(SXMmkvUtil.getString("ddnz_alarm_tip_switch"))){
            addEditAlarmTipDialog = AddEditAlarmTipDialog(this, selectLabel)
            addEditAlarmTipDialog?.setOnSelectButtonListener(object : AddEditAlarmTipDialog.OnSelectButtonListener {
                override fun setting() {
                    FSHelpNotesActivity.actionStart(this@FSAddNormalAlarmActivity)
                }

                override fun sure() {
                    toAddAlarm()
                }
            })
            addEditAlarmTipDialog?.show()

        }else{
            toAddAlarm()
        }
    }

    private fun toAddAlarm(){
        // Recomputed here because the clock may have passed the alarm time since the last picker
        // change, which turns -1 into -2.
        if (selectDays <= 0) {
            selectDays =
                if (hour * 60 + minute > Config.getCurrentDayMinutes()) -1 else -2
        }
        // Only a new alarm advances the id counter in Config; an edited alarm keeps its own id.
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
        //普通闹钟
        alarm.type = 1
        // Saved before insertion so that the next new alarm inherits this sound and volume in
        // initData.
        Config.setAlarmLastConfig(alarm)
        AlarmClockUtils.insertAlarm(alarm)

        // The caller is notified through the static callback with "add_alarm", and then the screen
        // closes.
        editAlarmInterface?.edit("add_alarm")
        finish()
    }

    /**
     * Stops any ringing preview and vibration. The static callback is cleared only when finishing,
     * so an instance recreated after a configuration change keeps it.
     */
    override fun onDestroy() {
        super.onDestroy()
        RingUtil.destory()
        if (vibrator != null) vibrator!!.cancel()
        if (isFinishing) editAlarmInterface = null
    }

    /**
     * PopupWindow dismiss callback: stops the sound preview and closes both dialogs.
     */
    override fun onDismiss() {
        RingUtil.destory()
        setDismiss()
    }

    /**
     * Stops the sound whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        RingUtil.destory()
    }

    companion object {
        /**
         * Static hand-off filled by actionStart. It must be set before the activity starts because
         * initView and initData read it, and the activity mutates the caller's object in place.
         */
        lateinit var alarm: Alarm
        var editAlarmInterface: EditAlarmInterface? = null
        fun actionStart(
            activity: Activity, alarm: Alarm,
            edit: EditAlarmInterface?
        ) {
            FSAddNormalAlarmActivity.alarm = alarm
            editAlarmInterface = edit
            val intent = Intent(activity, FSAddNormalAlarmActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
