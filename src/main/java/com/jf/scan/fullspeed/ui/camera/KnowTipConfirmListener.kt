/*
 * Confirming the tip dialog finishes the preview activity held by the owning
 * BusinessLicenseObserver.
 */
package com.jf.scan.fullspeed.ui.camera

import com.jf.scan.fullspeed.dialog.FSIKnowTipDialog

class KnowTipConfirmListener(private val observer: BusinessLicenseObserver) : FSIKnowTipDialog.OnClickListen {
    override fun onClickConfrim() {
        observer.activity.finish()
    }
}
