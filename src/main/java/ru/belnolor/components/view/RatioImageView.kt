/*
 * An image view whose height is always derived from the width it is given, times ratio. The ratio
 * comes from XML or from the property.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ru.belnolor.components.R
import ru.belnolor.util.android.extensions.withStyledAttributes

class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * The setter re-requests layout, so a new ratio changes the height on the next measure pass.
     */
    var ratio: Float = 0f
        set(value) {
            field = value
            requestLayout()
        }

    init {
        withStyledAttributes(attrs, R.styleable.RatioImageView) {
            ratio = it.getFloat(R.styleable.RatioImageView_ratio, 0f)
        }
    }

    /**
     * The height spec is always EXACTLY, e.g. width 300 with ratio 0.5 gives height 150. A ratio
     * of 0 gives height 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec((width * ratio).toInt(), MeasureSpec.EXACTLY)
        )
    }

    private companion object
}
