/*
 * Binds three controls of its layout to one listener, and each passes a fixed position. A
 * listener's sure must switch on the values 0, 1 and 3.
 */
package com.jf.scan.fullspeed.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.jf.scan.fullspeed.R

/**
 * The preview's actions: give up (0), save (1) and previous image (3).
 */
class FSIdentifyTextDialog(context: Context) : AppCompatDialog(context) {

    var listener: OnSelectActionListener? = null

    interface OnSelectActionListener {
        fun sure(position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_identify_text)
        // Position 2 is never sent. Each control dismisses the dialog before the callback.
        for ((id, position) in listOf(R.id.identify_back to 0, R.id.identify_save to 1, R.id.identify_previous to 3)) {
            findViewById<View>(id)!!.setOnClickListener {
                dismiss()
                listener?.sure(position)
            }
        }
    }

    fun setOnSelectActionListener(listener: OnSelectActionListener?) {
        this.listener = listener
    }
}
