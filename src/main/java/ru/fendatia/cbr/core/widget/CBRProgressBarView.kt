/*
 * Sizes a ProgressBar from the theme's activity indicator style. Small and large map to their own
 * dimension resources and any other value maps to the medium size. A theme without that style
 * leaves measurement to ProgressBar.
 */
package ru.fendatia.cbr.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import ru.fendatia.cbr.R
import ru.fendatia.cbr.core.theme.CBRMetricElement
import ru.fendatia.cbr.core.theme.CBRThemeMetric
import ru.fendatia.cbr.core.theme.Element
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper

@Suppress("CanBeParameter")
/**
 * Circular progress bar.
 */
public class CBRProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val style = ThemeHelper.getTheme()?.metrics?.get(CBRMetricElement.ACTIVITY_INDICATOR_STYLE.value)

        // The chosen size is used for both axes plus padding, and the parent's specs are ignored.
        // For example, a 48 px size with 8 px padding on every side measures 64 by 64.
        when (style) {
            is Element.Style ->
                when (style.value) {
                    CBRThemeMetric.Size.SMALL.value -> resources.getDimensionPixelSize(R.dimen.cbr_progress_bar_size_small)
                    CBRThemeMetric.Size.LARGE.value -> resources.getDimensionPixelSize(R.dimen.cbr_progress_bar_size_large)
                    else -> resources.getDimensionPixelSize(R.dimen.cbr_progress_bar_size_medium)
                }.also { setMeasuredDimension(paddingLeft + it + paddingRight, it + paddingBottom + paddingTop) }

            else -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
