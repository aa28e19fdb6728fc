/*
 * Clips a FrameLayout's own drawing to a rounded rectangle. On each onDraw it rebuilds one reused
 * path from the canvas clip bounds and the lazily loaded corner radii, clips the canvas to that
 * path, and only then lets the frame draw.
 */
package ru.belnolor.deli_ui_kit.bottom_sheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import ru.belnolor.deli_resources.R

/**
 * Контейнер, обрезающий содержимое по скруглённым верхним углам.
 */
class DeliBottomSheetContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val path = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        rect.set(canvas.clipBounds)
        path.reset()
        path.addRoundRect(rect, cornersRadius, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    private val corner16 by lazy { context.resources.getDimensionPixelSize(R.dimen.a).toFloat() }

    private val cornersRadius by lazy {
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, in that order, so only the two top corners are rounded and the
        // bottom corners stay square.
        floatArrayOf(
            corner16,
            corner16,
            corner16,
            corner16,
            0f,
            0f,
            0f,
            0f,
        )
    }

    private companion object
}
