/*
 * Renders a region label marker to a bitmap. The title goes into one lazily inflated layout that
 * is reused across calls, and the selected flag picks one of two background resources. The layout
 * is then measured at its natural size, laid out at the origin and drawn onto a new transparent
 * ARGB_8888 bitmap.
 */
package ru.belnolor.cars.presentation.builder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import ru.belnolor.cars.R
import ru.belnolor.cars.databinding.MarkerRegionBinding

/**
 * context is not stored as a property; only the lazy initializer captures it, for the first
 * render.
 */
class RegionMarkerBuilder(context: Context) {

    private val markerBinding by lazy {
        MarkerRegionBinding.inflate(LayoutInflater.from(context))
    }

    fun renderRegionBitmap(
        selected: Boolean,
        title: String,
    ): Bitmap {
        val view = markerBinding
        view.regionText.text = title
        // Both branches set a background, so a reused view never keeps the previous call's
        // selection state.
        view.regionText.setBackgroundResource(if (selected) R.drawable.e else R.drawable.f)

        val measureSpec = View.MeasureSpec.makeMeasureSpec(
            /* size = */ 0,
            /* mode = */ View.MeasureSpec.UNSPECIFIED
        )
        view.root.measure(measureSpec, measureSpec)

        val measuredWidth = view.root.measuredWidth
        val measuredHeight = view.root.measuredHeight
        view.root.layout(0, 0, measuredWidth, measuredHeight)

        val bitmap = Bitmap.createBitmap(
            /* width = */ measuredWidth,
            /* height = */ measuredHeight,
            /* config = */ Bitmap.Config.ARGB_8888
        )
        bitmap.eraseColor(Color.TRANSPARENT)

        val layoutCanvas = Canvas(bitmap)
        view.root.draw(layoutCanvas)

        return bitmap
    }
}
