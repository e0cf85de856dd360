/*
 * Fills the tip text with the alarm's label and sends the two controls to one listener. The
 * listener is read when a control is clicked, so it may be set before or after show. With no
 * listener set, a click on sure only dismisses the tip.
 */
package com.jf.scan.fullspeed.alarm

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.jf.scan.fullspeed.R

/**
 * 添加闹钟提示: sure saves the alarm, setting opens the help notes and leaves the tip open.
 */
class AddEditAlarmTipDialog(context: Context, private val label: String) : Dialog(context, R.style.UpdateDialog) {

    private var listener: OnSelectButtonListener? = null

    interface OnSelectButtonListener {
        fun setting()
        fun sure()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_edit_alarm_tip)
        findViewById<TextView>(R.id.tv_tip_content).text =
            "为确保「$label」准时响铃，请允许本应用自启动并在后台运行。"
        findViewById<TextView>(R.id.tv_tip_setting).setOnClickListener { listener?.setting() }
        // Dismisses before calling sure(), so the listener's work runs after the tip has closed.
        findViewById<TextView>(R.id.tv_tip_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }
}
