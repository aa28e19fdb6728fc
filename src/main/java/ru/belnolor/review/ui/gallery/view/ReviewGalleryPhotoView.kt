/*
 * Hosts a zoomable photo with a progress spinner and a retry button from an inflated layout.
 * setData loads the photo's URL and switches between the spinner, the photo and the retry button
 * as the load succeeds or fails. The retry click handler is supplied separately by the caller.
 */
package ru.belnolor.review.ui.gallery.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.github.chrisbanes.photoview.PhotoView
import model.PhotoData
import review.R
import ru.belnolor.components.view.SpinnerView
import uiutils.load
import uiutils.setOnDebouncedClickListener
import viewutils.hide
import viewutils.show

internal class ReviewGalleryPhotoView(
    context: Context,
    attrs: AttributeSet? = null,
) : CoordinatorLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.review_gallery_photo_view, this, true)
    }

    fun setData(data: PhotoData) {
        // Resets to the loading state first, so a second call after a failure hides the retry
        // button again.
        findViewById<SpinnerView>(R.id.progress_spinner).show()
        findViewById<AppCompatImageView>(R.id.retry_button).hide()

        findViewById<PhotoView>(R.id.photo_view).load(
            url = data.getUrl(),
            onResourceReady = {
                findViewById<SpinnerView>(R.id.progress_spinner).hide()
                findViewById<AppCompatImageView>(R.id.retry_button).hide()
            },
            onLoadFailed = {
                findViewById<SpinnerView>(R.id.progress_spinner).hide()
                findViewById<AppCompatImageView>(R.id.retry_button).show()
            },
        )
    }

    fun resetZoom() {
        val photoView = findViewById<PhotoView>(R.id.photo_view)
        // Animates the zoom back to the attacher's minimum scale.
        photoView.setScale(photoView.attacher.minimumScale, true)
    }

    fun setOnRetryActionClickListener(onRetry: () -> Unit) {
        // Debounced, so rapid repeated taps do not fire onRetry for each tap.
        findViewById<AppCompatImageView>(R.id.retry_button).setOnDebouncedClickListener { onRetry() }
    }
}
