/*
 * Opens a date picker set to the given date. Only the confirm control reports the picked date to
 * the listener; closing the dialog any other way reports nothing.
 */
package com.jf.scan.fullspeed.alarm

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.DatePicker
import android.widget.TextView

import com.jf.scan.fullspeed.R

/**
 * Picks an interval alarm's begin date. Months are 1-12 in and out.
 */
class BeginSelectDateDialog(context: Context, private val year: Int, private val month: Int, private val day: Int) :
    Dialog(context, R.style.UpdateDialog) {

    private var listener: OnSelectButtonListener? = null

    interface OnSelectButtonListener {
        fun sure(year: Int, month: Int, day: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_begin_select_date)
        val picker = findViewById<DatePicker>(R.id.dp_begin_date)
        // DatePicker counts months 0-11, so the 1-12 month is lowered by one; e.g. month 3 becomes
        // picker month 2.
        picker.updateDate(year, month - 1, day)
        findViewById<TextView>(R.id.tv_date_sure).setOnClickListener {
            dismiss()
            // Adds one back, so picking picker month 11 reports month 12.
            listener?.sure(picker.year, picker.month + 1, picker.dayOfMonth)
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }
}
