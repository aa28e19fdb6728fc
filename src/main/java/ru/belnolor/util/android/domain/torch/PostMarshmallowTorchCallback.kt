/*
 * Forwards torch on/off changes for the controller's camera to its onTorchChanged; controller must
 * be assigned before the first event arrives.
 */
package ru.belnolor.util.android.domain.torch

import android.hardware.camera2.CameraManager

class PostMarshmallowTorchCallback : CameraManager.TorchCallback() {

    lateinit var controller: PostMarshmallowFlashController

    override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
        super.onTorchModeChanged(cameraId, enabled)
        if (cameraId == controller.cameraId) {
            controller.onTorchChanged(enabled)
        }
    }
}
