/*
 * A frame layout that inflates view_spinner and measures any dimension not given as EXACTLY at 64
 * dp.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ru.belnolor.components.R
import ru.belnolor.util.android.extensions.dpToPxInt
import ru.belnolor.util.android.extensions.inflateLayout

class SpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * An exact 64 dp spec, built on first measure from the context's density.
     */
    private val spec64 by lazy {
        MeasureSpec.makeMeasureSpec(context.dpToPxInt(64), MeasureSpec.EXACTLY)
    }

    init {
        inflateLayout(R.layout.view_spinner)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST and UNSPECIFIED, e.g. from wrap_content, become 64 dp. An EXACTLY spec such as
        // 200 px is passed through unchanged.
        val width = if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            spec64
        } else widthMeasureSpec

        val height = if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            spec64
        } else heightMeasureSpec

        super.onMeasure(
            /* widthMeasureSpec = */
            width,
            /* heightMeasureSpec = */
            height
        )
    }
}
