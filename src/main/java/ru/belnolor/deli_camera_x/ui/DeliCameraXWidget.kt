/*
 * Hosts a CameraX preview and photo capture in a FrameLayout, and keeps the capture settings that
 * the next binding uses. startCamera writes the lens and params into config, installs or removes
 * tap-to-focus, then waits for the process camera provider and calls bindCamera. bindCamera
 * rebuilds Preview, ImageCapture and the plugin analysis use cases and binds them to the lifecycle
 * owner. Flash, zoom and availability calls work on the camera and provider fields that binding
 * fills and stopCamera clears, so before a start they do nothing or report false. Photos are saved
 * on one background thread and results are posted back to the view.
 */
package ru.belnolor.deli_camera_x.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaActionSound
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import ru.belnolor.deli_camera_x.R
import ru.belnolor.deli_camera_x.data.mapper.DeliCameraXResolutionMapper
import ru.belnolor.deli_camera_x.databinding.WidgetDeliCameraXBinding
import ru.belnolor.deli_camera_x.domain.DeliCameraXConfig
import ru.belnolor.deli_camera_x.domain.DeliCameraXFeature
import ru.belnolor.deli_camera_x.domain.DeliCameraXFeatureAvailability
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXLens
import ru.belnolor.deli_camera_x.domain.DeliCameraXParams
import ru.belnolor.deli_camera_x.domain.DeliCameraXShutterSound
import ru.belnolor.deli_camera_x.domain.DeliCameraXZoom
import ru.belnolor.deli_camera_x.domain.mapper.DeliCameraXZoomMapper
import ru.belnolor.deli_camera_x.domain.plugins.CameraAnalyzerPlugin
import ru.belnolor.watermark.ImageHelper
import timber.log.Timber
import kotlin.jvm.JvmOverloads

/**
 * A custom widget for managing camera operations.
 * It uses CameraX to find suitable size photo size, manage camera modes, zoom, torch, autofocus, etc.
 */
class DeliCameraXWidget @JvmOverloads
constructor(
    context: Context,
    attr: AttributeSet? = null
) : FrameLayout(context, attr) {

    // Inflation runs before the binding property below is initialised, because initialisers run in
    // declaration order; the eager edit-mode bind therefore finds the inflated child views.
    init {
        View.inflate(context, R.layout.widget_deli_camera_x, this)
    }

    // In the layout editor the binding is made at once; at runtime it is made on first access of
    // viewBinding with this widget.
    private val viewBindingProperty: ViewBindingProperty<DeliCameraXWidget, WidgetDeliCameraXBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(WidgetDeliCameraXBinding.bind(this))
        } else {
            LazyViewBindingProperty { widget: DeliCameraXWidget -> WidgetDeliCameraXBinding.bind(widget) }
        }

    private val viewBinding: WidgetDeliCameraXBinding by viewBindingProperty

    private var cameraProvider: ProcessCameraProvider? = null

    private var camera: Camera? = null

    private var imageCapture: ImageCapture? = null

    private var lifecycleOwner: LifecycleOwner? = null

    // One thread, so capture callbacks and the image saving they do run one after another and off
    // the main thread.
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private val resolutionMapper: DeliCameraXResolutionMapper by lazy(::createResolutionMapper)

    private val zoomMapper: DeliCameraXZoomMapper by lazy(::createZoomMapper)

    private val imageHelper: ImageHelper by lazy(::createImageHelper)

    // Replaced on every startCamera, and read again in makePhoto for the output format and
    // compression.
    private var params: DeliCameraXParams = DeliCameraXParams.default

    // Initial settings are the back lens, 4:3 aspect with automatic fallback, the highest
    // available resolution, flash off and quality 100. setCurrentParams overwrites resolution and
    // quality on each start. setCurrentFlash mutates flashMode, which later bindings read.
    private var config: DeliCameraXConfig = DeliCameraXConfig.Back(
        ResolutionSelector.Builder()
            .apply {
                setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
                setResolutionStrategy(ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY)
            }
            .build(),
        ImageCapture.FLASH_MODE_OFF,
        100
    )

    // Lazy, so the sensor listener is only created when startCamera first enables it.
    private val orientationEventListener: OrientationEventListener by lazy { createOrientationListener(context) }

    private var analyzerPlugins: List<CameraAnalyzerPlugin> = emptyList()

    // Shared by every subscriber. With replay 0, a collector only sees features emitted after it
    // subscribes. Emissions made while nobody collects are not kept.
    private val featureFlowAvailability: MutableSharedFlow<DeliCameraXFeature> by lazy(::createFeatureFlow)

    private var shutterSound: DeliCameraXShutterSound = DeliCameraXShutterSound.On

    private var shutterActionSound: MediaActionSound? = null

    private fun createResolutionMapper() = DeliCameraXResolutionMapper()

    private fun createZoomMapper() = DeliCameraXZoomMapper()

    private fun createImageHelper() = ImageHelper()

    // The unbounded extra buffer lets tryEmit in emitFeature hand off values without suspending
    // while collectors are slow.
    private fun createFeatureFlow(): MutableSharedFlow<DeliCameraXFeature> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = Integer.MAX_VALUE,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * Starts the camera and optionally sets up flash with lens and params.
     *
     * @param lifecycleOwner Lifecycle owner for camera binding.
     * @param flash Optional flash setting.
     * @param lens Optional lens setting.
     * @param params Camera parameters.
     * @param onCameraReady Callback when camera is ready.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun startCamera(
        lifecycleOwner: LifecycleOwner,
        flash: DeliCameraXFlash? = null,
        lens: DeliCameraXLens? = null,
        params: DeliCameraXParams = this.params,
        onCameraReady: (() -> Unit)? = null,
    ) {
        // Enabled on every start; only stopCamera disables it.
        orientationEventListener.enable()

        // Kept so switchLens can restart with the same owner.
        this@DeliCameraXWidget.lifecycleOwner = lifecycleOwner

        // Lens first, then params: setCurrentLens replaces config with a new object, and
        // setCurrentParams must write resolution and quality onto that new object, not the one
        // being dropped.
        lens?.let(::setCurrentLens)
        setCurrentParams(params)

        if (params.manualFocusEnabled) {
            // The listener is installed here and removed by a later start with manual focus
            // disabled.
            viewBinding.previewView.setOnTouchListener { view: View, event: MotionEvent ->
                when (event.action) {
                    // Consuming DOWN is what makes the view deliver the matching UP.
                    MotionEvent.ACTION_DOWN -> return@setOnTouchListener true

                    MotionEvent.ACTION_UP -> {
                        // The preview's factory maps the touch position in view coordinates to a
                        // sensor metering point, so the focus area follows what the user sees.
                        val factory: MeteringPointFactory = viewBinding.previewView.meteringPointFactory
                        val point = factory.createPoint(event.x, event.y)

                        val action = FocusMeteringAction.Builder(point).build()
                        // Ignored when no camera is bound yet.
                        camera?.cameraControl?.startFocusAndMetering(action)

                        return@setOnTouchListener true
                    }

                    else -> return@setOnTouchListener false
                }
            }
        } else {
            viewBinding.previewView.setOnTouchListener(null)
        }

        // The provider future can already be complete; the listener then runs right away on the
        // main executor, and in any case only after completion.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener(
            {
                bindCamera(
                    cameraProviderFuture,
                    lifecycleOwner,
                    onCameraReady,
                    flash
                )
            },
            ContextCompat.getMainExecutor(context),
        )
    }

    private fun bindCamera(
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        lifecycleOwner: LifecycleOwner,
        onCameraReady: (() -> Unit)?,
        flash: DeliCameraXFlash?
    ) {
        // The listener runs only after the future has finished, so get does not block the main
        // thread here.
        cameraProvider = cameraProviderFuture.get()

        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(viewBinding.previewView.surfaceProvider)

        // Each bind builds a fresh capture from config, so flash, quality and resolution changes
        // made since the last bind take effect here.
        imageCapture = ImageCapture.Builder()
            .setFlashMode(config.flashMode)
            .setJpegQuality(config.quality)
            .setResolutionSelector(config.resolution)
            .build()

        // Plugin analysis use cases are bound with preview and capture, so plugins set after this
        // call wait for the next start.
        val useCases = mutableListOf<UseCase>(preview, imageCapture!!)
        analyzerPlugins.forEach { plugin ->
            useCases.add(plugin.imageAnalysis)
        }

        runCatching {
            // Unbinding first lets a repeat start or a lens switch rebind the same use case types;
            // the provider is process-wide, so this also removes anything else bound through it.
            cameraProvider?.unbindAll()
            camera = cameraProvider?.bindToLifecycle(
                lifecycleOwner,
                config.lensPosition,
                *useCases.toTypedArray()
            )
            // Ready callback and availability events only follow a bind that returned a camera.
            if (camera != null) {
                onCameraReady?.invoke()
                publishAvailability()
            }
            // Applied after binding so torch control reaches the newly bound camera rather than
            // the previous one.
            flash?.let(::setCurrentFlash)
        }.onFailure { e ->
            Timber.e(e, "Use case binding failed")
        }
    }

    /**
     * Sets the camera flash mode.
     *
     * @param targetFlash The flash mode to set.
     */
    fun setFlash(targetFlash: DeliCameraXFlash) {
        setCurrentFlash(targetFlash)
    }

    /**
     * Switches the camera lens and re-initializes the camera.
     *
     * @param targetLens The target lens to switch to.
     * @param onCameraReady Callback when the camera is reinitialized.
     */
    fun switchLens(targetLens: DeliCameraXLens, onCameraReady: (() -> Unit)? = null) {
        // Does nothing before the first start or after stopCamera, as both leave lifecycleOwner
        // null. Current params are reused through startCamera's default. No flash is passed, so
        // flash is not reapplied by the bind.
        lifecycleOwner?.also { owner ->
            startCamera(
                lifecycleOwner = owner,
                lens = targetLens,
                onCameraReady = onCameraReady
            )
        }
    }

    /**
     * Retrieves supported zoom levels for the current camera.
     *
     * @return List of supported zoom levels.
     */
    fun getSupportedCameraZooms(): List<DeliCameraXZoom> {
        // With no bound camera the back lens is assumed, so zooms can still be listed while the
        // provider exists.
        val lensIndicator = camera?.cameraInfo?.lensFacing ?: CameraSelector.LENS_FACING_BACK
        // Every camera with the same facing is handed to the mapper, for example a main and an
        // ultra-wide back camera; a null provider gives an empty list.
        val cameraInfos = cameraProvider?.availableCameraInfos?.filter { camInfo ->
            camInfo.lensFacing == lensIndicator
        } ?: emptyList()

        return zoomMapper.map(cameraInfos)
    }

    /**
     * Checks if a feature is available on the device.
     *
     * If handler returns true, make sure your [DeliCameraXWidget] is not detached before using it.
     *
     * @param availability The feature to check availability for.
     * @param result Callback with availability result (invoked only while the widget is attached to a window).
     */
    fun checkAvailability(availability: DeliCameraXFeatureAvailability, result: (Boolean) -> Unit) {
        when (availability) {
            is DeliCameraXFeatureAvailability.Torch -> {
                // Needs a bound camera; before binding this reports false.
                val available = camera?.cameraInfo?.hasFlashUnit() ?: false
                dispatchIfAttached(result, available)
            }
            is DeliCameraXFeatureAvailability.Front -> {
                val available = cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
                dispatchIfAttached(result, available)
            }
            is DeliCameraXFeatureAvailability.Back -> {
                val available = cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
                dispatchIfAttached(result, available)
            }
            is DeliCameraXFeatureAvailability.WideAngle -> {
                val available = isWideAngleAvailable()
                dispatchIfAttached(result, available)
            }
        }
    }

    /**
     * Stops the camera and releases resources.
     */
    fun stopCamera() {
        // The camera, capture and owner fields are cleared so later flash, zoom, lens and capture
        // calls become no-ops or errors until the next start. The shutter sound is released and
        // recreated on demand.
        orientationEventListener.disable()
        cameraProvider?.unbindAll()
        cameraProvider = null
        camera = null
        imageCapture = null
        lifecycleOwner = null
        shutterActionSound?.release()
        shutterActionSound = null
    }

    /**
     * Sets the analyzer plugins whose use cases are bound on the next camera start.
     */
    fun setCameraAnalyzerPlugins(cameraAnalyzerPlugins: List<CameraAnalyzerPlugin>) {
        this.analyzerPlugins = cameraAnalyzerPlugins
    }

    /**
     * Sets the zoom level of the camera.
     *
     * @param levelZoom The desired zoom level.
     */
    fun setCameraZoomLevel(levelZoom: DeliCameraXZoom) {
        // The ratio goes straight to CameraX; it does nothing while no camera is bound.
        camera?.cameraControl?.setZoomRatio(levelZoom.value)
    }

    /**
     * Captures a photo with optional watermarks.
     *
     * @param watermarks List of watermarks to place.
     * @param onSuccess Callback when the photo is captured successfully (guaranteed to run on the attached view's thread).
     * @param onError Callback when an error occurs (guaranteed to run on the attached view's thread).
     */
    fun makePhoto(
        watermarks: List<String> = emptyList(),
        onSuccess: (File) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val capture = imageCapture
        // This error is reported synchronously on the caller's thread, not posted like the capture
        // errors below.
        if (capture == null) {
            onError(NullPointerException("Camera image capture use case is null"))
            return
        }

        // The sound plays when the request is made, before the capture result arrives.
        if (shutterSound is DeliCameraXShutterSound.On) {
            playShutterSound()
        }

        capture.takePicture(
            cameraExecutor,
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    try {
                        // The bytes of the first plane are read from position 0 up to the buffer's
                        // full capacity.
                        val buffer = image.planes[0].buffer
                        buffer.rewind()
                        val bytes = ByteArray(buffer.capacity())
                        buffer.get(bytes)

                        // rotationDegrees comes from the image metadata that the orientation
                        // listener's targetRotation feeds, and compression uses params.quality.
                        // The capture's own JPEG quality was fixed from config.quality at bind
                        // time.
                        val photoFile = imageHelper.saveWatermarkedImage(
                            context = context,
                            bytes = bytes,
                            rotationDegrees = image.imageInfo.rotationDegrees,
                            compression = params.quality,
                            format = when (params.format) {
                                DeliCameraXParams.Format.JPG -> Bitmap.CompressFormat.JPEG
                                DeliCameraXParams.Format.WEBP -> Bitmap.CompressFormat.WEBP
                            },
                            watermarkContent = watermarks
                        )
                        // Runs on the camera executor thread, so results are posted to the view's
                        // thread before reaching the caller.
                        viewBinding.root.post {
                            onSuccess(photoFile)
                        }
                    } catch (e: Exception) {
                        viewBinding.root.post {
                            onError.invoke(e)
                        }
                    }
                    // Closed on success and on failure alike; ImageCapture holds a limited number
                    // of images and needs them back for later captures.
                    image.close()
                }

                override fun onError(exception: ImageCaptureException) {
                    // Calls the caller's callback, not this override
                    viewBinding.root.post {
                        onError.invoke(exception)
                    }
                }
            }
        )
    }

    /**
     * Provides an observable stream of camera feature availability changes.
     *
     * @return A SharedFlow that emits feature availability updates.
     */
    fun getSupportedCameraZoomsFeature(): SharedFlow<DeliCameraXFeature> {
        return featureFlowAvailability
    }

    // Each non-torch mode switches the torch off, stores the mode in config for later bindings and
    // pushes it to the current capture.
    private fun setCurrentFlash(flash: DeliCameraXFlash) {
        when (flash) {
            is DeliCameraXFlash.On -> {
                camera?.cameraControl?.enableTorch(false)
                config.flashMode = ImageCapture.FLASH_MODE_ON
            }
            is DeliCameraXFlash.Off -> {
                camera?.cameraControl?.enableTorch(false)
                config.flashMode = ImageCapture.FLASH_MODE_OFF
            }
            is DeliCameraXFlash.Auto -> {
                camera?.cameraControl?.enableTorch(false)
                config.flashMode = ImageCapture.FLASH_MODE_AUTO
            }
            is DeliCameraXFlash.Torch -> {
                camera?.cameraControl?.enableTorch(true)
                // Torch returns early, leaving the stored flash mode and the capture's flash mode
                // as they were.
                return
            }
        }
        imageCapture?.flashMode = config.flashMode
    }

    private fun setCurrentLens(lens: DeliCameraXLens) {
        // The old config is read here because the assignment below replaces it. Only the
        // resolution carries over to Front. Back also keeps the flash mode and quality.
        val config = this.config
        this.config = when (lens) {
            is DeliCameraXLens.Front -> DeliCameraXConfig.Front(config.resolution)
            is DeliCameraXLens.Back -> DeliCameraXConfig.Back(config.resolution, config.flashMode, config.quality)
        }
    }

    private fun setCurrentParams(params: DeliCameraXParams) {
        this.params = params
        // The selector is rebuilt from params by the mapper and is used on the next bind.
        config.resolution = resolutionMapper.createResolutionSelector(params)
        config.quality = params.quality
    }

    private fun isWideAngleAvailable(): Boolean {
        val supportedZooms = getSupportedCameraZooms()
        val isFrontCamera = camera?.cameraInfo?.lensFacing == CameraSelector.LENS_FACING_FRONT

        // Front cameras always report false here. For the back camera, one wide-angle zoom among
        // the same-facing cameras is enough.
        return !isFrontCamera && supportedZooms.any { it is DeliCameraXZoom.WideAngle }
    }

    private fun createOrientationListener(context: Context): OrientationEventListener =
        object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // Listener degrees turn the opposite way to Surface rotations, so 90 maps to
                // ROTATION_270. For example, 200 falls in 135..224 and gives ROTATION_180. An
                // unknown orientation, reported as -1, falls to ROTATION_0.
                val rotation = when (orientation) {
                    in 45..134 -> Surface.ROTATION_270
                    in 135..224 -> Surface.ROTATION_180
                    in 225..314 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                // Only affects the current capture; a capture made by a later bind gets a value at
                // the next orientation change.
                imageCapture?.targetRotation = rotation
            }
        }

    private fun playShutterSound() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Plays only in normal ringer mode, so silent and vibrate stay quiet. A missing
        // AudioManager also means no sound.
        if (audioManager?.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            // The player is made once and reused until stopCamera releases it.
            val sound = shutterActionSound ?: MediaActionSound().also { shutterActionSound = it }
            sound.play(MediaActionSound.SHUTTER_CLICK)
        }
    }

    /**
     * Checks feature availability and emits it to [featureFlowAvailability].
     */
    private fun emitAvailability(availability: DeliCameraXFeatureAvailability) {
        // Goes through checkAvailability, so nothing is emitted for any feature while the widget
        // is detached.
        checkAvailability(availability) { isAvailable ->
            emitFeature(availability, isAvailable)
        }
    }

    /**
     * Emits a feature with the given availability status to [featureFlowAvailability].
     */
    private fun emitFeature(availability: DeliCameraXFeatureAvailability, isAvailable: Boolean) {
        val feature = DeliCameraXFeature(availability, isAvailable)
        featureFlowAvailability.tryEmit(feature)
    }

    /**
     * Publishes the current availability of supported camera features.
     */
    private fun publishAvailability() {
        // Four events in this order after each successful bind; WideAngle is computed from the
        // newly bound camera's facing.
        emitAvailability(DeliCameraXFeatureAvailability.Torch)
        emitAvailability(DeliCameraXFeatureAvailability.Front)
        emitAvailability(DeliCameraXFeatureAvailability.Back)
        emitAvailability(DeliCameraXFeatureAvailability.WideAngle)
    }

    private fun dispatchIfAttached(callback: (Boolean) -> Unit, isAvailable: Boolean) {
        // Detached widgets skip the callback entirely instead of passing false, so callers may
        // never hear back.
        if (!isAttachedToWindow) {
            return
        }

        callback(isAvailable)
    }
}
