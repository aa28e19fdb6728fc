/*
 * Hosts a camera widget and turns its analysis frames into QR scan results delivered to one
 * listener. Inflation in init must come first, because the camera getter reads the binding of the
 * inflated layout; after that, the analyzer plugin is installed and the presenter's result
 * callback is wired. Frames pass from the camera through ImageAnalyzerPlugin and
 * DeliQrImageAnalyzer to onFrame and presenter.scanFrame. Each result comes back through
 * postResult onto the view's handler before it reaches the listener.
 */
package ru.belnolor.deli_scanner_qr.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_camera_x.domain.plugins.ImageAnalyzerPlugin
import ru.belnolor.deli_camera_x.ui.DeliCameraXWidget
import ru.belnolor.deli_scanner_qr.R
import ru.belnolor.deli_scanner_qr.databinding.ViewDeliQrScanBinding
import ru.belnolor.deli_scanner_qr.domain.DeliCameraXFrame
import ru.belnolor.deli_scanner_qr.domain.DeliQrImageAnalyzer
import ru.belnolor.deli_scanner_qr.presentation.DeliQrScanPresenter

class DeliQrScanWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {

    private val viewBinding: ViewDeliQrScanBinding by viewBinding(ViewDeliQrScanBinding::bind)
    private val presenter by lazy { createPresenter() }
    /**
     * Only the most recent listener is kept, and results posted while it is null are dropped.
     */
    private var resultListener: ((String) -> Unit)? = null
    private val imageAnalyzer by lazy { createImageAnalyzer() }
    private val imageAnalyzerPlugin by lazy { createImageAnalyzerPlugin() }

    init {
        View.inflate(context, R.layout.view_deli_qr_scan, this)
        // The QR analyzer runs as the camera's analysis use case, bound on each camera start.
        camera.setCameraAnalyzerPlugins(listOf(imageAnalyzerPlugin))
        // This first access creates the presenter through the lazy delegate. Results go through
        // postResult instead of straight to the listener, so the listener runs on the view's
        // handler whatever thread the presenter reports from.
        presenter.setResultCallback { result ->
            postResult(result)
        }
    }

    /**
     * Replaces any earlier listener. A result that is already posted calls whichever listener is
     * set when it runs, because the posted lambda reads the field at that moment.
     */
    fun setResultListener(result: (String) -> Unit) {
        this.resultListener = result
    }

    /**
     * Valid only after the layout is inflated in init, since it reads the view binding.
     */
    val camera: DeliCameraXWidget
        get() = viewBinding.camera

    private fun postResult(result: String) {
        handler.post {
            resultListener?.invoke(result)
        }
    }

    /**
     * The chain is built lazily: reading imageAnalyzerPlugin in init creates this analyzer, whose
     * callback forwards each frame to the presenter.
     */
    private fun createImageAnalyzer() = DeliQrImageAnalyzer { onFrame(it) }

    private fun onFrame(frame: DeliCameraXFrame) {
        presenter.scanFrame(frame)
    }

    private fun createImageAnalyzerPlugin() = ImageAnalyzerPlugin(imageAnalyzer)

    private fun createPresenter() = DeliQrScanPresenter()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops results still queued on the handler, so the listener is not called after the
        // widget leaves the window.
        handler.removeCallbacksAndMessages(null)
    }
}
