/*
 * Shows a toast notification from ToastNotificationData. The layout is inflated when the view is
 * built. setData applies the style's background and colors, then binds the texts, icons and
 * optional chip button. setButtonClickListener gives one callback to both the root layout and the
 * chip. setClickable changes the clickable state of both along with the view itself.
 */
package ru.belnolor.design_system.components.toast_notification

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.databinding.ComponentToastNotificationBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

/**
 *  Toast notification view
 */
class ToastNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    init {
        // This inflation must happen before any member reads viewBinding, because the binding
        // attaches to the children that are already inflated.
        inflateLayout(R.layout.component_toast_notification)
    }

    private val viewBinding by viewBinding(ComponentToastNotificationBinding::bind)

    private fun invokeFirstClick(click: () -> Unit) {
        click.invoke()
    }

    private fun invokeSecondClick(click: () -> Unit) {
        click.invoke()
    }

    /**
     *  Sets click callbacks
     */
    fun setButtonClickListener(click: () -> Unit) {
        // Both targets run the same callback, so a tap on the toast body or on the chip has the
        // same result.
        viewBinding.rootLayout.setOnClickListener { invokeFirstClick(click) }
        viewBinding.componentChip32.setOnClickListener { invokeSecondClick(click) }
    }

    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        // setOnClickListener makes both children clickable, so to turn off taps this override must
        // be called after the listener is set.
        viewBinding.rootLayout.isClickable = clickable
        viewBinding.componentChip32.isClickable = clickable
    }

    /**
     *  Sets toast notification data
     */
    fun setData(data: ToastNotificationData) {
        with(viewBinding) {
            with(data.style) {
                // This sets the toast view's own background, because neither the binding nor the
                // style has a background property.
                background = buildDrawableForView(contentBackground)
                textViewTitle.setTextColor(buildColorStateList(titleColor))
                textViewSubtitle.setTextColor(buildColorStateList(subtitleColor))
                imageViewIconStart.imageTintList =
                    iconStartColor?.let { buildColorStateList(it) }
                imageViewIconEnd.imageTintList =
                    buildColorStateList(iconEndColor)
            }
            // Title and subtitle go through bindText, so a null subtitle is handled there.
            textViewTitle.bindText(data.title)
            textViewSubtitle.bindText(data.subtitle)
            imageViewIconStart.bindIcon(data.iconStart)
            imageViewIconEnd.bindIcon(data.iconEnd)

            // setVisible returns non-null Unit, so the elvis branch runs only when data.button is
            // null, and then the chip is hidden.
            data.button?.let {
                componentChip32.setData(it)
                componentChip32.setVisible(true)
            } ?: componentChip32.setVisible(false)

            // enabled defaults to false in ToastNotificationData, so the root is disabled unless
            // the caller asks for it. The chip's enabled state is not changed here.
            this.rootLayout.isEnabled = data.enabled
        }
    }
}
