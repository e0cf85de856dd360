/*
 * Handles a business-license recognition response. A response with words_result opens
 * FSPhotoResultActivity for request 777 with typeResult 1. Otherwise a tip dialog is shown, and
 * confirming it finishes the activity. Either way the activity's progress dialog is dismissed.
 */
package com.jf.scan.fullspeed.ui.camera

import android.content.Intent

import androidx.lifecycle.Observer

import com.jf.scan.fullspeed.bean.BusinessLicenseResponse
import com.jf.scan.fullspeed.dialog.FSIKnowTipDialog

class BusinessLicenseObserver(val activity: FSPhotoPreviewActivity) : Observer<BusinessLicenseResponse> {
    override fun onChanged(response: BusinessLicenseResponse?) {

        if (response?.words_result != null) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    FSPhotoResultActivity::class.java
                ).putExtra("typeResult", 1)
                    .putExtra("businessLicenseResult", response.words_result),
                777
            )

        } else {
            // The dialog is created once and kept on the activity, but its confirm listener is
            // replaced on every failed response.
            if (activity.DuoDIKnowTipDialogXT == null) activity.DuoDIKnowTipDialogXT = FSIKnowTipDialog(activity)
            activity.DuoDIKnowTipDialogXT!!.confirmListen = KnowTipConfirmListener(this)
            activity.DuoDIKnowTipDialogXT!!.show()
        }
        activity.dialogGX?.dismiss()

    }
}
