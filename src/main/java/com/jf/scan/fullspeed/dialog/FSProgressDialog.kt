/*
 * Shows one progress text in a dialog fragment. progressText can be set before or after the view
 * exists: the setter writes to the view only when there is one, and onCreateView copies the stored
 * value in.
 */
package com.jf.scan.fullspeed.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jf.scan.fullspeed.R

/**
 * Shows how far saving has come.
 */
class FSProgressDialog(val activity: Activity) : DialogFragment() {

    var progressText = ""
        set(value) {
            field = value
            view?.findViewById<TextView>(R.id.progress_text)?.text = value
        }

    fun showDialog(manager: FragmentManager) {
        // The isAdded check stops a second show from adding the same fragment twice.
        if (!isAdded) show(manager, "FSProgressDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_progress, container, false)
        view.findViewById<TextView>(R.id.progress_text).text = progressText
        return view
    }
}
