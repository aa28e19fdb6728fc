/*
 * A frame layout whose whole content is the view_progress_bar layout, inflated into it once at
 * construction.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ru.belnolor.components.R
import ru.belnolor.util.android.extensions.inflateLayout

class ProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflateLayout(R.layout.view_progress_bar)
    }
}
