/*
 * Renders AddressPinUiData in a pin view that inflates its own layout in init. bind sets the
 * spanned text, shows a badge when it has a title and shifts the text to make room for it, and
 * tints two images with one color. Binding is eager in edit mode and lazy otherwise, so bind
 * should be called only after construction has inflated the layout.
 */
package ru.belnolor.address.ui.common

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.address.R
import ru.belnolor.address.databinding.ViewAddressPinBinding
import ru.belnolor.address.presentation.common.data.AddressPinUiData
import ru.belnolor.design_system.Dimens
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.toSpannedWithRanges

class AddressPinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * In edit-mode previews, binding happens at construction. Otherwise it waits until viewBinding
     * is first read.
     */
    private val binding: ViewBindingProperty<AddressPinView, ViewAddressPinBinding> = when {
        isInEditMode -> EagerViewBindingProperty(ViewAddressPinBinding.bind(this))
        else -> LazyViewBindingProperty { ViewAddressPinBinding.bind(it) }
    }
    private val viewBinding: ViewAddressPinBinding by binding

    init {
        inflateLayout(R.layout.view_address_pin)
    }

    fun bind(data: AddressPinUiData) = with(viewBinding) {
        textView.text = data.text.value.toSpannedWithRanges()
        val badge = data.badgeData
        // The badge shows only with a non-empty title. A null badge, or a null or empty title,
        // hides it and resets the text's start margin to 0.
        if (badge != null && !badge.title.isNullOrEmpty()) {
            badgeView.isVisible = true
            badgeView.setData(badge)
            textView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = Dimens.dimen12
            }
        } else {
            badgeView.isVisible = false
            textView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = 0
            }
        }
        // One ColorStateList built from the pin color tints the backgrounds of both images.
        val pinColor = ColorStateList.valueOf(data.pinColor)
        firstImageView.backgroundTintList = pinColor
        secondImageView.backgroundTintList = pinColor
    }
}
