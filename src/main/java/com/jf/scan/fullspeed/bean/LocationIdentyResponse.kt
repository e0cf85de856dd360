/*
 * Carries the log id and, if one was found, the recognised landmark's name.
 */
package com.jf.scan.fullspeed.bean

/**
 * Landmark recognition.
 */
class LocationIdentyResponse(val log_id: Long = 0, val result: Landmark? = null) {

    class Landmark(val landmark: String = "")
}
