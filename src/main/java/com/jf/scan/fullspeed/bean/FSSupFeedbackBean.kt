package com.jf.scan.fullspeed.bean

/**
 * A feedback sent to the app's server.
 */
class FSSupFeedbackBean(val content: String = "", val contact: String = "")
