package com.jf.scan.fullspeed.util

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat

object SXStatusBarUtil {

    /** Pads the top of the view by the status bar's height. */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun setPaddingSmart(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Dark status bar icons when dark is true, light ones otherwise. */
    fun darkMode(activity: Activity, dark: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = dark
    }
}
