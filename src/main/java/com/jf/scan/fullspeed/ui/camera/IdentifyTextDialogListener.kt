/*
 * Acts on the option picked in the text-identify dialog by reading and writing
 * FSPhotoPreviewActivity's public fields. Position 0 shows the back tip, 1 saves, and 3 moves the
 * image pager back one page. In edit mode, a save returns the photos at once with result 1009.
 * Otherwise it builds a FileDaoBean and asks the view model to insert it, tagged "save_insert".
 * SaveInsertObserver finishes the activity once the status LiveData reports that tag.
 */
package com.jf.scan.fullspeed.ui.camera

import android.content.Intent

import androidx.viewpager2.widget.ViewPager2

import com.google.gson.Gson
import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.dao.FileDaoBean
import com.jf.scan.fullspeed.dialog.FSIdentifyTextDialog
import com.jf.scan.fullspeed.dialog.FSProgressDialog
import com.jf.scan.fullspeed.util.SXMmkvUtil

class IdentifyTextDialogListener(val activity: FSPhotoPreviewActivity, val currentType: Int) :
    FSIdentifyTextDialog.OnSelectActionListener {
    override fun sure(position: Int) {
        if (position == 0) {
            activity.showBackTip()
        } else if (position == 1) { //保存

            val photos = activity.photos
            if (photos != null) {
                // The progress dialog is created once and kept on the activity, where
                // BusinessLicenseObserver and SaveInsertObserver also dismiss it.
                if (activity.dialogGX == null) activity.dialogGX = FSProgressDialog(activity)
                activity.dialogGX!!.showDialog(activity.supportFragmentManager)

                // Edit mode writes nothing to the database, so the dialog just shown is closed at
                // once, though "isrefresh" is still set for the caller.
                if (activity.isEdit) {
                    activity.dialogGX?.dismiss()
            SXMmkvUtil.set("isrefresh", true)
                    val intent = Intent()

                    // marketPhotos, when present, is returned instead of photos.
                    if (activity.marketPhotos != null) {
                        intent.putExtra("photos", activity.marketPhotos)
                    } else {
                        intent.putExtra("photos", activity.photos)
                    }
                    activity.setResult(1009, intent)
                    activity.finish()
                } else {
                    // Progress starts at 0 and then counts each copied path. With three paths it
                    // reports 0, 1, 2, 3; photos.paths must be non-null or !! throws.
                    activity.updateProgress(0)
                    //只是保存
                    val fileDaoBean = FileDaoBean()
                    fileDaoBean.isFolder = false
                    fileDaoBean.title = photos.title
                    fileDaoBean.creatTime = System.currentTimeMillis()
                    fileDaoBean.level = 0
                    // cardType falls back to an empty string when the activity has none.
                    fileDaoBean.type = activity.contentType

                    fileDaoBean.cardType = activity.cardType ?: ""
                    //转Json
                    val filterPaths = ArrayList<String>()
                    var index = 0
                    for (i in 0 until photos.paths!!.size) {
                        filterPaths.add(photos.paths!![i])

                        index++
                        activity.updateProgress(index)
                    }

                    // The paths are stored as a JSON array string in the images column.
                    fileDaoBean.images = Gson().toJson(filterPaths)
                    activity.mViewModel.insertFile(
                        fileDaoBean,
                        "save_insert"
                    )
                    // A new observer is attached on every save; it acts only when the status
                    // equals the "save_insert" tag passed above.
                    activity.mViewModel.status.observe(
                        activity,
                        SaveInsertObserver(this)
                    )
                }

            }
        } else if (position == 3) {
            // The pager is looked up twice, and its current page is set to one less than it was.
            activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem =
                activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem - 1
        }
    }

}
