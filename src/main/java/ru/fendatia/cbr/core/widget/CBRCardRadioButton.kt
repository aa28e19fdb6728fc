/*
 * Shows a radio option as a padded card with the platform single-choice indicator at its end and
 * an optional drawable at its start. The constructor first installs one GradientDrawable as the
 * background and styles it from XML attributes. Then, when a theme is active, it applies themed
 * typography, lets the theme's card style restyle or drop that drawable, and tints the indicator
 * by checked state. setStartDrawable keeps the indicator in the end slot whenever the start
 * drawable changes.
 */
package ru.fendatia.cbr.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.RadioButton

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.res.use

import com.google.android.material.theme.overlay.MaterialThemeOverlay

import ru.fendatia.cbr.R
import ru.fendatia.cbr.core.theme.CBRColorElement
import ru.fendatia.cbr.core.theme.CBRMetricElement
import ru.fendatia.cbr.core.theme.CBRThemeMetric
import ru.fendatia.cbr.core.theme.CBRTypographyElement
import ru.fendatia.cbr.internal.core.common.AttributeResolver
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper

@SuppressLint("AppCompatCustomView")
class CBRCardRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cbr_cardRadioButtonViewStyle,
    defStyleRes: Int = R.style.Widget_CBRCardRadioButton
) : RadioButton(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr, defStyleRes) {

    /**
     * Resolved on first use from the theme's listChoiceIndicatorSingle attribute. mutate() gives
     * this view its own drawable state, so the tint applied later does not spread to other users
     * of the same resource.
     */
    private val radioDrawable by lazy {
        ResourcesCompat.getDrawable(
            resources, AttributeResolver.resolveAttribute(context, android.R.attr.listChoiceIndicatorSingle),
            context.theme
        )?.mutate()
    }

    private val backgroundDrawable: GradientDrawable = GradientDrawable()

    init {
        // The default button is cleared because the indicator is drawn as an end compound drawable
        // instead.
        buttonDrawable = null
        resources.getDimensionPixelSize(R.dimen.cbr_margin_medium).let { padding ->
            setPadding(padding, padding, padding, padding)
        }
        // Also forces the lazy indicator to load, so it exists before it is tinted below.
        setStartDrawable(null)
        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.cbr_margin_small)
        // Attached before the attributes are read, so the later setColor, setStroke and
        // cornerRadius calls change the live background.
        background = backgroundDrawable

        context.obtainStyledAttributes(attrs, R.styleable.CBRCardRadioButton, defStyleAttr, defStyleRes).use { ta ->
            if (ta.hasValue(R.styleable.CBRCardRadioButton_cbr_cardRadioButtonBackgroundColor)) {
                backgroundDrawable.setColor(
                    ta.getColor(
                        R.styleable.CBRCardRadioButton_cbr_cardRadioButtonBackgroundColor,
                        ContextCompat.getColor(context, android.R.color.transparent)
                    )
                )
            }
            val strokeColor = if (ta.hasValue(R.styleable.CBRCardRadioButton_cbr_cardRadioButtonStrokeColor)) {
                ta.getColor(
                    R.styleable.CBRCardRadioButton_cbr_cardRadioButtonStrokeColor,
                    ContextCompat.getColor(context, android.R.color.transparent)
                )
            } else {
                null
            }
            val strokeWidth: Int? = if (ta.hasValue(R.styleable.CBRCardRadioButton_cbr_cardRadioButtonStrokeWidth)) {
                ta.getDimensionPixelSize(R.styleable.CBRCardRadioButton_cbr_cardRadioButtonStrokeWidth, 0)
            } else {
                null
            }
            // A stroke is set only when both color and width are given; either one alone is
            // ignored.
            if (strokeColor != null && strokeWidth != null) {
                backgroundDrawable.setStroke(strokeWidth, strokeColor)
            }
            if (ta.hasValue(R.styleable.CBRCardRadioButton_cbr_cardRadioButtonCornerRadius)) {
                backgroundDrawable.cornerRadius = ta.getDimensionPixelSize(
                    R.styleable.CBRCardRadioButton_cbr_cardRadioButtonCornerRadius, 0
                ).toFloat()
            }
        }

        ThemeHelper.currentTheme()?.let { theme ->
            ThemeHelper.applyTypography(this, CBRTypographyElement.SUBTITLE2, CBRColorElement.CONTENT_STRONG)
            // BORDERED and PLAIN restyle backgroundDrawable and overwrite the color and radius set
            // from attributes; any other value removes the background.
            ThemeHelper.getText(theme, CBRMetricElement.AGREEMENT_CARD_STYLE)?.let {
                setBackground(it)
            }
            ThemeHelper.currentTheme()?.let { currentTheme ->
                ThemeHelper.getColor(currentTheme, CBRColorElement.CONTENT_WEAK, ThemeHelper.getState(this))?.let { color ->
                    val defaultColor = color.toInt()
                    // The order matches the colors array: index 0 is the unchecked state and index
                    // 1 the checked state. ColorStateList uses the first entry that matches.
                    val states = arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                    )

                    // Unchecked uses the weak content color, checked the field tint (or the same color if unset)
                    val colors = intArrayOf(
                        defaultColor,
                        ThemeHelper.getViewColor(this, CBRColorElement.FIELD_TINT) ?: defaultColor
                    )

                    // Tints this view's own indicator drawable; a null resolved drawable
                    // leaves nothing tinted.
                    radioDrawable?.setTintList(ColorStateList(states, colors))
                }
            }
        }
    }

    /**
     * The indicator always stays in the end slot. Intrinsic bounds lay out each drawable at its
     * own size.
     */
    fun setStartDrawable(drawable: Drawable?) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, radioDrawable, null)
    }

    private fun setBackground(cardStyle: String) {
        when (cardStyle) {
            CBRThemeMetric.CardStyle.BORDERED.value -> {
                // Without a themed color the fill becomes 0, which is a fully transparent ARGB
                // value.
                backgroundDrawable.setColor(ThemeHelper.getViewColor(this, CBRColorElement.CARD_BORDERED_BACKGROUND) ?: 0)
                // Stroke width comes from the theme's border metric or the dimen fallback and is
                // truncated to whole pixels, so 1.5 becomes 1.
                backgroundDrawable.setStroke(
                    (ThemeHelper.currentTheme()?.let { ThemeHelper.getThemeMetric(it, CBRMetricElement.CARD_BORDER_WIDTH) }
                        ?: resources.getDimension(R.dimen.cbr_agreement_card_stroke_width)).toInt(),
                    ThemeHelper.getViewColor(this, CBRColorElement.CONTENT_WEAK)
                        ?: resources.getColor(R.color.cbr_color_neutral_20)
                )
                // In both styles the theme's corner radius takes precedence over the dimen
                // fallback.
                backgroundDrawable.cornerRadius = ThemeHelper.currentTheme()?.let {
                    ThemeHelper.getThemeMetric(it, CBRMetricElement.CARD_CORNER_RADIUS)
                } ?: resources.getDimension(R.dimen.cbr_agreement_card_corner_radius)
                background = backgroundDrawable
            }

            CBRThemeMetric.CardStyle.PLAIN.value -> {
                backgroundDrawable.setColor(ThemeHelper.getViewColor(this, CBRColorElement.CARD_PLAIN_BACKGROUND) ?: 0)
                backgroundDrawable.cornerRadius = ThemeHelper.currentTheme()?.let {
                    ThemeHelper.getThemeMetric(it, CBRMetricElement.CARD_CORNER_RADIUS)
                } ?: resources.getDimension(R.dimen.cbr_agreement_card_corner_radius)
                background = backgroundDrawable
            }

            else -> {
                // An unknown style leaves the view with no background, which discards the
                // attribute styling as well.
                background = null
            }
        }
    }
}
