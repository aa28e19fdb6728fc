package ru.belnolor.util.android.domain.torch

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

@Deprecated("")
class PostMarshmallowFlashController : FlashController {

    private var disposable: Disposable? = null

    /**
     * These lateinit fields are never assigned in this class, so any access fails until they are
     * set.
     */
    private lateinit var cameraManagerLazy: Lazy<CameraManager>

    private val cameraManager: CameraManager
        get() = cameraManagerLazy.value

    private lateinit var cameraIdLazy: Lazy<String>

    /**
     * Internal so the separate torch callback class can match camera ids.
     */
    internal val cameraId: String
        get() = cameraIdLazy.value

    /**
     * Must be set before any torch call, or the lateinit access throws.
     */
    internal lateinit var onTorchChanged: (Boolean) -> Unit

    private lateinit var torchCallbackLazy: Lazy<CameraManager.TorchCallback>

    private val torchCallback: CameraManager.TorchCallback
        get() = torchCallbackLazy.value

    private fun scheduleRetry() {
        // Cancels any pending retry so at most one timer is outstanding.
        disposable?.dispose()
        // Waits 100 ms off the main thread, then retries on the main thread; retries keep going
        // while access keeps failing.
        disposable = Completable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ turnOn() }, { e -> Timber.e(e) })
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
        disposable?.dispose()
    }

    override fun turnOn() {
        try {
            cameraManager.setTorchMode(cameraId, true)
            onTorchChanged(true)
        } catch (e: CameraAccessException) {
            scheduleRetry()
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
