/*
 * A camera widget built on CoordinatorLayout that holds the current flash, lens, resolution,
 * quality and frame-processing selectors, writing each into cameraConfig.configuration through
 * jj.a_2.j. startCamera applies flash, lens and params in that order. It then either builds the
 * controller or hands the existing one the lens position and configuration. setFlash, setLens and
 * setFrameProcessor update the stored state and pass it to a controller if one exists. makePhoto
 * requests a capture, saves it with the stored quality and format, and uses one main-thread
 * Handler as a 3000 ms timeout that makePhoto, stopCamera and release all clear.
 */
package ru.belnolor.deli_camera.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.y_2
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import helper.ImageHelper
import helper.ResolutionMapper
import java.io.File
import java.util.concurrent.TimeoutException
import model.CameraConfig
import model.CameraFeature
import model.CameraFlash
import model.CameraLens
import model.CameraParams
import model.FrameInfo
import ru.belnolor.deli_camera.R
import ru.belnolor.deli_camera.databinding.WidgetDeliCameraBinding
import timber.log.Timber

class DeliCameraWidget(
    context: Context,
    attrs: AttributeSet?,
) : CoordinatorLayout(context, attrs),
    y_2 {
    private val viewBindingDelegate: ViewBindingProperty<DeliCameraWidget, WidgetDeliCameraBinding> =
        when {
            // In edit mode the binding is created right away; otherwise it is created on first
            // access to viewBinding.
            isInEditMode -> EagerViewBindingProperty(WidgetDeliCameraBinding.bind(this))
            else -> LazyViewBindingProperty(j4.a_2.a()) { WidgetDeliCameraBinding.bind(it) }
        }

    private val viewBinding: WidgetDeliCameraBinding by viewBindingDelegate
    private var params: CameraParams = CameraParams.createDefault()
    /**
     * Stays null until the first startCamera; release sets it back to null, so the next start
     * builds a new controller.
     */
    private var cameraController: ej.a_2? = null
    /**
     * Null until setFrameProcessor is called; it is still passed into every Back config built by
     * setCurrentLens.
     */
    private var frameProcessor: ((zj.a_2) -> Unit)? = null
    private var flashSelector: (Iterable<tj.b_2>) -> tj.b_2 = gk.d_2.a()
    private var resolutionSelector: (Iterable<tj.f_2>) -> tj.f_2 = gk.b_2.d(gk.i_2.a(), 0.0, 2, null)
    private var qualitySelector: (nn.g_2) -> Int = gk.f_2.a()
    /**
     * Starts as a back-lens config built from the default selectors; setCurrentLens replaces this
     * whole object.
     */
    private var cameraConfig: CameraConfig = CameraConfig.Back(flashSelector, resolutionSelector, frameProcessor)
    private val resolutionMapper: ResolutionMapper by lazy { ResolutionMapper() }
    private val imageHelper: ImageHelper by lazy { ImageHelper(context) }
    /**
     * Bound to the main looper, so the timeout runs on the UI thread;
     * removeCallbacksAndMessages(null) drops every pending timeout at once.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private companion object {
        private const val TIMEOUT = 3000L
    }

    init {
        inflate(context, R.layout.widget_deli_camera, this)
    }

    private fun invokeIfAttached(
        callback: (Boolean) -> Unit,
        value: Boolean,
    ) {
        // Results that arrive after the view has left the window are dropped, and the caller is
        // never called.
        if (!isAttachedToWindow) return
        callback(value)
    }

    /**
     * Runs from the delayed post in makePhoto; it makes the same i and h calls that stopCamera and
     * startCamera end with, then reports the timeout.
     */
    private fun failOnTimeout(onError: (Throwable) -> Unit) {
        cameraController?.i()
        cameraController?.h()

        onError(TimeoutException("Camera result timeout has occurred"))
    }

    fun makePhoto(
        foregrounds: List<String> = emptyList(),
        onSuccess: (File) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // With no controller, nothing is requested, but the timer below is still armed, so onError
        // gets a TimeoutException after 3000 ms.
        cameraController?.k()?.a()?.d {
            if (it != null) {
                try {
                    // Clears the timeout before saving, so a slow save is never reported as a
                    // timeout.
                    handler.removeCallbacksAndMessages(null)

                    val photo =
                        imageHelper.saveImage(
                            it.b,
                            it.c,
                            foregrounds,
                            params.quality,
                            when (params.format) {
                                CameraParams.Format.JPG -> Bitmap.CompressFormat.JPEG
                                CameraParams.Format.WEBP -> Bitmap.CompressFormat.WEBP
                            },
                        )

                    onSuccess(photo)
                } catch (e: Exception) {
                    onError(e)
                }
            } else {
                onError(NullPointerException("Camera result in null"))
            }
        }
        // Each call restarts the single timer; a second makePhoto before the first result cancels
        // the first call's timeout.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ failOnTimeout(onError) }, TIMEOUT)
    }

    private fun setCurrentFlash(flash: CameraFlash) {
        val flashMode =
            when (flash) {
                is CameraFlash.Off -> gk.d_2.a()
                is CameraFlash.On -> gk.d_2.b()
            }

        // The chosen selector is stored, so a later switch to the back lens rebuilds its config
        // with it.
        setCurrentFlashState(flashMode)
    }

    private fun setCurrentFlashState(value: (Iterable<tj.b_2>) -> tj.b_2) {
        // Storing the selector here keeps setFlash and setCurrentLens in step with each other.
        flashSelector = value
        // the bit mask marks the arguments that keep their default values
        cameraConfig.configuration =
            jj.a_2.j(
                cameraConfig.configuration,
                flashSelector,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                1022,
                null,
            )
    }

    private fun setCurrentFrameProcessor(value: (zj.a_2) -> Unit) {
        // Kept in the field so configs rebuilt by setCurrentLens still carry the processor.
        frameProcessor = value
        cameraConfig.configuration =
            jj.a_2.j(
                cameraConfig.configuration,
                null,
                null,
                null,
                null,
                value,
                null,
                null,
                null,
                null,
                null,
                1007,
                null,
            )
    }

    private fun setCurrentLens(lens: CameraLens) {
        // Builds a new config from the stored fields; the front config receives only
        // resolutionSelector, while the back config also gets the flash and frame selectors.
        cameraConfig =
            when (lens) {
                is CameraLens.Front -> CameraConfig.Front(resolutionSelector)
                is CameraLens.Back -> CameraConfig.Back(flashSelector, resolutionSelector, frameProcessor)
            }
    }

    private fun setCurrentParams(value: CameraParams) {
        // Stored for makePhoto's quality and format and as startCamera's default params.
        params = value

        setCurrentResolution(resolutionMapper.map(value))
        // The quality selector is derived from params.quality, the same value makePhoto passes to
        // saveImage.
        setCurrentQuality(gk.f_2.b(value.quality))
    }

    private fun setCurrentQuality(value: (nn.g_2) -> Int) {
        qualitySelector = value
        cameraConfig.configuration =
            jj.a_2.j(
                cameraConfig.configuration,
                null,
                null,
                value,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                1019,
                null,
            )
    }

    private fun setCurrentResolution(value: (Iterable<tj.f_2>) -> tj.f_2) {
        resolutionSelector = value
        // The same selector is passed in two argument positions.
        cameraConfig.configuration =
            jj.a_2.j(
                cameraConfig.configuration,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                value,
                value,
                255,
                null,
            )
    }

    fun checkFlashAvailable(
        request: CameraFeature,
        callback: (Boolean) -> Unit,
    ) {
        when (request) {
            is CameraFeature.Flash -> {
                // With no controller the callback gets false; the call on the next line then does
                // nothing.
                if (cameraController == null) invokeIfAttached(callback, false)
                cameraController?.e()?.d {
                    // A null result, or a list without tj.b_2.e_2.a, gives false.
                    val isAvailable = it?.c()?.contains(tj.b_2.e_2.a) ?: false
                    invokeIfAttached(callback, isAvailable)
                }
            }
            is CameraFeature.Lens -> {
                val isAvailable = cameraController?.g(gk.g_2.c()) ?: false
                invokeIfAttached(callback, isAvailable)
            }
        }
    }

    fun release() {
        // Clears any pending photo timeout and drops the controller reference without calling any
        // method on it.
        handler.removeCallbacksAndMessages(null)
        cameraController = null
    }

    fun setFrameProcessor(callback: (FrameInfo) -> Unit) {
        // Wraps the caller's callback so each frame object is turned into a FrameInfo before
        // delivery.
        setCurrentFrameProcessor {
            callback(
                FrameInfo(
                    it.c().a,
                    it.c().b,
                    it.b(),
                    it.a(),
                ),
            )
        }

        // Without a controller the processor is only stored and takes effect at the next
        // startCamera.
        cameraController?.l(
            jj.c_2(
                null,
                null,
                null,
                null,
                frameProcessor,
                null,
                null,
                null,
                null,
                null,
                1007,
                null,
            ),
        )
    }

    fun startCamera(
        flash: CameraFlash,
        lens: CameraLens,
        params: CameraParams = this.params,
    ) {
        // The order matters: the Back config built in setCurrentLens reads the flash selector set
        // just before it, and setCurrentParams then writes resolution and quality into the new
        // config.
        setCurrentFlash(flash)
        setCurrentLens(lens)
        setCurrentParams(params)

        // Any exception from building or restarting the controller is caught and discarded, and
        // the caller gets no signal.
        runCatching {
            // The controller is built only on the first start; later starts reuse it and pass it
            // the current lens and configuration.
            if (cameraController == null) {
                cameraController =
                    ej.a_2(
                        context,
                        viewBinding.cameraView,
                        viewBinding.focusView.takeIf { params.focusEnabled },
                        cameraConfig.lensPosition,
                        tj.g_2.CenterCrop,
                        cameraConfig.configuration,
                        Timber::e,
                        null,
                        sj.e_2.b(sj.e_2.a()),
                        128,
                        null,
                    )
            } else {
                cameraController?.j(cameraConfig.lensPosition, cameraConfig.configuration)
            }
            // Called on both paths, after the controller has been built or given the new
            // configuration.
            cameraController?.h()
        }
    }

    fun stopCamera() {
        runCatching {
            // Clearing the timer here means a pending makePhoto never reports a timeout after the
            // camera is stopped.
            handler.removeCallbacksAndMessages(null)
            cameraController?.i()
        }
    }

    fun setFlash(targetFlash: CameraFlash) {
        // Updates the stored selector and config first, so the value still applies at the next
        // start even when no controller exists yet.
        setCurrentFlash(targetFlash)
        cameraController?.l(
            jj.c_2(
                flashSelector,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                1022,
                null,
            ),
        )
    }

    fun setLens(targetLens: CameraLens) {
        // cameraConfig is replaced with a new object built from the stored selectors, and that is
        // what the controller receives.
        setCurrentLens(targetLens)
        cameraController?.j(
            cameraConfig.lensPosition,
            cameraConfig.configuration,
        )
    }
}
