/*
 * Runs the stretchRestore request on the IO dispatcher and posts successful data to
 * GXStretchRestoreData.
 */
package com.jf.scan.fullspeed.vm

import androidx.lifecycle.MutableLiveData
import com.jf.scan.fullspeed.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 拉伸矫正
 *
 * */
suspend fun FSCameraViewModel.stretchRestore(accessToken: String, body: HashMap<String, Any?>) {
    val result = withContext(Dispatchers.IO) {
        cameraRepository.stretchRestore(accessToken, body)
    }
    // Only a Success result reaches the LiveData; any other result leaves its last value
    // unchanged.
    if (result is ResultData.Success) {
        // 下面执行提取结果
        (GXStretchRestoreData as MutableLiveData<Any?>).postValue(result.data)
    }
}
