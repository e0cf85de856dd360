/*
 * Presents a help menu of phone brands and security apps, where each row opens
 * FSHelpNotesDetailsActivity with its label. The label string is the only data passed, and the
 * details screen picks its image by matching that exact text, so a label changed here must also
 * change there. The header follows the shared top bar pattern: status bar handling, a fixed title,
 * a back arrow that finishes, and a customer service icon that opens FSFeedbackActivity. All setup
 * happens in initView, and initData has nothing to load.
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
import com.jf.scan.fullspeed.util.SXRxUtils
import com.jf.scan.fullspeed.util.SXStatusBarUtil

import org.jetbrains.anko.internals.AnkoInternals

class FSHelpNotesActivity : BaseFSActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_help_notes

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        SXStatusBarUtil.setPaddingSmart(this, rlTop)
        SXStatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "帮助须知"
        val rightTitle = findViewById<TextView>(R.id.tv_right_title)
        // The right title view carries no text here; its background is the customer service icon,
        // and the icon is what the user taps.
        rightTitle.setBackgroundResource(R.mipmap.icon_customer_service)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // This looks up the same R.id.tv_right_title view as rightTitle, so this listener belongs
        // to the icon set above.
        val tvRight = findViewById<TextView>(R.id.tv_right_title)
        tvRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Anko's helper with an empty pair array starts FSFeedbackActivity with no extras.
                AnkoInternals.internalStartActivity(
                    this@FSHelpNotesActivity, FSFeedbackActivity::class.java,
                    arrayOf()
                )
            }
        })
        val helpNotesVivo = findViewById<TextView>(R.id.help_notes_vivo)
        // Each row is wired through SXRxUtils.doubleClick instead of a plain click listener, and
        // the details screen matches the label passed here verbatim: for example, "vivo" selects
        // R.mipmap.iv_vivo.
        SXRxUtils.doubleClick(helpNotesVivo, object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                FSHelpNotesDetailsActivity.actionStartHelpNotesDetails(this@FSHelpNotesActivity, "vivo")

            }

        })
        val helpNotesOppo = findViewById<TextView>(R.id.help_notes_oppo)
        SXRxUtils.doubleClick(helpNotesOppo, object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                FSHelpNotesDetailsActivity.actionStartHelpNotesDetails(this@FSHelpNotesActivity, "oppo")
            }

        })
        val helpNotesXiaomi = findViewById<TextView>(R.id.help_notes_xiaomi)
        SXRxUtils.doubleClick(helpNotesXiaomi, object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                FSHelpNotesDetailsActivity.actionStartHelpNotesDetails(this@FSHelpNotesActivity, "小米")
            }

        })
        val helpNotesHuawei = findViewById<TextView>(R.id.help_notes_huawei)
        SXRxUtils.doubleClick(helpNotesHuawei, object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                FSHelpNotesDetailsActivity.actionStartHelpNotesDetails(this@FSHelpNotesActivity, "华为")
            }

        })
        // The labels from here on name security and cleaner apps rather than phone brands, and
        // each also appears verbatim in the details screen title.
        val help_notes_360 = findViewById<TextView>(R.id.help_notes_360)
        SXRxUtils.doubleClick(help_notes_360, object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                FSHelpNotesDetailsActivity.actionStartHelpNotesDetails(this@FSHelpNotesActivity, "360手机卫士")
            }

        })
        val help_notes_baidu = findViewById<TextView>(R.id.help_notes_baidu)
        SXRxUtils.doubleClick(help_notes_baidu, object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                FSHelpNotesDetailsActivity.actionStartHelpNotesDetails(this@FSHelpNotesActivity, "百度手机卫士")
            }

        })
        val help_notes_liebao = findViewById<TextView>(R.id.help_notes_liebao)
        SXRxUtils.doubleClick(help_notes_liebao, object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                FSHelpNotesDetailsActivity.actionStartHelpNotesDetails(this@FSHelpNotesActivity, "猎豹清理大师")
            }

        })

        val help_notes_tencent = findViewById<TextView>(R.id.help_notes_tencent)
        SXRxUtils.doubleClick(help_notes_tencent, object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                FSHelpNotesDetailsActivity.actionStartHelpNotesDetails(this@FSHelpNotesActivity, "腾讯手机管家")
            }

        })
    }

    override fun initData() {}

    /**
     * 启动Activity
     *
     * @param activity
     */
    companion object {
        /**
         * Entry point for other screens; the Intent carries no extras because this screen reads
         * none.
         */
        fun actionStart(activity: Activity) {
            val intent = Intent(activity, FSHelpNotesActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
