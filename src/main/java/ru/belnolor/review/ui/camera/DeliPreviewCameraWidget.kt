/*
 * Shows a live camera preview with a blurred image overlay while the hosting lifecycle is resumed
 * and the camera permission is granted, and a plain image view otherwise. On attach the widget
 * observes the lifecycle owner: onResume checks the permission and starts or stops the camera, and
 * onPause stops it. Frames go through an image-analyzer plugin whose bitmaps fill the blurred
 * view. The proxy helper reports frame sizes so the widget can compute a crop rectangle matching
 * its own on-screen area. Torch state lives in a field and is reapplied each time the camera
 * reports ready.
 */
package ru.belnolor.review.ui.camera

import android.Manifest
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import org.koin.core.component.inject
import ru.belnolor.core.BaseWidget
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.image_analyzers.CropImageAnalysisData
import ru.belnolor.deli_camera_x.domain.image_analyzers.DeliCameraBitmapAnalyzer
import ru.belnolor.deli_camera_x.domain.image_analyzers.ImageProxyHelper
import ru.belnolor.deli_camera_x.domain.image_analyzers.ImageProxyParams
import ru.belnolor.deli_camera_x.domain.plugins.CameraAnalyzerPlugin
import ru.belnolor.deli_camera_x.domain.plugins.ImageAnalyzerPlugin
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewPreviewCameraWidgetBinding
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setCorners
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

class DeliPreviewCameraWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseWidget(context, attrs), DefaultLifecycleObserver {

  init {
    // The layout must be inflated before the binding is created
    inflateLayout(R.layout.view_preview_camera_widget)
  }

  /**
   * In the layout editor the binding is created at once; at runtime it binds lazily on first
   * access.
   */
  private val viewBindingProperty: ViewBindingProperty<DeliPreviewCameraWidget, ViewPreviewCameraWidgetBinding> =
      if (isInEditMode) {
        EagerViewBindingProperty(ViewPreviewCameraWidgetBinding.bind(this))
      } else {
        LazyViewBindingProperty(ViewPreviewCameraWidgetBinding::bind)
      }

  private val viewBinding by viewBindingProperty

  private val permissionsChecker by inject<PermissionsChecker>()
  private val coroutineRunner by inject<CoroutineRunner>()
  private val dispatchersProvider by inject<DispatchersProvider>()

  /**
   * Built on demand by obtainCameraBitmapAnalyzerPlugin and set to null in stopCamera, so each new
   * start gets a fresh analyzer.
   */
  private var cameraBitmapAnalyzerPlugin: ImageAnalyzerPlugin? = null

  /**
   * Inputs of the last crop computation; updateCropRegion compares against this to skip repeated
   * work when nothing changed.
   */
  private var lastCropData: Data? = null

  /**
   * Kept here so the torch setting survives camera restarts; onCameraReady applies it again.
   */
  private var torchEnabled = false

  private val imageProxyHelper by lazy { createImageProxyHelper() }

  /**
   * Read once on first use, so later changes to the display size are not picked up.
   */
  private val screenHeight by lazy { getSystemDisplayHeight() }

  private val screenWidth by lazy { getSystemDisplayWidth() }

  init {
    // Initializers run in declaration order, so the layout is already inflated and the binding
    // property set up by this point.
    applyCornerRadii()
  }

  fun setIsTorchEnabled(isEnabled: Boolean) {
    torchEnabled = isEnabled
    applyFlashState()
  }

  fun setBlurVisible(isEnabled: Boolean) {
    viewBinding.blurredImageView.setVisible(isEnabled)
  }

  fun setTitle(title: ComponentText?) {
    viewBinding.textView.bindText(title)
  }

  private fun updateCameraForPermission() {
    if (permissionsChecker.arePermissionsGranted(Manifest.permission.CAMERA)) {
      startCamera()
    } else {
      stopCamera()
    }
  }

  private fun startCamera() {
    // Reading screenPlugins creates the plugin if stopCamera cleared it, so the next line enables
    // the new instance.
    viewBinding.cameraWidget.setCameraAnalyzerPlugins(screenPlugins)
    cameraBitmapAnalyzerPlugin?.setAnalysisEnabled(true)

    viewBinding.cameraWidget.startCamera(
        lifecycleOwner = lifecycleOwner,
        onCameraReady = {
          with(viewBinding) {
            imageView.setVisible(false)
            cameraWidget.setVisible(true)
            blurredImageView.setVisible(true)
          }
          applyFlashState()
        }
    )
  }

  private fun stopCamera() {
    viewBinding.imageView.setVisible(true)
    viewBinding.cameraWidget.setVisible(false)
    viewBinding.cameraWidget.stopCamera()
    viewBinding.blurredImageView.setVisible(false)
    cameraBitmapAnalyzerPlugin = null
  }

  private fun applyFlashState() {
    val flashState = if (torchEnabled) DeliCameraXFlash.Torch else DeliCameraXFlash.Off
    viewBinding.cameraWidget.setFlash(flashState)
  }

  override val screenPlugins: List<CameraAnalyzerPlugin>
    get() = listOf(obtainCameraBitmapAnalyzerPlugin())

  /**
   * Returns the cached plugin, or builds one that feeds frames through the proxy helper and
   * delivers bitmaps to showBitmap, then caches it.
   */
  private fun obtainCameraBitmapAnalyzerPlugin() = cameraBitmapAnalyzerPlugin
      ?: ImageAnalyzerPlugin(
          analyzer = DeliCameraBitmapAnalyzer(
              imageProxyHelper,
              coroutineRunner,
              dispatchersProvider,
              ::showBitmap,
          )
      ).also { cameraBitmapAnalyzerPlugin = it }

  /**
   * Every time the helper reports frame parameters, updateCropRegion recomputes the crop.
   */
  private fun createImageProxyHelper() = ImageProxyHelper()
      .apply { setImageProxyParamsListener(::updateCropRegion) }

  private fun getSystemDisplayHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

  private fun getSystemDisplayWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

  private fun updateCropRegion(imageProxyParams: ImageProxyParams) {
    val vCameraWidgetWidth = viewBinding.cameraWidget.width
    val vCameraWidgetHeight = viewBinding.cameraWidget.height
    val newCropData = Data(imageProxyParams, vCameraWidgetWidth, vCameraWidgetHeight)
    // Data is a data class, so this compares frame params and widget size by value and returns
    // early when all are equal.
    if (newCropData == lastCropData) return else lastCropData = newCropData

    val widgetLocation = IntArray(2).apply { viewBinding.cameraWidget.getLocationOnScreen(this) }
    val widgetLocalX = widgetLocation[0]
    val widgetLocalY = widgetLocation[1]
    val imageProxyHeight = imageProxyParams.height
    val imageProxyWidth = imageProxyParams.width
    // Maps screen pixels to frame pixels; e.g. screen 1080x2400 and frame 540x1200 give both
    // ratios 2.
    val heightRatio = screenHeight.toFloat() / imageProxyHeight
    val widthRatio = screenWidth.toFloat() / imageProxyWidth

    // Continuing the example, a widget at (100, 300) sized 800x600 yields left 50, right 450, top
    // 150, bottom 450.
    val cropImageAnalysisData = CropImageAnalysisData(
        cropRectLeft = (widgetLocalX / widthRatio).toInt(),
        cropRectRight = ((widgetLocalX + vCameraWidgetWidth) / widthRatio).toInt(),
        cropRectTop = (widgetLocalY / heightRatio).toInt(),
        cropRectBottom = ((widgetLocalY + vCameraWidgetHeight) / heightRatio).toInt()
    )

    imageProxyHelper.setCropImageAnalysisData(cropImageAnalysisData)
  }

  private fun showBitmap(bitmap: Bitmap) {
    // Invoked by the analyzer with each processed frame.
    viewBinding.blurredImageView.setImageBitmap(bitmap)
  }

  private fun applyCornerRadii() {
    viewBinding.blurredImageView.setCorners(Corner.buttonRadius)
    viewBinding.cameraWidget.setCorners(Corner.buttonRadius)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    lifecycleOwner.lifecycle.addObserver(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    lifecycleOwner.lifecycle.removeObserver(this)
    // Only stops the camera; the analyzer plugin is still cached and view visibility is left as it
    // was.
    viewBinding.cameraWidget.stopCamera()
  }

  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
    updateCameraForPermission()
  }

  override fun onPause(owner: LifecycleOwner) {
    super.onPause(owner)
    // Also clears the analyzer plugin and switches back to the static image.
    stopCamera()
  }

  /**
   * Key for the crop check in updateCropRegion: the crop is recomputed only when the frame params
   * or the widget size change.
   */
  private data class Data(
      val imageProxyParams: ImageProxyParams,
      val vCameraWidgetWidth: Int,
      val vCameraWidgetHeight: Int,
  )
}
