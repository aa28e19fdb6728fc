/*
 * Renders a route time label to a bitmap. The text is set on one lazily inflated layout that is
 * reused across calls. That layout is measured with an unspecified spec, laid out at the origin
 * and drawn onto a new transparent ARGB_8888 bitmap.
 */
package ru.belnolor.cars.presentation.builder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import ru.belnolor.cars.databinding.ViewRouteTimeMarkerBinding

class RouteInfoMarkerBuilder(private val context: Context) {

    private val timeBinding by lazy {
        ViewRouteTimeMarkerBinding.inflate(LayoutInflater.from(context))
    }

    fun renderTimeBitmap(text: String): Bitmap {
        timeBinding.timeText.text = text

        // Size 0 with UNSPECIFIED lets the label take its natural size, so longer text gives a
        // wider bitmap.
        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        timeBinding.root.measure(measureSpec, measureSpec)

        val measuredWidth = timeBinding.root.measuredWidth
        val measuredHeight = timeBinding.root.measuredHeight
        timeBinding.root.layout(0, 0, measuredWidth, measuredHeight)

        // A new bitmap is returned on each call, so the caller can keep it while the view is
        // reused for the next text.
        return Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.TRANSPARENT)
            val canvas = Canvas(this)
            timeBinding.root.draw(canvas)
        }
    }
}
