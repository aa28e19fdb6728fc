/*
 * Shows a rounded card with two texts and a button, switching between content and loading states
 * via setData. The binding is built eagerly in edit mode and lazily otherwise, and all methods
 * reach the children through it. Clickability and click listeners are passed on to the inner
 * button.
 */
package ru.belnolor.design_system.components.card_button

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentCardButtonBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.setInvisible
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

public class CardButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        // The layout must be inflated first, because the binding below looks up its children
        // inside this view.
        inflateLayout(R.layout.e)

        val dimens = Dimens
        setPadding(dimens.dimen20, dimens.dimen16, dimens.dimen12, dimens.dimen16)
        background = this.buildDrawableForView(
            params = DrawableParams(
                defaultValue = R.color.p,
                corners = DrawableCorners(Corner.buttonRadius),
            ),
        )
    }

    // Declared after init so the layout is already inflated when binding in edit mode.
    private val viewBindingProperty: ViewBindingProperty<CardButton, ComponentCardButtonBinding> = if (isInEditMode) {
        // The eager branch calls bind right here during construction, while the lazy branch waits
        // until viewBinding is first read.
        val binding = ComponentCardButtonBinding.bind(this)
        EagerViewBindingProperty(binding)
    } else LazyViewBindingProperty { ComponentCardButtonBinding.bind(it) }
    private val viewBinding by viewBindingProperty

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so the image background is rebuilt each time the view enters a
        // window again.
        viewBinding.imageView.background = this.buildDrawableForView(
            params = DrawableParams(
                defaultValue = R.color.b,
                corners = DrawableCorners(Corner.sheetRadius),
            ),
        )
    }

    public fun setButtonClickListener(click: () -> Unit) {
        // Each call installs a new listener on the button and replaces the previous one, so
        // rebinding does not stack callbacks.
        viewBinding.button.setOnClickListener { click() }
    }

    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        // Forwarding keeps the inner button in step, so setting isClickable on the card also turns
        // taps on the button on or off.
        viewBinding.button.isClickable = clickable
    }

    public fun setData(data: CardButtonData) {
        with(viewBinding) {
            when (data) {
                is CardButtonData.Content -> {
                    textView2.bindText(data.title)
                    textView.bindText(data.subTitle)
                    button.setData(data.button)

                    // Content hides the image view, which only the Loading state shows.
                    imageView.setVisible(false)
                }

                is CardButtonData.Loading -> {
                    textView2.bindText(data.stubTitle)
                    textView.bindText(data.stubSubtitle)
                    button.setData(data.button)

                    textView2.setInvisible()
                    textView.setInvisible()
                    imageView.setVisible(true)
                }
            }
        }
    }
}
