/*
 * Reads the app's version name through the application context, or returns an empty string when
 * the manifest sets none.
 */
package com.jf.scan.fullspeed.util

import com.jf.scan.fullspeed.FSApplication

object SXAppUtils {

    /** The manifest's versionName. */
    fun getAppVersionName(): String {
        val context = FSApplication.context
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
