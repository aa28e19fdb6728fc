/*
 * Paints over the parts of the view that lie outside the drawable's aspect-fit box, using one
 * solid color. Each onDraw first draws the image, then recomputes the drawable's height scaled to
 * the view's width and its width scaled to the view's height. It then fills the left/right strips
 * and the top/bottom strips from those sizes.
 */
package ru.belnolor.deli_components.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmOverloads
import ru.belnolor.deli_components.R
import ru.belnolor.util.android.extensions.withStyledAttributes

/**
 * Закрашивает области вокруг изображения, вписанного в размеры view
 */
class DeliCameraMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val paint = Paint()
    /**
     * Both stay null until a drawable is present, so the mask methods draw nothing before then;
     * after that they keep their last values.
     */
    private var scaledHeight: Int? = null
    private var scaledWidth: Int? = null

    init {
        // The mask color is read as a resource id and resolved through ContextCompat, with
        // camera_mask as the default.
        withStyledAttributes(attrs, R.styleable.DeliCameraMaskView) {
            paint.color = ContextCompat.getColor(
                    context,
                    getResourceId(R.styleable.DeliCameraMaskView_maskColor, ru.belnolor.deli_resources.R.color.camera_mask)
            )
        }
    }

    private fun drawTopBottomMask(canvas: Canvas) {
        scaledHeight?.also {
            val horizontalVisibleHeight = (height - it) / 2
            drawMaskRect(
                    canvas,
                    0,
                    0,
                    width,
                    horizontalVisibleHeight
            )
            drawMaskRect(
                    canvas,
                    0,
                    height - horizontalVisibleHeight,
                    width,
                    height
            )
        }
    }

    private fun drawLeftRightMask(canvas: Canvas) {
        scaledWidth?.also {
            // Example: a 1000x500 view with a 400x300 drawable gives scaledWidth 666 (integer
            // division), so each side strip is 167 px wide: 0..167 and 833..1000.
            val verticalVisibleWidth = (width - it) / 2
            drawMaskRect(
                    canvas,
                    0,
                    0,
                    verticalVisibleWidth,
                    height
            )
            drawMaskRect(
                    canvas,
                    width - verticalVisibleWidth,
                    0,
                    width,
                    height,
            )
        }
    }

    private fun updateScaledSize() {
        if (drawable != null) {
            // Integer math multiplies before dividing, so the only loss is the final truncation.
            scaledHeight = drawable.intrinsicHeight * width / drawable.intrinsicWidth
            scaledWidth = drawable.intrinsicWidth * height / drawable.intrinsicHeight
        }
    }

    private fun drawMaskRect(
            canvas: Canvas,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
    ) {
        canvas.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                paint
        )
    }

    override fun onDraw(canvas: Canvas) {
        // The image is drawn first so the mask rectangles land on top of it.
        super.onDraw(canvas)
        updateScaledSize()
        drawLeftRightMask(canvas)
        drawTopBottomMask(canvas)
    }
}
