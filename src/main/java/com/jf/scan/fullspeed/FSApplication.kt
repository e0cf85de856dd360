package com.jf.scan.fullspeed

import android.app.Application
import android.content.Context

/**
 * Holds the application context that the utils read.
 */
class FSApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
