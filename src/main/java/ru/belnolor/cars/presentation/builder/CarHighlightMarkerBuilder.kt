/*
 * Turns an image URL into a marker bitmap. The image is loaded at a fixed size on the I/O
 * dispatcher, set on one lazily created, pre-measured image view, and that view is drawn into a
 * new transparent bitmap. The view is shared across calls, so each build replaces the image left
 * by the previous one.
 */
package ru.belnolor.cars.presentation.builder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import kotlinx.coroutines.withContext

import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.dp
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.domain.DispatchersProvider

internal class CarHighlightMarkerBuilder(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val dispatchersProvider: DispatchersProvider,
) {

    /**
     * The result takes the view's measured size, fixed when the view was created, not the loaded
     * image's size.
     */
    suspend fun build(url: String): Bitmap {
        val bitmap = getMarker(url)
        markerView.setImageBitmap(bitmap)
        // eraseColor(0) clears every pixel to fully transparent, so areas the image does not cover
        // stay see-through.
        val markerBitmap = Bitmap.createBitmap(
            markerView.measuredWidth,
            markerView.measuredHeight,
            Bitmap.Config.ARGB_8888,
        ).apply { eraseColor(0) }

        markerView.draw(Canvas(markerBitmap))
        return markerBitmap
    }

    // Loads the image at marker size on the dispatcher provided for background work.
    private suspend fun getMarker(url: Any): Bitmap =
        withContext(dispatchersProvider.io) {
            imageLoader.getBitmap(
                url,
                markerSize,
                markerSize,
            )
        }

    private val markerSize by lazy { computeMarkerSize() }

    private fun computeMarkerSize(): Int {
        return 66.dp
    }

    private val markerView by lazy { createMarkerView() }

    private fun createMarkerView(): AppCompatImageView {
        val markerDimen =
            context.dimenPx(ru.belnolor.cars.R.dimen.car_highlight_marker_size)
        val spec = View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.makeMeasureSpec(markerDimen, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(markerDimen, View.MeasureSpec.EXACTLY),
        )
        // CENTER_INSIDE centers the image and shrinks it to fit if needed, never cropping or
        // enlarging it.
        return AppCompatImageView(context).apply {
            measure(spec, spec)
            layout(0, 0, measuredWidth, measuredHeight)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }
}
