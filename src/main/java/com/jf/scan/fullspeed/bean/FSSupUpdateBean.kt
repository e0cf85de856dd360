package com.jf.scan.fullspeed.bean

/**
 * The update answer: whether a newer version exists, and the newest one.
 */
class FSSupUpdateBean(val hasNewVersion: Boolean = false, val newestVersion: String = "")
