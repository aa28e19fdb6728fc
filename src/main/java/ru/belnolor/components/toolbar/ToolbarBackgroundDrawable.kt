/*
 * A Drawable fills a toolbar-shaped path with a single paint. The shape is a body across the full
 * width, plus a lower strip bottomInset tall whose left and right corners are cut away by cubic
 * curves. The curve sizes are fixed in dp at construction, and draw rebuilds the path from the
 * current bounds on every call. Colour, alpha and colour filter all go through the shared paint.
 */
package ru.belnolor.components.toolbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import ru.belnolor.components.R
import ru.belnolor.util.android.extensions.dpToPxFloat

class ToolbarBackgroundDrawable(context: Context) : Drawable() {

    /**
     * Height of the lower strip; only the middle section between the two curves fills it.
     */
    private val bottomInset = context.resources.getDimension(R.dimen.p)

    private val barHeight = context.dpToPxFloat(44)
    private val curveOffsetX = context.dpToPxFloat(12)
    private val curveOffsetY = context.dpToPxFloat(10)
    private val curveControl2X = context.dpToPxFloat(28)
    private val curveControl2Y = bottomInset
    /**
     * Each curve spans barHeight horizontally, so the two corners together take rightInset, twice
     * that width.
     */
    private val curveEndX = barHeight
    private val curveEndY = curveControl2Y
    private val curveControl3X = context.dpToPxFloat(16)
    private var curveControl3Y = 0f
    private val curveControl4X = context.dpToPxFloat(32)
    private val curveControl4Y = -context.dpToPxFloat(5)
    private val curveEndX2 = curveEndX
    private val curveEndY2 = -curveEndY
    private val rightInset = curveEndX2 * 2f

    private val path = Path()
    private val paint: Paint
    private var rotation: Float = 0f
    private var shadowEnabled: Boolean = false
    /**
     * The shadow colour and radius are resolved on first use, which happens only when draw runs
     * with shadowEnabled.
     */
    private val shadowColorLazy = lazy { resolveShadowColor(context) }
    private val shadowRadiusLazy = lazy { resolveShadowRadius(context) }
    private val shadowColor get() = shadowColorLazy.value
    private val shadowRadius get() = shadowRadiusLazy.value

    private fun resolveShadowColor(context: Context): Int {
        return ContextCompat.getColor(context, R.color.u)
    }

    private fun resolveShadowRadius(context: Context): Float {
        return context.resources.getDimensionPixelSize(R.dimen.l).toFloat()
    }

    override fun draw(canvas: Canvas) {
        val bounds = getBounds()
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()
        // With a shadow, the bottom of the shape moves up by the shadow radius, which leaves room
        // inside the clip for the blur.
        val shadowInset = if (shadowEnabled) shadowRadius else 0f
        canvas.save()
        // The rotation is about the centre, and save/restore limits it and the clip to this draw.
        canvas.rotate(rotation, width / 2, height / 2)
        // rewind reuses the same Path across draws; drawing starts at the top-left corner.
        path.rewind()

        val bodyHeight = height - bottomInset

        canvas.clipRect(0f, 0f, width, height)
        // Trace for width 360px at density 1 (44dp = 44px) with no shadow. The path runs down to
        // bodyHeight, the first curve moves 44 right and bottomInset down, and the line runs to x
        // 316. The second curve rises bottomInset to x 360, and the last line climbs back to the
        // top; filling closes the path.
        path.rLineTo(
            0f,
            bodyHeight - shadowInset,
        )
        path.rCubicTo(
            curveOffsetX,
            curveOffsetY,
            curveControl2X,
            curveControl2Y,
            curveEndX,
            curveEndY,
        )
        path.rLineTo(width - rightInset, 0f)
        path.rCubicTo(
            curveControl3X,
            curveControl3Y,
            curveControl4X,
            curveControl4Y,
            curveEndX2,
            curveEndY2,
        )
        path.rLineTo(0f, -bodyHeight - shadowInset)

        // The shadow layer is set only for this drawPath and cleared afterwards, so it does not
        // stay on the shared paint.
        if (shadowEnabled) {
            paint.setShadowLayer(
                shadowInset, 0f, 0f, shadowColor,
            )
        }
        canvas.drawPath(path, paint)
        if (shadowEnabled) {
            paint.clearShadowLayer()
        }
        canvas.restore()
    }

    init {
        // Runs after the property initialisers above, so paint is set before any method uses it;
        // the fill is black until setFillColor.
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
            .apply {
                color = Color.BLACK
                isAntiAlias = true
                style = Paint.Style.FILL
            }
    }

    /**
     * DeliToolbar sets the colour before attaching the drawable as the background.
     */
    fun setFillColor(@ColorInt colorInt: Int) {
        paint.color = colorInt
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    /**
     * TRANSLUCENT because the cut-away corners leave parts of the bounds undrawn.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }
}
