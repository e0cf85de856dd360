/*
 * Writes photoDaoBean through the repository on the caller's dispatcher, then posts keyEvent to
 * status.
 */
package com.jf.scan.fullspeed.vm

import androidx.lifecycle.MutableLiveData
import com.jf.scan.fullspeed.dao.FileDaoBean

suspend fun FSCameraViewModel.updateFile(photoDaoBean: FileDaoBean, keyEvent: Any) {
    cameraRepository.updateFile(photoDaoBean)
    (status as MutableLiveData<Any?>).postValue(keyEvent)
}
