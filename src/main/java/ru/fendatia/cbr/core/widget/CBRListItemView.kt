/*
 * Styles a list row card from the global theme at construction. One strong content color is used
 * for both the title and the icon, a neutral color for the subtitle, plus the card background and
 * corner radius. Unlike the intro card, the colors do not vary with step state. Each element is
 * applied on its own, so a theme that defines only some of them changes only those properties.
 */
package ru.fendatia.cbr.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import ru.fendatia.cbr.R
import ru.fendatia.cbr.core.theme.CBRColorElement
import ru.fendatia.cbr.core.theme.CBRMetricElement
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper.metricOf
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper.themeColor

/**
 * Step view that takes its title, icon, subtitle and card colors and its corner radius from the current theme.
 */
@Suppress("CanBeParameter")
public class CBRListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cbr_ListItemViewStyle,
    defStyleRes: Int = R.style.Widget_CBRListItemView
) : CBRStepView(context, attrs, defStyleAttr, defStyleRes, null) {

    init {
        // Without a theme, the view keeps the colors and radius it already had.
        ThemeHelper.getTheme()?.also { theme ->
            val contentStrong = themeColor(CBRColorElement.CONTENT_STRONG)
            val contentNeutral = themeColor(CBRColorElement.CONTENT_NEUTRAL)

            if (contentStrong != null) {
                titleTextColor = ColorStateList.valueOf(contentStrong)
                iconTintColor = ColorStateList.valueOf(contentStrong)
            }

            if (contentNeutral != null) {
                subtitleTextColor = ColorStateList.valueOf(contentNeutral)
            }

            themeColor(CBRColorElement.BACKGROUND_NEUTRAL)?.also {
                cardBackgroundColor = ColorStateList.valueOf(it)
            }

            theme.metricOf(CBRMetricElement.CARD_CORNER_RADIUS)?.also { radius = it }
        }
    }

}
