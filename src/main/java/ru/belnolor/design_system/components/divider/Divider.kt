/*
 * Draws a horizontal divider whose look is chosen by a DividerData variant. The constructor
 * inflates the component layout into this ConstraintLayout, then setData switches on the variant.
 * Thin shows only the bottom line, with an optional horizontal inset, line color and background.
 * Thick shows all three lines on a transparent background with no horizontal padding. setData can
 * be called repeatedly, since each branch sets every line's visibility and the view's background.
 */
package ru.belnolor.design_system.components.divider

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentDividerBinding
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.getColorOrFallback

class Divider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    // The layout is inflated before the binding property is created.
    init {
        inflateLayout(R.layout.component_divider)
    }

    private val viewBinding: ComponentDividerBinding by viewBinding(ComponentDividerBinding::bind)

    fun setData(data: DividerData) {
        when (data) {
            is DividerData.Thin -> {
                // The margin becomes left and right padding while vertical padding is kept, so a
                // margin of 16 gives padding (16, top, 16, bottom).
                setPadding(data.margin, paddingTop, data.margin, paddingBottom)
                setBackgroundColor(data.backgroundColor.getColorOrFallback(context))
                // A null color falls back to the same divider color that Thick uses.
                viewBinding.bottomDivider.setBackgroundColor(
                    (data.color ?: R.color.divider).getColorOrFallback(context)
                )
                // All three visibilities are set so a view switched from Thick back to Thin hides
                // the extra lines.
                viewBinding.bottomDivider.setVisible(true)
                viewBinding.topDivider.setVisible(false)
                viewBinding.middleDivider.setVisible(false)
            }
            is DividerData.Thick -> {
                // Horizontal padding is cleared on both sides; vertical padding is kept.
                setPadding(0, paddingTop, 0, paddingBottom)
                setBackgroundColor(Color.TRANSPARENT)
                // Only the bottom line is recolored here; top and middle keep whatever background
                // the layout gives them.
                viewBinding.bottomDivider.setBackgroundColor(R.color.divider.getColorOrFallback(context))
                viewBinding.bottomDivider.setVisible(true)
                viewBinding.topDivider.setVisible(true)
                viewBinding.middleDivider.setVisible(true)
            }
        }
    }
}
