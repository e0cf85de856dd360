/*
 * Reads the photo and its options from the Intent and shows each image path as a full-size page in
 * a ViewPager2. The action control opens a dialog whose choices go to an
 * IdentifyTextDialogListener built with this screen and contentType. The back icon and system back
 * both ask before finishing. initData observes businessLicenseData after initView has created the
 * view model.
 */
package com.jf.scan.fullspeed.ui.camera

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.dao.Photo
import com.jf.scan.fullspeed.dialog.FSIKnowTipDialog
import com.jf.scan.fullspeed.dialog.FSIdentifyTextDialog
import com.jf.scan.fullspeed.dialog.FSProgressDialog
import com.jf.scan.fullspeed.ui.base.BaseFSActivity
import com.jf.scan.fullspeed.vm.FSCameraViewModel

/**
 * Pages through a taken photo's images; its action dialog saves them as a file record.
 */
class FSPhotoPreviewActivity : BaseFSActivity() {

    var photos: Photo? = null
    var marketPhotos: Photo? = null
    var contentType = 0
    var isEdit = false
    var cardType: String? = null

    lateinit var mViewModel: FSCameraViewModel
    var dialogGX: FSProgressDialog? = null
    var DuoDIKnowTipDialogXT: FSIKnowTipDialog? = null

    override fun setLayoutId(): Int = R.layout.activity_photo_preview

    override fun initView(savedInstanceState: Bundle?) {
        // Null when the extra is missing; the pager then gets an empty list and shows no pages.
        photos = intent.getParcelableExtra("photos")
        contentType = intent.getIntExtra("contentType", 0)
        isEdit = intent.getBooleanExtra("isEdit", false)
        cardType = intent.getStringExtra("cardType")
        // Created here because the base class runs initData next, and initData observes this view
        // model.
        mViewModel = ViewModelProvider(this)[FSCameraViewModel::class.java]

        findViewById<ViewPager2>(R.id.imgs_viewpager).adapter = ImageAdapter(photos?.paths ?: arrayListOf())
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { showBackTip() }
        findViewById<android.view.View>(R.id.preview_action).setOnClickListener {
            val dialog = FSIdentifyTextDialog(this)
            dialog.setOnSelectActionListener(IdentifyTextDialogListener(this, contentType))
            dialog.show()
        }
        // This enabled callback replaces the default back action, so system back shows the same
        // tip as the back icon.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = showBackTip()
        })
    }

    override fun initData() {
        mViewModel.businessLicenseData.observe(this, BusinessLicenseObserver(this))
    }

    /** Asks before leaving; confirming closes the screen. */
    fun showBackTip() {
        AlertDialog.Builder(this)
            .setMessage("放弃当前图片并返回？")
            .setPositiveButton("确定") { _, _ -> finish() }
            .setNegativeButton("取消", null)
            .show()
    }

    /** Shows index of the images' count in the progress dialog. */
    fun updateProgress(index: Int) {
        // Counts the photo's paths, 0 when there are none; e.g. index 2 of three images shows
        // "2/3". Does nothing while dialogGX is null.
        dialogGX?.progressText = "$index/${photos?.paths?.size ?: 0}"
    }

    private class ImageAdapter(val paths: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            // Both sides are MATCH_PARENT because ViewPager2 requires each page to fill it.
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(image) {}
        }

        /**
         * Decodes the file on every bind. BitmapFactory returns null for an unreadable path, which
         * leaves that page empty.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).setImageBitmap(BitmapFactory.decodeFile(paths[position]))
        }

        override fun getItemCount(): Int = paths.size
    }
}
