/*
 * A button with two states, picked by the subtype of PrimaryButtonData. Content sets colours,
 * texts, an icon and enabled flags from the style and data, and stops any running loader. Loading
 * shows the style's loader animation and hides the text container and the icon. Both states first
 * apply the style's height mode, so each setData call fully switches the view to the given state.
 */
package ru.belnolor.design_system.components.primary_button

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import dev.androidbroadcast.vbpd.viewBinding

import kotlin.jvm.JvmOverloads

import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.databinding.ComponentPrimaryButtonBinding
import ru.belnolor.design_system.extensions.applyHeightMode
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class PrimaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Inflating here makes the child views exist before viewBinding is first read in setData.
     */
    init {
        inflateLayout(R.layout.component_primary_button)
        initImageLoader()
        setPadding(Dimens.dimen20, 0, Dimens.dimen20, 0)
    }

    private val viewBinding by viewBinding(ComponentPrimaryButtonBinding::bind)

    fun setData(data: PrimaryButtonData) {
        with(data.style) {
            applyHeightMode(heightMode)
            when (data) {
                is PrimaryButtonData.Content -> {
                    background = buildDrawableForView(contentBackground)
                    viewBinding.subtitle.setTextColor(buildColorStateList(titleColor))
                    viewBinding.title.setTextColor(buildColorStateList(subtitleColor))
                    viewBinding.icon.imageTintList = buildColorStateList(iconColor)
                    viewBinding.subtitle.bindText(data.title)
                    viewBinding.title.bindText(data.subtitle)
                    viewBinding.icon.bindIcon(data.icon)
                    // Hiding and cancelling the loader lets a button move from Loading back to
                    // Content without the animation still running.
                    viewBinding.animation.setVisible(false)
                    viewBinding.animation.cancelAnimation()
                    // Reads the text views' visibility after bindText, so this call must stay
                    // below those calls; the container is hidden only when both texts are hidden.
                    viewBinding.container.setVisible(
                        viewBinding.subtitle.isVisible || viewBinding.title.isVisible
                    )
                    // Sets the enabled state on the root and on each child so the colour state
                    // lists react to it.
                    isEnabled = data.enabled
                    viewBinding.subtitle.isEnabled = data.enabled
                    viewBinding.title.isEnabled = data.enabled
                    viewBinding.icon.isEnabled = data.enabled
                }
                is PrimaryButtonData.Loading -> {
                    background = buildDrawableForView(loadingBackground)
                    viewBinding.animation.setAnimation(data.style.loaderAnimationResId)
                    viewBinding.animation.playAnimation()
                    viewBinding.animation.setVisible(true)
                    viewBinding.container.setVisible(false)
                    viewBinding.icon.setVisible(false)
                    // Loading always sets the root enabled, whatever Content set before; the
                    // children keep their earlier enabled flags.
                    isEnabled = true
                }
            }
        }
    }
}
