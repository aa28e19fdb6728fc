package ru.belnolor.util.android.utils.imageview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class TopCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        // The top-crop matrix only takes effect when the scale type is MATRIX.
        scaleType = ImageView.ScaleType.MATRIX
    }

    private fun applyTopCropMatrix() {
        val drawable = this.drawable ?: return

        val matrix = imageMatrix

        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom

        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight

        // Scale so the drawable fills the view; with no translation the top edge stays anchored
        val scale: Float
        // Cross-multiplying compares aspect ratios without division. For a 200x100 drawable in a
        // 100x100 view, 200*100 > 100*100, so the scale is 100/100 = 1 and the extra width
        // overflows to the right.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = viewHeight.toFloat() / drawableHeight.toFloat()
        } else {
            scale = viewWidth.toFloat() / drawableWidth.toFloat()
        }

        matrix.setScale(scale, scale)

        imageMatrix = matrix
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // The matrix is built after super.setFrame, once width and height hold the
        // new frame's size.
        val changed = super.setFrame(l, t, r, b)
        applyTopCropMatrix()
        return changed
    }
}
