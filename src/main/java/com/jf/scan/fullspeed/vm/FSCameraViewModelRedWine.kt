/*
 * Fetches the redWine result off the main thread and publishes successful data through
 * redWineData.
 */
package com.jf.scan.fullspeed.vm

import androidx.lifecycle.MutableLiveData
import com.jf.scan.fullspeed.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FSCameraViewModel.redWine(accessToken: String, body: HashMap<String, Any?>) {
    val result = withContext(Dispatchers.IO) {
        cameraRepository.redWine(accessToken, body)
    }
    // Non-success results are dropped, so observers get no update on failure.
    if (result is ResultData.Success) {
        (redWineData as MutableLiveData<Any?>).postValue(result.data)
    }
}
