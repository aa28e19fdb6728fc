/*
 * Compact chip view that inflates its own layout and draws a Chip24Data: a state-aware background,
 * a tinted optional icon and an enabled flag. The binding to the inflated children is made at once
 * in the layout editor and otherwise on first use, and setData copies each field into those views.
 */
package ru.belnolor.design_system.components.chip_24

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.databinding.ComponentChip24Binding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class Chip24 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Runs before the binding property below is initialised, so the children already exist when
     * the edit-mode binding looks them up.
     */
    init {
        inflateLayout(R.layout.component_chip_24)
    }

    // In edit mode the binding is created at once so the layout preview can render it
    private val viewBindingProperty: ViewBindingProperty<Chip24, ComponentChip24Binding> = if (isInEditMode) {
        EagerViewBindingProperty(ComponentChip24Binding.bind(this))
    } else {
        LazyViewBindingProperty { ComponentChip24Binding.bind(it) }
    }

    private val viewBinding: ComponentChip24Binding by viewBindingProperty

    fun setData(data: Chip24Data) {
        with(viewBinding) {
            container.background = this@Chip24.buildDrawableForView(data.style.background)

            iconView.imageTintList = this@Chip24.buildColorStateList(data.style.icon)
            iconView.bindIcon(data.icon)

            // Enabled is set on the chip, the container and the icon alike, so each one's disabled
            // background or tint takes effect.
            this@Chip24.isEnabled = data.enabled
            container.isEnabled = data.enabled
            iconView.isEnabled = data.enabled
        }
    }
}
