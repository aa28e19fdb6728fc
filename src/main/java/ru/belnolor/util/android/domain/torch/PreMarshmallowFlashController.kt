/*
 * Deprecated torch controller for the legacy android.hardware.Camera API, where the torch stays
 * lit only while an opened camera holds torch flash mode with its preview running. turnOn first
 * closes any held camera through turnOff, then opens the back camera, sets FLASH_MODE_TORCH and
 * starts the preview. turnOff reverses these steps and releases the camera. Failures while turning
 * on schedule a retry after 100 ms on the main thread, and start and stop do nothing.
 */
package ru.belnolor.util.android.domain.torch

import android.hardware.Camera
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

@Deprecated("")
class PreMarshmallowFlashController : FlashController {

    private var disposable: Disposable? = null

    private var camera: Camera? = null

    /**
     * Returns the first back-facing camera index, or 0 when no camera is back-facing or none
     * exists; for example, with a front camera at 0 and a back camera at 1 it returns 1.
     */
    private fun findBackCamera(): Int {
        var cameraId = 0
        val numberOfCameras = Camera.getNumberOfCameras()
        for (i in 0 until numberOfCameras) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i
                break
            }
        }
        return cameraId
    }

    private fun scheduleRetry() {
        disposable?.dispose()
        disposable = Completable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ turnOn() }, { e -> Timber.e(e) })
    }

    override fun turnOff() {
        // A pending retry would turn the torch on again, so it is dropped first.
        disposable?.dispose()
        try {
            camera?.let { camera ->
                val parameters = camera.parameters
                parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
                camera.parameters = parameters
                camera.stopPreview()
                camera.release()
                this.camera = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun release() {
        disposable?.dispose()
    }

    override fun turnOn() {
        try {
            turnOff()
            // Usually true, since turnOff has just nulled any held camera; the camera stays set
            // only if turnOff threw partway.
            if (camera == null) {
                try {
                    // Open failures leave camera null, so the torch block below is skipped and a
                    // retry is scheduled.
                    camera = Camera.open(findBackCamera())
                } catch (e: RuntimeException) {
                    scheduleRetry()
                }
            }
            camera?.let { camera ->
                val parameters = camera.parameters
                parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                camera.parameters = parameters
                camera.startPreview()
            }
        } catch (e: Exception) {
            // Exceptions from the parameters or the preview also trigger a retry, and the opened
            // camera stays held until the next turnOn's turnOff closes it.
            scheduleRetry()
        }
    }

    override fun start() {}

    override fun stop() {}
}
