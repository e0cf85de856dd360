/*
 * Deletes a stored file record through the camera repository on the view model's scope, then posts
 * the caller's key to status.
 */
package com.jf.scan.fullspeed.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jf.scan.fullspeed.dao.FileDaoBean
import kotlinx.coroutines.launch

fun FSCameraViewModel.deleteFile(photoDaoBean: FileDaoBean, keyEvent: String) {
    // Observers of the previous status instance never receive keyEvent, so they must subscribe to
    // this new one.
    status = MutableLiveData<String>()
    viewModelScope.launch {
        cameraRepository.deleteFile(photoDaoBean)
        status.value = keyEvent
    }
}
