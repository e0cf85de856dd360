/*
 * Holds camera-screen state in LiveData fields and runs repository work in coroutines. insertFile
 * stores a file record on viewModelScope and then sets status to the given key event.
 * businessLicense runs the repository call on the IO dispatcher and posts the data only on
 * success. The typed fields hold MutableLiveData instances behind read-only LiveData types, so
 * posting needs a cast back to MutableLiveData.
 */
package com.jf.scan.fullspeed.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jf.scan.fullspeed.bean.BusinessLicenseResponse
import com.jf.scan.fullspeed.bean.FSStretchRestoreResponse
import com.jf.scan.fullspeed.bean.RedWineResponse
import com.jf.scan.fullspeed.bean.TranslationResponse
import com.jf.scan.fullspeed.bean.base.ResultData
import com.jf.scan.fullspeed.dao.FileDaoBean
import com.jf.scan.fullspeed.repository.FSCameraRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FSCameraViewModel(application: Application) : AndroidViewModel(application) {

    var status = MutableLiveData<String>()
    val cameraRepository = FSCameraRepository()

    val redWineData: LiveData<RedWineResponse> = MutableLiveData()
    val GXStretchRestoreData: LiveData<FSStretchRestoreResponse> = MutableLiveData()
    val translation: LiveData<TranslationResponse> = MutableLiveData()
    val tanslationsError = MutableLiveData<Boolean>()
    val businessLicenseData: LiveData<BusinessLicenseResponse> = MutableLiveData()

    /**
     * status is replaced with a new MutableLiveData before the launch, so an observer must attach
     * after this call to receive keyEvent. viewModelScope runs on the main thread, so setting
     * .value directly is allowed there.
     */
    fun insertFile(photoDaoBean: FileDaoBean, keyEvent: String) {
        status = MutableLiveData<String>()
        viewModelScope.launch {
            cameraRepository.insertFile(photoDaoBean)
            status.value = keyEvent
        }
    }

    /**
     * Failed results (anything other than ResultData.Success) post nothing and leave the old value
     * in place. postValue hands the value to the main thread later, so callers must let the main
     * looper run before they read it.
     */
    suspend fun businessLicense(accessToken: String, body: HashMap<String, Any?>) {
        val result = withContext(Dispatchers.IO) {
            cameraRepository.businessLicense(accessToken, body)
        }
        if (result is ResultData.Success) {
            (businessLicenseData as MutableLiveData<Any?>).postValue(result.data)
        }
    }
}
