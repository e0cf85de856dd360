/*
 * Finishes a non-edit save once the status LiveData reports "save_insert", and ignores any other
 * status. It dismisses the progress dialog, sets "isrefresh", and finishes the activity. Types 2
 * and 7 return result 999 first, type 7 also carrying the photos.
 */
package com.jf.scan.fullspeed.ui.camera

import android.content.Intent

import androidx.lifecycle.Observer

import com.jf.scan.fullspeed.util.SXMmkvUtil

class SaveInsertObserver(private val listener: IdentifyTextDialogListener) : Observer<String> {
    override fun onChanged(t: String?) {
        if (t == "save_insert") {
            // 保存成功
            listener.activity.dialogGX?.dismiss()
            SXMmkvUtil.set("isrefresh", true)
            val intent = Intent()

            when (listener.currentType) {
                2 -> {
                    listener.activity.setResult(999, intent)
                }
                7 -> {
                    // As in edit mode, marketPhotos is preferred over photos when it is set.
                    if (listener.activity.marketPhotos != null) {
                        intent.putExtra("photos", listener.activity.marketPhotos)
                    } else {
                        intent.putExtra("photos", listener.activity.photos)
                    }
                    listener.activity.setResult(999, intent)
                }
            }
            listener.activity.finish()


        }
    }
}
