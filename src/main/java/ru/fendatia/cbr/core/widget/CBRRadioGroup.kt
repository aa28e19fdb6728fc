/*
 * A RadioGroup whose background is a shape drawable colored by a step state, with dividers and
 * child radio buttons tinted from the current theme. Construction reads styled attributes first,
 * then lets theme colors and a corner-radius metric from ThemeHelper override them when present.
 * setCBRStepState pushes the state into boxBackground and refreshes the view's drawable state,
 * which onCreateDrawableState rebuilds by merging a step-state attribute into the base states.
 * addView tints each RadioButton as it is inserted, so a button added while no theme is available
 * keeps its default tint.
 */
package ru.fendatia.cbr.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import ru.fendatia.cbr.R
import ru.fendatia.cbr.core.theme.CBRColorElement
import ru.fendatia.cbr.core.theme.CBRMetricElement
import ru.fendatia.cbr.internal.core.common.AttributeResolver
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper

/**
 * Группа радиокнопок.
 *
 * XML:
 * 1. Наследование от стиля [R.attr.cbr_RadioGroupStyle]
 * 1. Переопределение стандартных аттрибутов через [defStyleAttr]
 */
class CBRRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cbr_RadioGroupStyle,
    defStyleRes: Int = R.style.Widget_CBRRadioGroup,
) : RadioGroup(context, attrs), CBRStepStateProvider {

    /**
     * Null means no state was ever set; the getter then reports INIT and the drawable state falls
     * back to cbr_stateInit.
     */
    private var stepState: CBRStepState? = null

    /**
     * Built from the same attrs and style pair as the widget, so corner shape follows XML and
     * style defaults.
     */
    private val shapeAppearanceModel = ShapeAppearanceModel.builder(context, attrs, defStyleAttr, defStyleRes).build()

    internal val boxBackground = MaterialShapeDrawable(shapeAppearanceModel)

    init {

        val a = context.obtainStyledAttributes(attrs, R.styleable.CBRRadioGroup, defStyleAttr, defStyleRes)

        boxBackground.h0(AttributeResolver.resolve(a, context, R.styleable.CBRRadioGroup_cbr_radioBackgroundColor))
        background = boxBackground

        // Falls back to SHOW_DIVIDER_NONE when the style gives no value.
        showDividers = a.getInt(R.styleable.CBRRadioGroup_android_showDividers, SHOW_DIVIDER_NONE)
        dividerDrawable = a.getDrawable(R.styleable.CBRRadioGroup_android_divider)

        // Every styled value must be read before recycling; the theme overrides below do not use
        // the TypedArray.
        a.recycle()

        // ColorStateList picks the first matching set, and the empty set matches anything, so this
        // order decides ties: a state carrying both init and rejected gets the first entry.
        val states = arrayOf(
            intArrayOf(R.attr.cbr_stateInit),
            intArrayOf(R.attr.cbr_stateRejected),
            intArrayOf(),
        )

        // Highlight the background only in the rejected state
        (
            ThemeHelper.getColor(this, CBRColorElement.FIELD_BACKGROUND_INVALID)
                ?: ThemeHelper.getColor(this, CBRColorElement.BACKGROUND_CRITICAL)
            )?.let { invalidColor ->
                boxBackground.h0(
                    ColorStateList(
                        states,
                        intArrayOf(
                            Color.TRANSPARENT,
                            invalidColor,
                            Color.TRANSPARENT,
                        ),
                    ),
                )
            }

        // SRC mode replaces the divider's pixels with the separator color outright.
        ThemeHelper.getTheme()?.let { theme ->
            ThemeHelper
                .resolveColor(theme, CBRColorElement.LIST_SEPARATOR, ThemeHelper.isDarkTheme(this))
                ?.let { color ->
                    dividerDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC)
                }
        }

        ThemeHelper.getTheme()?.let { theme ->
            ThemeHelper
                .getMetric(theme, CBRMetricElement.FIELD_CORNER_RADIUS)
                ?.let { radius ->
                    boxBackground.d0(radius.toFloat())
                }
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)

        // Buttons are tinted only when a theme exists at insertion time; later theme changes do
        // not retint existing children.
        ThemeHelper.getTheme()?.let { _ ->
            if (child is RadioButton) {
                ThemeHelper.getTheme()
                    ?.let { theme ->
                        ThemeHelper.resolveColor(theme, CBRColorElement.CONTENT_WEAK, ThemeHelper.isDarkTheme(this))
                    }
                    ?.let { contentWeak ->
                        val states = arrayOf(
                            intArrayOf(-android.R.attr.state_checked),
                            intArrayOf(android.R.attr.state_checked),
                        )
                        // Checked buttons use FIELD_TINT, falling back to the weak content color,
                        // so without it both states look the same.
                        val contentColor = ThemeHelper.getColor(this, CBRColorElement.FIELD_TINT)

                        child.setButtonTintList(
                            ColorStateList(
                                states,
                                intArrayOf(
                                    contentWeak,
                                    contentColor ?: contentWeak,
                                ),
                            ),
                        )
                    }
            }
        }
    }

    override fun getCBRStepState(): CBRStepState = stepState ?: CBRStepState.INIT

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The extra slot leaves room in the base array for the step-state entry that
        // mergeDrawableStates appends.
        val baseState = super.onCreateDrawableState(extraSpace + 1)
        val newState = stepState
            ?.let { getCBRStepStateDrawable() }
            ?: intArrayOf(R.attr.cbr_stateInit)
        return mergeDrawableStates(baseState, newState)
    }

    /**
     * Unchanged states return early, avoiding a redundant drawable refresh; refreshDrawableState
     * then re-runs onCreateDrawableState with the new value.
     */
    override fun setCBRStepState(state: CBRStepState): Unit = if (state != stepState) {
        stepState = state
        boxBackground.setState(getCBRStepStateDrawable())
        refreshDrawableState()
    } else {
        Unit
    }

}
