package com.jf.scan.fullspeed.util

import android.content.Context
import com.jf.scan.fullspeed.FSApplication

/**
 * Key-value store kept across restarts. Every value is kept as its text.
 */
object SXMmkvUtil {

    private val preferences
        get() = FSApplication.context.getSharedPreferences("fs_mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Any) {
        preferences.edit().putString(key, value.toString()).apply()
    }

    fun getString(key: String): String = preferences.getString(key, "") ?: ""
}
