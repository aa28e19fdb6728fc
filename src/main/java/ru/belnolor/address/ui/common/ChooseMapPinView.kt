/*
 * Shows a map pin in one of three modes chosen by bind: everything hidden, a text label with two
 * tinted images, or a bare pin image alone. bind only toggles visibility for each mode. showText
 * fills in the text and tint for the text mode only, so views hidden later keep their last text
 * and color. The layout is inflated in init, and binding is eager in edit mode and lazy otherwise.
 */
package ru.belnolor.address.ui.common

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.address.R
import ru.belnolor.address.databinding.ViewChooseMapPinBinding
import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.toSpannedWithRanges

public class ChooseMapPinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * In edit mode, binding is created at construction. Otherwise it is created when viewBinding
     * is first read.
     */
    private val binding: ViewBindingProperty<ChooseMapPinView, ViewChooseMapPinBinding> = when {
        isInEditMode -> EagerViewBindingProperty(ViewChooseMapPinBinding.bind(this))
        else -> LazyViewBindingProperty { ViewChooseMapPinBinding.bind(it) }
    }
    private val viewBinding: ViewChooseMapPinBinding by binding

    init {
        inflateLayout(R.layout.view_choose_map_pin)
    }

    /**
     * Converts the text to spans and applies the pin color to the first and third images. The
     * second image, used by the bare pin mode, is not tinted here.
     */
    private fun showText(data: ChooseMapPinUIData.Text) {
        viewBinding.textView.text = data.text.value.toSpannedWithRanges()
        val pinColor = ColorStateList.valueOf(data.pinColor)
        viewBinding.firstImageView.backgroundTintList = pinColor
        viewBinding.thirdImageView.backgroundTintList = pinColor
    }

    /**
     * The when covers each subtype, and every branch sets the visibility of all four views, so
     * nothing from the previous mode stays visible by mistake.
     */
    public fun bind(data: ChooseMapPinUIData) {
        when (data) {
            ChooseMapPinUIData.Gone -> {
                viewBinding.textView.isVisible = false
                viewBinding.firstImageView.isVisible = false
                viewBinding.thirdImageView.isVisible = false
                viewBinding.secondImageView.isVisible = false
            }

            is ChooseMapPinUIData.Text -> {
                showText(data)
                viewBinding.textView.isVisible = true
                viewBinding.firstImageView.isVisible = true
                viewBinding.thirdImageView.isVisible = true
                viewBinding.secondImageView.isVisible = false
            }

            ChooseMapPinUIData.Pin -> {
                viewBinding.textView.isVisible = false
                viewBinding.firstImageView.isVisible = false
                viewBinding.thirdImageView.isVisible = false
                viewBinding.secondImageView.isVisible = true
            }
        }
    }
}
