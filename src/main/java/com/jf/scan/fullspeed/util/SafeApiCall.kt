package com.jf.scan.fullspeed.util

import com.jf.scan.fullspeed.bean.base.ResultData
import java.io.IOException

/**
 * Runs the call; a thrown exception becomes ResultData.Error.
 */
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        ResultData.Error(IOException(e.message, e))
    }
}
