package ru.belnolor.radar.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils

/**
 * The radar's search circle over the map: a translucent circle of the walk distance (in pixels)
 * around the view's centre, with the pin in the middle coloured by whether the place is allowed.
 */
class RadarRadiusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var radius = 0f
    private var markerColor = Color.DKGRAY

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setRadius(radius: Float) {
        this.radius = radius.coerceAtLeast(0f)
        invalidate()
    }

    fun getRadius(): Float = radius

    fun setMarkerColor(color: Int) {
        markerColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        circlePaint.color = ColorUtils.setAlphaComponent(markerColor, 48)
        canvas.drawCircle(cx, cy, radius, circlePaint)
        markerPaint.color = markerColor
        canvas.drawCircle(cx, cy, resources.displayMetrics.density * 8, markerPaint)
    }
}
