/*
 * Card is a ConstraintLayout that inflates its own layout and shows a title, an optional subtitle
 * and an icon over a rounded, state-colored background. The constructor inflates the layout and
 * sets the background, padding and minimum height. onAttachedToWindow sets state-aware text
 * colors. setData fills the views and maps CardState to the selected, enabled and clickable flags
 * that those colors and the background react to.
 */
package ru.belnolor.design_system.components.card

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.databinding.ComponentCardBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class Card @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Runs before the viewBinding initializer below, because Kotlin initializes in source order,
     * so in the layout preview the eager binding finds the inflated children.
     */
    init {
        inflateLayout(R.layout.component_card)
        // The background color follows the view's pressed, selected and enabled states, which
        // setData drives.
        background = buildDrawableForView(
            params = DrawableParams(
                defaultValue = R.color.card_background,
                pressedDefaultValue = R.color.card_ripple,
                disabledValue = R.color.card_background_disabled,
                selectedValue = R.color.card_ripple,
                pressedSelectedValue = R.color.card_ripple_selected,
                corners = DrawableCorners(Corner.buttonRadius)
            )
        )
        val padding = Dimens.dimen20
        setPadding(padding, padding, padding, padding)
        minHeight = Dimens.dimen80
    }

    // The layout preview binds at once; at runtime the binding is created on first access
    private val viewBinding by if (isInEditMode) {
        EagerViewBindingProperty<Card, ComponentCardBinding>(ComponentCardBinding.bind(this))
    } else {
        LazyViewBindingProperty<Card, ComponentCardBinding> { card -> ComponentCardBinding.bind(card) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewBinding.apply {
            // Each color list has a disabled entry, used when setData turns off the text views'
            // isEnabled.
            textView2.setTextColor(
                buildColorStateList(ColorParams(R.color.card_title_text, R.color.card_text_disabled))
            )
            textView.setTextColor(
                buildColorStateList(ColorParams(R.color.card_subtitle_text, R.color.card_text_disabled))
            )
        }
    }

    fun setData(data: CardData) {
        viewBinding.apply {
            // For example, Active gives selected and enabled; Default gives enabled only; Disabled
            // gives neither and also makes the card non-clickable.
            val isActive = data.state is CardState.Active
            val enabled = data.state !is CardState.Disabled
            textView2.bindText(data.title)
            textView.bindText(data.subTitle)
            imageView.bindIcon(data.icon)
            isSelected = isActive
            isEnabled = enabled
            textView2.isEnabled = enabled
            textView.isEnabled = enabled
            isClickable = enabled
        }
    }
}
