/*
 * Draws a dimmed layer over the whole view with a rounded, outlined window cut out at the border
 * view's position. setBorderView registers a one-shot global layout listener; the first layout
 * pass copies the border's bounds into highlightRect, drops the listener and requests a redraw.
 * draw does nothing beyond the base view until highlightRect exists, then dims, clears the window
 * and strokes its outline in that order.
 */
package ru.belnolor.camera_registration.ui.take_picture

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import ru.belnolor.deli_resources.R
import ru.belnolor.design_system.Dimens

/**
 * Наложение рамки на камеру
 */
class CameraRegistrationOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val strokePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.f)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        // The same corner radius as the cut-out in draw, so the outline's corners are rounded.
        pathEffect = CornerPathEffect(Dimens.dimen20.toFloat())
        strokeWidth = Dimens.dimen2.toFloat()
        isAntiAlias = true
    }

    /**
     * Вырезает область рамки из затемнения
     */
    private val clearPaint = Paint().apply {
        // Paint has no setLayerType, so this calls the view's own; in a software layer, CLEAR
        // erases the dim pixels and the content below shows through.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.k)
    }

    private val dimPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.a)
    }

    private var highlightRect: RectF? = null
    private var borderView: View? = null

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The listener is only attached here, so the window appears after the next layout following
     * this call.
     */
    fun setBorderView(borderView: View) {
        this.borderView = borderView
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            refresh()
        }.also {
            viewTreeObserver.addOnGlobalLayoutListener(it)
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Before the first layout pass, nothing is dimmed.
        val highlightRect = highlightRect ?: return
        canvas.drawPaint(dimPaint)
        canvas.drawRoundRect(highlightRect, Dimens.dimen20.toFloat(), Dimens.dimen20.toFloat(), clearPaint)
        // Drawn after the clear so the outline sits on the window's edge and is not erased.
        canvas.drawRoundRect(highlightRect, Dimens.dimen20.toFloat(), 0f, strokePaint)
    }

    private fun updateHighlightRect() {
        val border = borderView ?: return

        // These are the border's coordinates within its own parent, copied unchanged into this
        // view's canvas space.
        val top = border.top.toFloat()
        val left = border.left.toFloat()
        val right = border.right.toFloat()
        val bottom = border.bottom.toFloat()
        highlightRect = RectF(left, top, right, bottom)
    }

    private fun refresh() {
        // The listener is removed first so the bounds are read on one layout pass only.
        removeLayoutListener()
        updateHighlightRect()
        invalidate()
    }

    private fun removeLayoutListener() {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        layoutListener = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeLayoutListener()
    }
}
