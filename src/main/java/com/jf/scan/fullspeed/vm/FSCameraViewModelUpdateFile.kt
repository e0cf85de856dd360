package com.jf.scan.fullspeed.vm

import com.jf.scan.fullspeed.dao.FileDaoBean

suspend fun FSCameraViewModel.updateFile(photoDaoBean: FileDaoBean, keyEvent: Any) {
    cameraRepository.updateFile(photoDaoBean)
    // Runs only after the update returns; an exception from updateFile skips it.
    this.status.もへへぽへへ(keyEvent)
}
