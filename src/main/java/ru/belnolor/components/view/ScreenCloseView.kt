/*
 * A frame layout that inflates view_screen_close and draws the indicator drawable as a foreground
 * over that content.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import ru.belnolor.components.R
import ru.belnolor.util.android.extensions.inflateLayout

class ScreenCloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflateLayout(R.layout.view_screen_close)

        foreground = ResourcesCompat.getDrawable(context.resources, R.drawable.indicator, null)
        // Clips the children and the foreground to the view's outline, which comes from its
        // background.
        clipToOutline = true
    }
}
