/*
 * Sets a click listener that passes a click on only when at least a second has passed since the
 * last passed-on click; e.g. clicks at 0, 400 and 1000 ms fire at 0 and 1000.
 */
package com.jf.scan.fullspeed.util

import android.os.SystemClock
import android.view.View

object SXRxUtils {

    /** Clicks within this many milliseconds after a handled one are ignored. */
    private const val WINDOW_MILLIS = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, onEvent: OnEvent) {
        var lastClick: Long? = null
        view.setOnClickListener {
            val now = SystemClock.uptimeMillis()
            if (lastClick == null || now - lastClick!! >= WINDOW_MILLIS) {
                lastClick = now
                onEvent.onEventClick()
            }
        }
    }
}
