/*
 * Shows either a title or a looping loader animation, chosen by the Button32Data value passed to
 * setData. The data's style supplies the background in both states; it also supplies the title
 * colors in the content state and the loader animation in the loading state.
 */
package ru.belnolor.account_subscriptions.ui.root.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.databinding.ComponentButton32Binding
import ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32.Button32Data
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class Button32 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    // Inflated before the binding property, which binds eagerly in edit mode
    init {
        inflate(R.layout.component_button_32)
    }

    /**
     * In edit mode (layout preview) the binding is made at construction; at runtime it is bound
     * lazily the first time viewBinding is read.
     */
    private val viewBindingProperty: ViewBindingProperty<Button32, ComponentButton32Binding> = if (isInEditMode) {
        EagerViewBindingProperty(ComponentButton32Binding.bind(this))
    } else {
        LazyViewBindingProperty { ComponentButton32Binding.bind(it) }
    }

    private val viewBinding by viewBindingProperty

    internal fun setData(data: Button32Data) {
        with(viewBinding) {
            // The background is rebuilt from the style on every call, whichever state is being
            // shown.
            background = this@Button32.buildDrawableForView(data.style.background)
            when (data) {
                is Button32Data.Content -> {
                    // Stops a loader still running from an earlier Loading state before the title
                    // is shown again.
                    animationView.cancelAnimation()
                    titleView.setVisible(true)
                    animationView.setVisible(false)

                    titleView.setTextColor(this@Button32.buildColorStateList(data.style.title))
                    titleView.bindText(data.title)
                    titleView.isEnabled = data.enabled
                    // The view and its title share the enabled flag, so the title's color state
                    // list can react to the disabled state.
                    isEnabled = data.enabled
                    // Selected is set only in the Loading branch, so clearing it here keeps it as
                    // a marker of the loading state.
                    isSelected = false
                }

                is Button32Data.Loading -> {
                    animationView.setVisible(true)
                    titleView.setVisible(false)
                    animationView.setAnimation(data.style.loaderAnimationResId)
                    animationView.playAnimation()
                    // Loading forces enabled and selected whatever the previous content had, so
                    // drawables resolve to the enabled-and-selected state while the loader plays.
                    isEnabled = true
                    isSelected = true
                }
            }
        }
    }
}
