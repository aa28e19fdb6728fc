/*
 * Switches the device torch through the camera2 CameraManager on the first listed camera. turnOn
 * and turnOff call setTorchMode and report the new state to onTorchChanged. A
 * CameraAccessException on turnOn starts a coroutine that waits 100 ms and tries again under a
 * fixed tag, and release cancels it. start registers a torch callback on the main looper that
 * forwards changes for this camera only, and stop unregisters it.
 */
package ru.belnolor.util.android.domain.torch

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.delay
import ru.belnolor.util.coroutine.CoroutineRunner
import timber.log.Timber

class FlashControllerCoroutines(
    private val context: Context,
    private val coroutineRunner: CoroutineRunner
) : FlashController {

    private val cameraManager by lazy {
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    private val cameraId by lazy {
        // Falls back instead of throwing when no camera id can be read.
        runCatching { cameraManager.cameraIdList[0] }.getOrDefault("")
    }

    private var onTorchChanged: (Boolean) -> Unit = {}

    private val torchCallback by lazy {
        object : CameraManager.TorchCallback() {
            override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
                super.onTorchModeChanged(cameraId, enabled)
                // Events for other cameras are ignored, so only this controller's torch is
                // reported.
                if (cameraId == this@FlashControllerCoroutines.cameraId) {
                    onTorchChanged(enabled)
                }
            }
        }
    }

    /**
     * If the retried turnOn hits another CameraAccessException, it schedules the next attempt, so
     * retries repeat every 100 ms until one succeeds or release cancels the tag.
     */
    private fun retryOn() {
        coroutineRunner.runCoroutine(
            body = {
                delay(100)
                turnOn()
            },
            onError = {
                Timber.e(it)
            },
            tag = "FlashControllerCoroutines",
        )
    }

    override fun turnOff() {
        try {
            cameraManager.setTorchMode(cameraId, false)
            onTorchChanged(false)
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun release() {
        // Uses the same tag as retryOn, so only pending retries are cancelled; the torch state and
        // callback registration are left as they are.
        coroutineRunner.cancel("FlashControllerCoroutines")
    }

    override fun turnOn() {
        try {
            cameraManager.setTorchMode(cameraId, true)
            onTorchChanged(true)
        } catch (e: CameraAccessException) {
            retryOn()
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun start() {
        cameraManager.registerTorchCallback(torchCallback, Handler(Looper.getMainLooper()))
    }

    override fun stop() {
        cameraManager.unregisterTorchCallback(torchCallback)
    }
}
