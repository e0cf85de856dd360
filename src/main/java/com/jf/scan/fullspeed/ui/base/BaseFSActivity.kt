/*
 * Subclasses supply the layout id and two hooks. onCreate sets the content first, so initView can
 * find its views, and initData runs after initView.
 */
package com.jf.scan.fullspeed.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout, then calls initView, then initData.
 */
abstract class BaseFSActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
