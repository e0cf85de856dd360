/*
 * Shows the given message and sends each of its two controls to the listener set with
 * setOpenListen. Both controls dismiss the dialog before calling back, so the listener can open
 * another screen without this one still showing.
 */
package com.jf.scan.fullspeed.alarm

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.jf.scan.fullspeed.R

/**
 * Tells why a permission is needed: cancel goes on without it, open leads to the settings.
 */
class CancelReminderDialog(context: Context, private val message: String) : Dialog(context, R.style.UpdateDialog) {

    /**
     * Null until setOpenListen is called; until then clicks only dismiss.
     */
    private var listen: Linsten? = null

    interface Linsten {
        fun cancel()
        fun open()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancel_reminder)
        findViewById<TextView>(R.id.tv_reminder_message).text = message
        findViewById<TextView>(R.id.tv_reminder_cancel).setOnClickListener {
            dismiss()
            listen?.cancel()
        }
        findViewById<TextView>(R.id.tv_reminder_open).setOnClickListener {
            dismiss()
            listen?.open()
        }
    }

    fun setOpenListen(listen: Linsten) {
        this.listen = listen
    }
}
