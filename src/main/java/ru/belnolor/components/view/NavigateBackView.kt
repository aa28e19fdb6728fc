/*
 * An image view that ignores the size its parent offers and always measures as an exact square of
 * 48 dp, converted to pixels with the screen density.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class NavigateBackView : AppCompatImageView {

    /**
     * Set only by the two-argument constructor. The spec is built on first measure, once resources
     * are available.
     */
    private lateinit var sizeLazy: Lazy<Int>

    private val sizeSpec: Int
        get() = sizeLazy.value

    protected constructor() : super(null as Context)

    /** Inflated from a layout (geo zones screen): square at the touch size of a back button. */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // At density 2.0 this is 96 px with EXACTLY mode, e.g. 48 * 2.0 = 96.
        sizeLazy = lazy { MeasureSpec.makeMeasureSpec((48 * resources.displayMetrics.density).toInt(), MeasureSpec.EXACTLY) }
    }

    /**
     * Both parent specs are dropped, so layout width and height attributes have no effect on the
     * measured size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            /* widthMeasureSpec = */
            sizeSpec,
            /* heightMeasureSpec = */
            sizeSpec
        )
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(
            /* w = */
            sizeSpec,
            /* h = */
            sizeSpec,
            /* oldw = */
            oldWidth,
            /* oldh = */
            oldHeight
        )
    }
}
