package com.jf.scan.fullspeed.bean

/**
 * Asks the app's server whether a version newer than this one exists.
 */
class FSSupUpdateRequest(val version: String = "")
