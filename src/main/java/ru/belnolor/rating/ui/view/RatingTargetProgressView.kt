/*
 * Draws a square target indicator: a background ring plus either an accent arc with centered value
 * text for counted progress, or a bitmap at the ring's center for icon progress. Setting data
 * stores the inputs and, for those two kinds, requests a layout and a redraw. onMeasure sizes the
 * view from dimension resources and rebuilds the text layout or bitmap rect, and onDraw paints
 * from that stored state. Bitmaps are loaded once per resource id and kept in a map that this
 * class never clears.
 */
package ru.belnolor.rating.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.StaticLayout
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import kotlin.math.max
import lt1.join
import ru.belnolor.util.extensions.orZeroInt
import p91.ProgressData
import s81.ColorRes
import s81.DimenRes
import s81.FontRes
import ss1.TextLayouts
import ss1.dimenFloat
import ss1.dimenInt
import ss1.loadBitmap

internal class RatingTargetProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val widthLazy = lazy { dimenFloat(DimenRes.targetSize) }
    /**
     * Height equals width, so the view and its ring are square.
     */
    private val squareSizeLazy = lazy { contentWidth }
    /**
     * Must stay declared above paint, whose initializer reads progressStrokeWidth during
     * construction; a lazy declared below it would not yet be set at that point.
     */
    private val strokeWidthLazy = lazy { dimenFloat(DimenRes.targetStrokeWidth) }
    private val bgColorLazy = lazy { ContextCompat.getColor(context, ColorRes.progressBackground) }
    private val accentColorLazy = lazy { ContextCompat.getColor(context, ColorRes.progressAccent) }
    private val maxTextSizeLazy = lazy { dimenInt(DimenRes.targetMaxValueTextSize) }

    private val bounds = RectF()
    private var valueText: CharSequence = ""

    /**
     * Keyed by drawable resource id; filled in the data setter and read in onMeasure and onDraw.
     */
    private val bitmaps = hashMapOf<Int, Bitmap>()
    private var bitmapBounds = RectF()

    private var textLayout: StaticLayout? = null
    private var textTop = 0F

    private var sweepAngle = 0F

    private var progressValue = 0
    private var progressMax = 0

    var data = null as ProgressData?
        set(value) {
            // The field is set first because updateText and updateSweep read data through
            // hasProgress.
            field = value

            when (value) {
                is ProgressData.Icon -> {
                    if (bitmaps[value.resId] == null) {
                        bitmaps[value.resId] = loadBitmap(context, value.resId)
                    }
                    requestLayout()
                    invalidate()
                }

                is ProgressData.Counted -> {
                    progressValue = value.progressValue
                    progressMax = value.progressMax
                    updateText()
                    updateSweep()
                    requestLayout()
                    invalidate()
                }

                else -> {
                    // skip
                }
            }
        }

    private val paint = Paint()
        .apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = progressStrokeWidth
        }

    private val textPaint = TextPaint()
        .apply {
            isAntiAlias = true
            textSize = dimenFloat(DimenRes.targetTextSize)
            color = ContextCompat.getColor(context, ColorRes.progressText)
            typeface = ResourcesCompat.getFont(context, FontRes.progressFont)
        }

    private val squareSize get() = squareSizeLazy.value
    private val contentWidth get() = widthLazy.value
    private val progressStrokeWidth get() = strokeWidthLazy.value
    private val bgColor get() = bgColorLazy.value
    private val accentColor get() = accentColorLazy.value
    private val maxTextSize get() = maxTextSizeLazy.value
    private val hasProgress get() = data is ProgressData.Counted

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = bgColor
        canvas.drawOval(bounds, paint)

        when (val data = data) {
            is ProgressData.Counted -> {
                paint.color = accentColor
                // The arc starts at 90 degrees, the bottom of the oval, and runs clockwise by
                // sweepAngle over the background ring.
                canvas.drawArc(bounds, 90F, sweepAngle, false, paint)

                canvas.save()
                // The layout is drawn from the view's left edge with its top at textTop, which
                // onMeasure set to center it vertically in the ring.
                canvas.translate(0F, textTop)
                textLayout?.draw(canvas)
                canvas.restore()
            }

            is ProgressData.Icon -> {
                val bitmap = bitmaps[data.resId]
                if (bitmap != null) {
                    // The bitmap is drawn into bitmapBounds from onMeasure; a missing entry leaves
                    // only the ring.
                    canvas.drawBitmap(bitmap, null, bitmapBounds, paint)
                }
            }

            else -> {
                // skip
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = contentWidth.toInt()
        val height = squareSize.toInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
        )

        val demiStroke = progressStrokeWidth / 2F
        // A stroke is centered on the oval's edge, so insetting by half its width keeps the whole
        // stroke inside the view.
        bounds.set(demiStroke, demiStroke, contentWidth - demiStroke, squareSize - demiStroke)

        when (val data = data) {
            is ProgressData.Counted -> {
                // The layout needs the measured width, so a new Counted value requests a layout and
                // takes effect on the next measure pass.
                textLayout = TextLayouts.create(textPaint, valueText, width)
                textTop = bounds.centerY() - textLayout?.height.orZeroInt() / 2
            }

            is ProgressData.Icon -> {
                val bitmap = bitmaps[data.resId]
                if (bitmap != null) {
                    val bitmapWidth = bitmap.width
                    val bitmapHeight = bitmap.height
                    // Centers the bitmap on the ring at its own pixel size, without scaling it to
                    // fit the ring.
                    val bitmapLeft = bounds.centerX() - bitmapWidth / 2
                    val bitmapTop = bounds.centerY() - bitmapHeight / 2
                    bitmapBounds.set(bitmapLeft, bitmapTop, bounds.centerX() + bitmapWidth / 2, bounds.centerY() + bitmapHeight / 2)
                }
            }

            else -> {
                // skip
            }
        }
    }

    private fun updateText() {
        if (!hasProgress) {
            valueText = ""
            return
        }

        // The span below starts at the first slash in this text and runs to the end. The slash and
        // the maximum are drawn at maxTextSize in pixels, while the current value keeps the
        // paint's text size.
        val value = join(arrayOf(progressValue, progressMax), delimiter = "/")

        valueText = SpannableString(value)
            .apply {
                val maxTxtSize = AbsoluteSizeSpan(maxTextSize)
                val maxTextSizeFrom = value.indexOf("/")
                setSpan(maxTxtSize, maxTextSizeFrom, value.length, 0)
            }
    }

    private fun updateSweep() {
        sweepAngle = if (hasProgress) {
            // Worked case: 3 of 12 gives 3 / 12 * 360 = 90 degrees. A value of 0 gives 0, which is
            // raised to 10 so a short arc still shows.
            max(10F, progressValue.toFloat() / progressMax * 360F)
        } else {
            0F
        }
    }

    private companion object
}
