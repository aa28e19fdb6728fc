/*
 * Applies theme typography, state-dependent text, stroke and background colors, corner radius and
 * border width to a MaterialButton once, at construction. On every measure pass it then forces the
 * height to the theme's button height. Each group is applied only when the theme provides at least
 * part of it. Otherwise MaterialButton's own styling remains.
 */
package ru.fendatia.cbr.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import ru.fendatia.cbr.core.theme.CBRColorElement
import ru.fendatia.cbr.core.theme.CBRMetricElement
import ru.fendatia.cbr.core.theme.CBRTypographyElement
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper.metricOf
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper.themeColor

/**
 * SDK's primary action button.
 */
@Suppress("CanBeParameter")
public class CBRPrimaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.C
) : MaterialButton(context, attrs, defStyleAttr) {

    init {
        ThemeHelper.getTheme()?.let { theme ->
            theme.typography?.get(CBRTypographyElement.SUBTITLE1.value)?.let { font ->
                font.typeface?.also { typeface = it }
                // TextView.setTextSize(float) reads this value as scaled pixels.
                setTextSize(font.size)
            }

            // Disabled is listed first so that a disabled button never shows the pressed color.
            // The empty row is the fallback for an enabled, unpressed button.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf()
            )

            val textColor = themeColor(CBRColorElement.PRIMARY_BUTTON_CONTENT)
            val textColorDisabled = themeColor(CBRColorElement.PRIMARY_BUTTON_CONTENT_DISABLED)
            val textColorHighlighted = themeColor(CBRColorElement.PRIMARY_BUTTON_CONTENT_HIGHLIGHTED)
            // When at least one of the three colors exists, any missing one becomes 0, a fully
            // transparent ARGB value, in its state's slot. The same list also colors the outline
            // stroke.
            if (textColor != null || textColorDisabled != null || textColorHighlighted != null) {
                ColorStateList(
                    states,
                    intArrayOf(
                        textColorDisabled ?: 0,
                        textColorHighlighted ?: 0,
                        textColor ?: 0
                    )
                ).apply {
                    setTextColor(this)
                    setStrokeColor(this)
                }
            }

            val background = themeColor(CBRColorElement.PRIMARY_BUTTON_BACKGROUND)
            val backgroundDisabled = themeColor(CBRColorElement.PRIMARY_BUTTON_BACKGROUND_DISABLED)
            val backgroundHighlighted = themeColor(CBRColorElement.PRIMARY_BUTTON_BACKGROUND_HIGHLIGHTED)
            if (background != null || backgroundDisabled != null || backgroundHighlighted != null) {
                // Clearing the elevation and the state list animator removes MaterialButton's
                // shadow and its elevation change on press, so the tinted background is shown
                // flat.
                elevation = 0f
                stateListAnimator = null

                backgroundTintList = ColorStateList(
                    states,
                    intArrayOf(
                        backgroundDisabled ?: 0,
                        backgroundHighlighted ?: 0,
                        background ?: 0
                    )
                )
            }

            // Metrics are truncated toward zero when converted, so 12.8 becomes 12.
            theme.metricOf(CBRMetricElement.BUTTON_CORNER_RADIUS)?.also {
                cornerRadius = it.toInt()
            }

            theme.metricOf(CBRMetricElement.BUTTON_BORDER_WIDTH)?.also {
                strokeWidth = it.toInt()
            }
        }
    }

    /**
     * Sets the button height from the theme, if the theme defines it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec passes through unchanged, while the height becomes exactly the theme
        // value, overriding wrap_content or a parent limit. Because also is inline, the return
        // exits onMeasure, so the last super call runs only when the theme has no height.
        ThemeHelper.getTheme()?.metricOf(CBRMetricElement.BUTTON_HEIGHT)?.also { buttonHeight ->
            val heightSpec = MeasureSpec.makeMeasureSpec(buttonHeight.toInt(), MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, heightSpec)
            return
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
