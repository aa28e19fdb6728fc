/*
 * Custom ConstraintLayout that inflates the chip-64 layout and shows a Chip64Data in it. setData
 * sets a minimum width, the style's background and color lists, the icon and texts, and then gives
 * enabled and selected to each view so that every state list resolves against the same state.
 */
package ru.belnolor.design_system.components.chip_64

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.databinding.ComponentChip64Binding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

public class Chip64 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * The layout is inflated here, before setData can first read viewBinding.
     */
    init {
        inflateLayout(R.layout.component_chip_64)
    }

    private val viewBinding by viewBinding(ComponentChip64Binding::bind)

    public fun setData(data: Chip64Data) {
        with(viewBinding) {
            val layoutParams = container.layoutParams as ConstraintLayout.LayoutParams
            // A chip without a start icon gets the larger minimum, Dimens.dimen72, and one with an
            // icon gets Dimens.dimen64. Assigning layoutParams again below makes the view request
            // a new layout.
            layoutParams.matchConstraintMinWidth = if (data.iconStart == null) {
                Dimens.dimen72
            } else {
                Dimens.dimen64
            }
            container.layoutParams = layoutParams

            container.background = buildDrawableForView(data.style.background)
            iconView.imageTintList = buildColorStateList(data.style.icons)

            labelView.setTextColor(buildColorStateList(data.style.title))
            titleView.setTextColor(buildColorStateList(data.style.subtitle))

            iconView.bindIcon(data.iconStart)
            labelView.bindText(data.title)
            titleView.bindText(data.subtitle)
            // The row is hidden only when title is empty and subtitle is null or empty.
            row.setVisible(
                data.title.value.isNotEmpty() || !data.subtitle?.value.isNullOrEmpty()
            )

            // setEnabled does not pass down to child views, so each view with a state color list
            // is set directly.
            isEnabled = data.enabled
            container.isEnabled = data.enabled
            iconView.isEnabled = data.enabled
            labelView.isEnabled = data.enabled
            titleView.isEnabled = data.enabled

            isSelected = data.selected
            container.isSelected = data.selected
            iconView.isSelected = data.selected
            labelView.isSelected = data.selected
            titleView.isSelected = data.selected
        }
    }
}
