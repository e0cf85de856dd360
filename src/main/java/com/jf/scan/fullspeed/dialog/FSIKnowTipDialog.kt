/*
 * Inflates a tip layout whose confirm control dismisses the dialog and then calls confirmListen,
 * which callers set as a property. When no listener is set, confirming only dismisses.
 */
package com.jf.scan.fullspeed.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.jf.scan.fullspeed.R

/**
 * Tells that nothing was recognised; its one control confirms and closes it.
 */
class FSIKnowTipDialog(activity: Activity) : AppCompatDialog(activity) {

    var confirmListen: OnClickListen? = null

    interface OnClickListen {
        fun onClickConfrim()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_i_know_tip)
        // The !! throws if the layout has no tip_confirm view.
        findViewById<View>(R.id.tip_confirm)!!.setOnClickListener {
            dismiss()
            confirmListen?.onClickConfrim()
        }
    }
}
