// Stand-in for the Umeng analytics service (not served): it only logs each event.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {

    fun onEvent(context: Context, eventId: String) {
        Log.i("MobclickAgent", "event $eventId from ${context.javaClass.simpleName}")
    }
}
