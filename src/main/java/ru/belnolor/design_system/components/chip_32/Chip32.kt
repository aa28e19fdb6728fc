/*
 * Renders a chip from a Chip32Data snapshot. The layout is inflated once at construction, and
 * setData pushes style, content, width mode and enabled state into the bound child views. Each
 * setData call rebuilds the background drawable and color state lists from the style, so calling
 * it again restyles the same view.
 */
package ru.belnolor.design_system.components.chip_32

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.databinding.ComponentChip32Binding
import ru.belnolor.design_system.extensions.applyWidthMode
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

public class Chip32 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        // Runs before the binding delegate below is created, because the binding looks up the
        // inflated children, and in edit mode that lookup happens immediately.
        inflateLayout(R.layout.component_chip_32)
    }

    // In the layout preview the binding is created at once; at runtime on first access.
    private val viewBinding: ComponentChip32Binding by if (isInEditMode) {
        EagerViewBindingProperty<Chip32, ComponentChip32Binding>(ComponentChip32Binding.bind(this))
    } else {
        LazyViewBindingProperty<Chip32, ComponentChip32Binding> { ComponentChip32Binding.bind(it) }
    }

    public fun setData(data: Chip32Data) {
        with(viewBinding) {
            container.applyWidthMode(data.componentWidthMode)
            container.background = buildDrawableForView(data.style.background)
            badgeIcon.imageTintList = buildColorStateList(data.style.icons)
            labelView.setTextColor(buildColorStateList(data.style.title))
            iconView.imageTintList = buildColorStateList(data.style.icons)
            badgeIcon.bindIcon(data.iconStart)
            labelView.bindText(data.title)
            animationView.setVisible(data.iconEndLoading)
            // While loading, the animation replaces the end icon and iconEnd is ignored; once
            // loading stops, iconEnd is bound again.
            if (data.iconEndLoading) {
                iconView.setVisible(false)
            } else {
                iconView.bindIcon(data.iconEnd)
            }
            // Enabled is written to the chip and to each styled child so that the style's disabled
            // colors take effect on all of them.
            isEnabled = data.enabled
            container.isEnabled = data.enabled
            badgeIcon.isEnabled = data.enabled
            labelView.isEnabled = data.enabled
            iconView.isEnabled = data.enabled
        }
    }
}
