/*
 * Shows a special favorite address as either an empty prompt or a filled entry, and forwards two
 * kinds of taps. Assigning data redraws the views. The icon comes from the data, or from XML
 * attributes read in init before any data is set. A tap on the edit image reports the filled
 * entry's payload, and a tap on the hint text calls a plain callback. Both start as no-op
 * functions until listeners are set.
 */
package ru.belnolor.address.ui.common

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.address.R
import ru.belnolor.address.databinding.ViewFavoriteAddressSpecialBinding
import ru.belnolor.address.presentation.common.data.SpecialAddressPayload
import ru.belnolor.address.presentation.common.data.SpecialAddressUiData
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.extensions.enableLayoutAnimations
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.withStyledAttributes

class SpecialFavoriteAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding: ViewBindingProperty<SpecialFavoriteAddressView, ViewFavoriteAddressSpecialBinding> =
        when {
            isInEditMode -> EagerViewBindingProperty(ViewFavoriteAddressSpecialBinding.bind(this))
            else -> LazyViewBindingProperty { ViewFavoriteAddressSpecialBinding.bind(it) }
        }
    private val viewBinding: ViewFavoriteAddressSpecialBinding by binding

    /**
     * Setting null stores it but leaves the views as they were. Empty shows the group with its
     * label and hint and hides the title and edit image. Filled hides the group and shows the
     * title. It shows the edit image only when the entry is editable, and the discount only when
     * one is present.
     */
    var data: SpecialAddressUiData? = null
        set(value) {
            field = value
            if (value != null) {
                with(viewBinding) {
                    firstImageView.setImageResource(value.iconId)
                    when (value) {
                        is SpecialAddressUiData.Empty -> {
                            group.setVisible(true)
                            secondTextView.setVisible(false)
                            secondImageView.setVisible(false)
                            firstTextView.text = value.addressLabel
                            thirdTextView.text = value.hint
                        }

                        is SpecialAddressUiData.Filled -> {
                            group.setVisible(false)
                            secondTextView.setVisible(true)
                            secondTextView.text = value.title
                            secondImageView.setVisible(value.editable)
                            val discount = value.payload.discount
                            if (discount != null) {
                                fourthTextView.text = discount
                                fourthTextView.setVisible(true)
                            } else {
                                fourthTextView.setVisible(false)
                            }
                        }
                    }
                }
            }
        }
    /**
     * The defaults are companion no-ops, so a tap before a listener is set does nothing.
     */
    private var payloadClickListener: (SpecialAddressPayload) -> Unit = ::emptyPayloadAction

    private var clickListener: () -> Unit = ::emptyClickAction

    /**
     * The layout is inflated first because applying attributes and attaching click listeners both
     * touch bound views.
     */
    init {
        inflateLayout(R.layout.view_favorite_address_special)
        withStyledAttributes(attrs, R.styleable.SpecialFavoriteAddressView) {
            applyAttributes()
        }
        enableLayoutAnimations()
        with(viewBinding) {
            secondImageView.setThrottledClickListener { notifyPayloadClick() }
            thirdTextView.setThrottledClickListener { notifyClick() }
        }
    }

    /**
     * A missing subtitle is set as empty text. A missing icon passes 0 to setImageResource.
     */
    private fun TypedArray.applyAttributes() {
        with(viewBinding) {
            thirdTextView.text = getString(R.styleable.SpecialFavoriteAddressView_subtitle).orEmpty()
            firstImageView.setImageResource(getResourceId(R.styleable.SpecialFavoriteAddressView_icon, 0))
        }
    }

    /**
     * Replaces any previous callback, so only one listener is kept.
     */
    fun setClickListener(click: () -> Unit) {
        clickListener = click
    }

    fun setPayloadClickListener(click: (SpecialAddressPayload) -> Unit) {
        payloadClickListener = click
    }

    /**
     * Only Filled data carries a payload. With Empty or null data the tap is ignored and the
     * listener is not called.
     */
    private fun notifyPayloadClick() =
        (data as? SpecialAddressUiData.Filled)
            ?.payload
            ?.let(payloadClickListener)

    private fun notifyClick() = clickListener.invoke()

    companion object {

        private fun emptyPayloadAction(payload: SpecialAddressPayload) = Unit

        private fun emptyClickAction() = Unit
    }
}
