package com.jf.scan.fullspeed.bean.base

/**
 * The outcome of a call: its data, a failure, or the server's message.
 */
abstract class ResultData<out T> {

    data class Success<out T>(val data: T) : ResultData<T>()

    data class Error(val exception: Exception) : ResultData<Nothing>()

    data class ErrorMessage(val message: String) : ResultData<Nothing>()
}
