/*
 * Shows help for one brand or security app, identified only by the label string it receives.
 * actionStartHelpNotesDetails stores the label both in the companion field and in the Intent.
 * initView refreshes the field from the Intent, puts the label in the title and wires the back
 * arrow, back link and customer service icon. initData then maps the same label to one picture
 * resource.
 */
package com.jf.scan.fullspeed.alarm.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.ui.base.BaseFSActivity
import com.jf.scan.fullspeed.ui.mine.FSFeedbackActivity
import com.jf.scan.fullspeed.util.SXStatusBarUtil

import org.jetbrains.anko.internals.AnkoInternals

class FSHelpNotesDetailsActivity : BaseFSActivity() {

    companion object {
        /**
         * The title travels in this shared static field and in the Intent under "title", so a
         * screen recreated after its process was killed reads it back from the Intent.
         */
        private var titleString = ""
        /**
         * Callers must pass one of the labels listed in initData; any other text still opens the
         * screen but leaves the picture unset.
         */
        fun actionStartHelpNotesDetails(activity: Activity, title: String) {
            titleString = title
            val intent = Intent(activity, FSHelpNotesDetailsActivity::class.java)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_help_notes_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        SXStatusBarUtil.setPaddingSmart(this, rlTop)
        SXStatusBarUtil.darkMode(this, true)
        // If the extra is missing, the field keeps its last value, which serves as the fallback.
        titleString = intent.getStringExtra("title") ?: titleString
        // For the label "vivo" the title reads 帮助须知-vivo.
        findViewById<TextView>(R.id.tv_title).text = "帮助须知-$titleString"
        val rightTitle = findViewById<TextView>(R.id.tv_right_title)
        rightTitle.setBackgroundResource(R.mipmap.icon_customer_service)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val tvRight = findViewById<TextView>(R.id.tv_right_title)
        tvRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AnkoInternals.internalStartActivity(
                    this@FSHelpNotesDetailsActivity, FSFeedbackActivity::class.java,
                    arrayOf()
                )
            }
        })
        // This is a second way out besides the header back arrow; both only finish this screen.
        val back = findViewById<TextView>(R.id.help_notes_details_back)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        // This reads titleString rather than the Intent, so it relies on initView having already
        // refreshed the field. The when compares whole strings, so labels must match exactly. If
        // nothing matches, no branch runs and the ImageView keeps whatever the layout gave it.
        when (titleString) {
            "vivo" -> {
                findViewById<ImageView>(R.id.help_notes_details_image).setBackgroundResource(R.mipmap.iv_vivo)
            }
            "oppo" -> {
                findViewById<ImageView>(R.id.help_notes_details_image).setBackgroundResource(R.mipmap.iv_oppo)
            }
            "小米" -> {
                findViewById<ImageView>(R.id.help_notes_details_image).setBackgroundResource(R.mipmap.iv_xiaomi)
            }
            "华为" -> {
                findViewById<ImageView>(R.id.help_notes_details_image).setBackgroundResource(R.mipmap.iv_huawei)
            }
            "360手机卫士" -> {
                findViewById<ImageView>(R.id.help_notes_details_image).setBackgroundResource(R.mipmap.iv_360)
            }
            "腾讯手机管家" -> {
                findViewById<ImageView>(R.id.help_notes_details_image).setBackgroundResource(R.mipmap.iv_tencent)
            }
            "百度手机卫士" -> {
                findViewById<ImageView>(R.id.help_notes_details_image).setBackgroundResource(R.mipmap.iv_baidu)
            }
            "猎豹清理大师" -> {
                findViewById<ImageView>(R.id.help_notes_details_image).setBackgroundResource(R.mipmap.iv_liebao)
            }
        }
    }
}
