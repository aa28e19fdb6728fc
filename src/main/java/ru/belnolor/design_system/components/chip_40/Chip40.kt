/*
 * A custom view that inflates the chip layout into itself and renders a Chip40Data whenever
 * setData is called. setData builds the container drawable and the icon and label tint lists from
 * the style, then binds the icon and text. It passes the enabled flag down to the children so
 * their disabled colors take effect, and it shows or hides the counter badge.
 */
package ru.belnolor.design_system.components.chip_40

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.databinding.ComponentChip40Binding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.isVisible
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

/**
 * Chip with an optional icon, a label and an optional counter.
 */
class Chip40 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(R.layout.component_chip40)
    }

    // Declared after the inflation so that the eager binding used in edit mode finds the views
    private val viewBinding: ComponentChip40Binding by viewBinding(ComponentChip40Binding::bind)

    fun setData(data: Chip40Data) = with(viewBinding) {
        container.background = buildDrawableForView(data.style.background)
        iconView.setImageTintList(buildColorStateList(data.style.icons))
        labelView.setTextColor(buildColorStateList(data.style.title))
        iconView.bindIcon(data.icon)
        labelView.bindText(data.title)
        // The gap between icon and label appears only when both have content; an icon with a blank
        // title, or a title with no icon, hides it.
        spacer.isVisible = data.icon != null && data.title.value.isNotBlank()
        // Enabled is set on each child as well as on this view, because each color state list and
        // background drawable resolves its disabled color from the state of the view it is
        // attached to.
        isEnabled = data.enabled
        container.isEnabled = data.enabled
        iconView.isEnabled = data.enabled
        labelView.isEnabled = data.enabled
        // With a counter, its text and background are bound and the frame is shown; with a null
        // counter the frame is hidden, so a reused view does not keep the old badge.
        data.counter?.let {
            titleView.bindText(it.value)
            frame.background = buildDrawableForView(it.background)
            frame.setVisible(true)
        } ?: frame.setVisible(false)
    }
}
