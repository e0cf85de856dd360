package com.jf.scan.fullspeed.bean.base

/**
 * The {code, message, data} wrapper of the feedback, update and translation answers.
 */
class FSBaseResponse<T>(val code: Int, val message: String, val data: T)
