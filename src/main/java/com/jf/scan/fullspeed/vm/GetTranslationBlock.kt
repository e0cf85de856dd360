/*
 * Requests a translation for an image part on the IO dispatcher, then publishes the result's data
 * to translation or flags tanslationsError.
 */
package com.jf.scan.fullspeed.vm

import androidx.lifecycle.MutableLiveData
import com.jf.scan.fullspeed.bean.base.ResultData
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

suspend fun FSCameraViewModel.getTranslation(
    access_token: String,
    mRequstBody: HashMap<String, Any>,
    request_img_part: MultipartBody.Part
) {
    val data = withContext(Dispatchers.IO) {
        cameraRepository.getTranslation(access_token, mRequstBody, request_img_part)
    }
    // LiveData value is set directly after withContext returns, so callers must run on the main
    // thread; other results change neither LiveData.
    when (data) {
        is ResultData.Success -> {
            (translation as MutableLiveData<Any?>).value = data.data
        }
        is ResultData.ErrorMessage -> {
            tanslationsError.value = true
        }
    }

}
