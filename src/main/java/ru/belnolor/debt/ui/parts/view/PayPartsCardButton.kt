/*
 * Card view with a title, a subtitle, a text button and an animation, switching between a content
 * state and a loading state. The init block inflates the layout and applies padding and a rounded
 * tinted background before the binding below is declared. setData picks the state and fills the
 * views, setButtonClickListener wires only the button text, and the overridden setClickable passes
 * the card's clickability on to that text as well.
 */
package ru.belnolor.debt.ui.parts.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.debt.R
import ru.belnolor.debt.databinding.ViewPayPartsCardButtonBinding
import ru.belnolor.debt.presentation.parts.data.PayPartsCardButtonData
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

internal class PayPartsCardButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.view_pay_parts_card_button)

        setPadding(
            Dimens.dimen20,
            Dimens.dimen16,
            Dimens.dimen12,
            Dimens.dimen16
        )

        background = buildDrawableForView(
            DrawableParams(
                R.color.colorAlphaToken10,
                corners = DrawableCorners(Corner.buttonRadius)
            )
        )
    }

    // Created after the layout is inflated so the eager binding in edit mode finds the views
    private val viewBinding by viewBinding(ViewPayPartsCardButtonBinding::bind)

    fun setButtonClickListener(click: () -> Unit) {
        // Only firstText receives the listener, so taps on the rest of the card do not reach
        // click; each call replaces the previous listener.
        viewBinding.firstText.setOnClickListener {
            click()
        }
    }

    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        // Keeps the button text in step with the card, so setting the card non-clickable also
        // stops the text's listener from firing.
        viewBinding.firstText.isClickable = clickable
    }

    fun setData(data: PayPartsCardButtonData) {
        with(viewBinding) {
            when (data) {
                is PayPartsCardButtonData.Content -> {
                    thirdText.bindText(data.title)
                    secondText.bindText(data.subTitle)

                    // Stops an animation still running from an earlier Loading bind, which matters
                    // when a recycled view switches back to content.
                    animation.cancelAnimation()

                    animation.setVisible(false)
                    firstText.setVisible(true)

                    firstText.bindText(data.buttonTitle)
                    firstText.setTextColor(buildColorStateList(data.buttonTitleColor))
                    // The enabled flag is applied to both the text and the card, unlike Loading,
                    // which always enables the card.
                    firstText.isEnabled = data.enabled
                    isEnabled = data.enabled
                    // Selection marks the loading state: Content clears it and Loading sets it, so
                    // a view reused after Loading does not keep it.
                    isSelected = false
                }

                is PayPartsCardButtonData.Loading -> {
                    thirdText.bindText(data.stubTitle)
                    secondText.bindText(data.stubSubtitle)

                    animation.setVisible(true)
                    animation.playAnimation()

                    // Only visibility changes for firstText here; its text, colour and enabled
                    // flag keep whatever an earlier Content bind set.
                    firstText.setVisible(false)
                    isEnabled = true
                    isSelected = true
                }
            }
        }
    }
}
