/*
 * Shows a centered dialog for entering an alarm name that touching outside or pressing back cannot
 * cancel; the current name appears only as a hint. onCreate inflates the layout before initView
 * binds the views, so the lateinit fields exist only once the dialog has been created. A text
 * watcher keeps a length counter current while typing. The complete button hands the typed text to
 * the listener and then dismisses the dialog.
 */
package com.jf.scan.fullspeed.alarm

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.jf.scan.fullspeed.R

/**
 * 编辑名字
 */
class EditAlarmNameDialog(context: Context?, val name: String?) : Dialog(context!!, R.style.UpdateDialog) {

    /**
     * Set directly or through setOnSelectButtonListener; when it is null, the complete button just
     * dismisses the dialog.
     */
    var listener: OnSelectButtonListener? = null

    lateinit var tvSize: TextView
    lateinit var etName: EditText

    interface OnSelectButtonListener {
        fun sure(editString: String?)
    }

    private fun initView() {
        etName = findViewById(R.id.et_name)
        tvSize = findViewById(R.id.tv_size)

        findViewById<View>(R.id.tv_cancel).setOnClickListener(ClickListener())
        findViewById<View>(R.id.tv_complete).setOnClickListener(ClickListener())
        // This is only a hint, so if the user types nothing, sure receives an empty string rather
        // than name.
        etName.hint = name
        initWatch()
    }

    inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_cancel -> dismiss()
                R.id.tv_complete -> {
                    listener?.sure(etName.text.toString())
                    dismiss()
                }
                else -> {
                }
            }
        }
    }

    private fun initWatch() {
        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // After four characters this shows "4/10"; the watcher only reports the length and
                // does not trim the text.
                tvSize.text = "${etName.text.length}/10"
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_edit_alarm_name)

        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        initView()
    }

    /**
     * 设置select监听
     */
    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }
}
