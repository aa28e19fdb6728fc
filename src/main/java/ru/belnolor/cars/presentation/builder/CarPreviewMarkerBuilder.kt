/*
 * Turns a car image, from a URL or the bundled default drawable, into a marker bitmap. The source
 * is loaded on the default dispatcher at a square size, then drawn into one image view that is
 * created on first use and shared by every call, and copied out into a new bitmap.
 */
package ru.belnolor.cars.presentation.builder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlinx.coroutines.withContext
import ru.belnolor.cars.R
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.domain.DispatchersProvider

class CarPreviewMarkerBuilder(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val dispatchersProvider: DispatchersProvider
) {

    private val markerSize by lazy { computeMarkerSize() }

    private val imageView by lazy { createMarkerView() }

    private fun computeMarkerSize(): Int {
        return 15.dpToPx()
    }

    private fun createMarkerView(): AppCompatImageView {
        val maxSize = context.dimenPx(R.dimen.car_preview_marker_size)
        // Square view measured exactly to the marker dimension
        val spec = View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.EXACTLY)
        )
        // The view is never attached to a window, so it is measured and laid out here by hand;
        // without layout its bounds would stay empty and draw would render nothing.
        return AppCompatImageView(context).apply {
            measure(spec, spec)
            layout(0, 0, measuredWidth, measuredHeight)
            // CENTER_INSIDE keeps the image's aspect ratio and only shrinks images larger than the
            // view.
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    suspend fun buildMarker(url: String): Bitmap {
        return renderToBitmap(loadMarkerBitmap(url))
    }

    suspend fun buildDefaultMarker(): Bitmap {
        return renderToBitmap(loadMarkerBitmap(R.drawable.car_preview_default_marker))
    }

    /**
     * Source is Any, so both a URL string and a drawable resource id can be passed through.
     */
    private suspend fun loadMarkerBitmap(source: Any): Bitmap {
        return withContext(dispatchersProvider.default) {
            imageLoader.getBitmap(source, markerSize, markerSize)
        }
    }

    private fun renderToBitmap(bitmap: Bitmap): Bitmap {
        imageView.setImageBitmap(bitmap)
        // The output size comes from the view's measured size, not from markerSize, so every
        // marker has the same dimensions.
        val result = Bitmap.createBitmap(imageView.measuredWidth, imageView.measuredHeight, Bitmap.Config.ARGB_8888)
        // Filling with 0 makes every pixel fully transparent, so the margins CENTER_INSIDE leaves
        // stay see-through.
        result.eraseColor(0)
        imageView.draw(Canvas(result))
        return result
    }
}
