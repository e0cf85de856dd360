/*
 * Shows an about screen with a fixed title, the app's version name prefixed with "V", and a back
 * button that closes the screen.
 */
package com.jf.scan.fullspeed.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.ui.base.BaseFSActivity
import com.jf.scan.fullspeed.util.SXAppUtils
import com.jf.scan.fullspeed.util.SXStatusBarUtil

class FSAboutUsActivity : BaseFSActivity() {

    override fun setLayoutId(): Int = R.layout.duod_activity_about_us_sup

    override fun initData() {
        SXStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        SXStatusBarUtil.darkMode(this, false)

        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // For a version name of 1.2.0 the label reads V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V${SXAppUtils.getAppVersionName()}"
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Tapping the back icon only finishes this activity; nothing is saved first.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
