/*
 * Custom chip view that inflates its layout on construction and then applies a Chip48Data in one
 * pass through setData. That pass builds the background and tint state lists from the style, binds
 * the icon and title, and pushes the enabled and selected flags down to the container, icon and
 * label, so each child's state list resolves to the matching color.
 */
package ru.belnolor.design_system.components.chip_48

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.databinding.ComponentChip48Binding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class Chip48 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        // This must run before the binding below is first read, because the binding attaches to
        // the views this inflation adds.
        inflateLayout(R.layout.j)
    }

    private val viewBinding by viewBinding(ComponentChip48Binding::bind)

    fun setData(data: Chip48Data) {
        with(viewBinding) {
            background = buildDrawableForView(data.style.background)
            iconView.imageTintList = buildColorStateList(data.style.icons)
            labelView.setTextColor(buildColorStateList(data.style.title))

            iconView.bindIcon(data.iconStart)
            labelView.bindText(data.title)
            // The spacer shows only for a non-blank title; a null title becomes an empty string
            // and hides it.
            spacer.setVisible(data.title?.value.orEmpty().isNotBlank())

            isEnabled = data.isEnabled
            container.isEnabled = data.isEnabled
            iconView.isEnabled = data.isEnabled
            labelView.isEnabled = data.isEnabled

            isSelected = data.isSelected
            container.isSelected = data.isSelected
            iconView.isSelected = data.isSelected
            labelView.isSelected = data.isSelected
        }
    }

}
