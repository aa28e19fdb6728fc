/*
 * Deprecated camera2 torch controller that uses RxJava timers for retries and otherwise mirrors
 * the coroutine controller. It exposes cameraId and onTorchChanged internally so that
 * PostMarshmallowTorchCallback can filter events and forward them. turnOn and turnOff set the
 * torch mode and notify the listener. A CameraAccessException on turnOn schedules a single pending
 * retry. start and stop register and unregister the callback on the main looper.
 */
package ru.belnolor.util.android.domain.torch

import android.content.Context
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
class PostMarshmallowFlashController(context: Context) : FlashController {

    private var disposable: Disposable? = null

    private val cameraManagerLazy: Lazy<CameraManager> = lazy {
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    private val cameraManager: CameraManager
        get() = cameraManagerLazy.value

    /**
     * Indexing fails when no camera is listed. In turnOn and turnOff that failure is caught as a
     * Throwable and logged, and because Lazy does not cache a failed initializer, the lookup runs
     * again on the next read.
     */
    private val cameraIdLazy: Lazy<String> = lazy { cameraManager.cameraIdList[0] }

    internal val cameraId: String
        get() = cameraIdLazy.value

    /**
     * A no-op until set, so torch changes go nowhere before then.
     */
    internal var onTorchChanged: (Boolean) -> Unit = {}

    private val torchCallbackLazy: Lazy<CameraManager.TorchCallback> = lazy {
        // The callback's lateinit controller is assigned here, as the callback is built, so it is
        // set before start can register it and before any event arrives.
        PostMarshmallowTorchCallback().also { it.controller = this }
    }

    private val torchCallback: CameraManager.TorchCallback
        get() = torchCallbackLazy.value

    /**
     * Disposing the previous timer keeps at most one retry pending. The timer runs on the
     * computation scheduler and turnOn runs on the main thread, where another
     * CameraAccessException schedules the next retry.
     */
    private fun scheduleRetry() {
        disposable?.dispose()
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
        // Only cancels a pending retry; it does not turn the torch off or unregister the callback.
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
