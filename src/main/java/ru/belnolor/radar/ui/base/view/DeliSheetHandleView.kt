package ru.belnolor.radar.ui.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The grab handle at the top of a bottom sheet: a short rounded grey bar in the middle.
 */
class DeliSheetHandleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val density = resources.displayMetrics.density
        val halfWidth = 18 * density
        val halfHeight = 2 * density
        canvas.drawRoundRect(
            width / 2f - halfWidth, height / 2f - halfHeight,
            width / 2f + halfWidth, height / 2f + halfHeight,
            halfHeight, halfHeight, paint
        )
    }
}
