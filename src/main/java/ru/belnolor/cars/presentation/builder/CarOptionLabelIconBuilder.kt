/*
 * Renders an image URL into a label icon bitmap. The image is loaded at Dimens.iconSize on both
 * sides on the I/O dispatcher, placed in a single lazily built image view that is measured and
 * laid out once, then drawn onto a fresh transparent bitmap. Because the view is reused, each call
 * overwrites the image from the last.
 */
package ru.belnolor.cars.presentation.builder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import kotlinx.coroutines.withContext

import ru.belnolor.design_system.Dimens
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.domain.DispatchersProvider

internal class CarOptionLabelIconBuilder(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val dispatchersProvider: DispatchersProvider,
) {

    suspend fun build(url: String): Bitmap {
        val bitmap = getMarker(url)
        labelView.setImageBitmap(bitmap)
        val iconBitmap = Bitmap.createBitmap(
            labelView.measuredWidth,
            labelView.measuredHeight,
            Bitmap.Config.ARGB_8888,
        ).apply { eraseColor(0) }

        labelView.draw(Canvas(iconBitmap))
        return iconBitmap
    }

    // Loads the image at label icon size on the dispatcher provided for background work.
    private suspend fun getMarker(url: Any): Bitmap =
        withContext(dispatchersProvider.io) {
            imageLoader.getBitmap(
                url,
                labelSize,
                labelSize,
            )
        }

    private val labelSize by lazy { computeLabelSize() }

    private fun computeLabelSize(): Int {
        return Dimens.iconSize
    }

    private val labelView by lazy { createLabelView() }

    /**
     * The label size is read here as well, so creating the view also initializes labelSize if it
     * was not loaded yet.
     */
    private fun createLabelView(): AppCompatImageView {
        val spec = View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.makeMeasureSpec(labelSize, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(labelSize, View.MeasureSpec.EXACTLY),
        )
        return AppCompatImageView(context).apply {
            measure(spec, spec)
            // Measuring and layout happen only at creation, so every later build draws into these
            // same bounds.
            layout(0, 0, measuredWidth, measuredHeight)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }
}
