/*
 * Styles a step card from the global theme once, at construction. The title color follows the
 * approved or rejected step state, and the subtitle, card background and corner radius each get a
 * single theme value. Any element the theme lacks leaves that property as it already was.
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
 * Step view that takes its title, subtitle and card colors and its corner radius from the current theme.
 */
public open class CBRIntroItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cbr_IntroItemViewStyle,
    defStyleRes: Int = R.style.Widget_CBRIntroItemView
) : CBRStepView(context, attrs, defStyleAttr, defStyleRes, null) {

    init {
        // With no theme set, none of the properties below change.
        ThemeHelper.getTheme()?.also { theme ->
            val successColor = themeColor(CBRColorElement.CONTENT_SUCCESS)
            val criticalColor = themeColor(CBRColorElement.CONTENT_CRITICAL)
            val neutralColor = themeColor(CBRColorElement.CONTENT_NEUTRAL)

            // Rows are matched in order and the first match wins, so a view in both states counts
            // as approved. The empty row matches any state and serves as the fallback.
            val states = arrayOf(
                intArrayOf(R.attr.cbr_stateApproved),
                intArrayOf(R.attr.cbr_stateRejected),
                intArrayOf()
            )

            // The title and subtitle change only when all three colors exist.
            if (successColor != null && criticalColor != null && neutralColor != null) {
                val colors = intArrayOf(successColor, criticalColor, neutralColor)
                titleTextColor = ColorStateList(states, colors)
                subtitleTextColor = ColorStateList.valueOf(neutralColor)
            }

            themeColor(CBRColorElement.BACKGROUND_NEUTRAL)?.also {
                cardBackgroundColor = ColorStateList.valueOf(it)
            }

            theme.metricOf(CBRMetricElement.CARD_CORNER_RADIUS)?.also { radius = it }
        }
    }

}
