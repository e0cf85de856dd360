package com.jf.scan.fullspeed.alarm.util

import android.media.MediaPlayer

/**
 * Holds the ringtone preview that is playing, if any.
 */
object RingUtil {

    var player: MediaPlayer? = null

    /** Stops and releases the preview. */
    fun destory() {
        player?.stop()
        player?.release()
        player = null
    }
}
