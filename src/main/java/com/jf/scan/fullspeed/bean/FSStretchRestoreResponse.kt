package com.jf.scan.fullspeed.bean

/**
 * Stretch correction: the corrected image, base64.
 */
class FSStretchRestoreResponse(val log_id: Long = 0, val image: String? = null)
