/*
 * Shows one zoomable gallery photo loaded through an ImageLoader injected by Koin, with a spinner
 * while it loads and a tappable retry view if it fails. The layout is inflated into this view in
 * init, and the binding is bound to the view itself, so every binding access relies on that
 * inflation. setData drives the visibility states: first the spinner only, then either the retry
 * view alone or neither.
 */
package ru.belnolor.gallery_ui.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.gallery_ui.R
import ru.belnolor.gallery_ui.databinding.ViewGalleryPhotoBinding
import ru.belnolor.gallery_ui.presentation.data.GalleryPhotoUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

internal class GalleryPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs), KoinComponent {

    private val imageLoader: ImageLoader by inject()

    private val viewBinding: ViewGalleryPhotoBinding by viewBinding { view: GalleryPhotoView ->
        ViewGalleryPhotoBinding.bind(view)
    }

    init {
        inflateLayout(R.layout.a)
    }

    fun resetZoom() {
        with(viewBinding.photoView) {
            // Animates back to the attacher's minimum scale, undoing any zoom.
            setScale(attacher.minimumScale, true)
        }
    }

    fun setData(data: GalleryPhotoUiData) {
        // The binding is captured once, so both callbacks update the same views.
        val binding = viewBinding
        binding.setImageExpectShow()
        imageLoader.load(
            binding.photoView,
            data.url,
            transformations = listOf(ImageTransformation.FitCenter),
            onFailed = { binding.showError(it) },
            onReady = { binding.showImage(it) }
        )
    }

    fun setOnRetryActionClickListener(click: () -> Unit) {
        // Throttled, so rapid taps on the retry view do not fire the click repeatedly.
        viewBinding.imageView.setThrottledClickListener { click() }
    }

    private fun ViewGalleryPhotoBinding.setImageExpectShow() {
        spinnerView.setVisible(true)
        imageView.setVisible(false)
    }

    private fun ViewGalleryPhotoBinding.showError(error: Any) {
        spinnerView.setVisible(false)
        imageView.setVisible(true)
    }

    /**
     * A loaded image hides both overlays, so only the photo remains visible.
     */
    private fun ViewGalleryPhotoBinding.showImage(result: Any) {
        spinnerView.setVisible(false)
        imageView.setVisible(false)
    }
}
