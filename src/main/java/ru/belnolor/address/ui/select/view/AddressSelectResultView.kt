/*
 * Shows a single address search result as a ConstraintLayout built from an inflated layout.
 * bindData writes the address text and its style first, then picks which child views are visible
 * from the loading flag and whether the address is blank. The binding is resolved through a view
 * binding property, and the layout must be inflated before the binding first looks up views.
 */
package ru.belnolor.address.ui.select.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.address.R
import ru.belnolor.address.databinding.ViewAddressSearchResultBinding
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.util.android.extensions.applyTextAppearance
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.toSpannedWithRanges

class AddressSelectResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    // In edit mode the binding is created eagerly, otherwise on first access
    private val viewBindingProperty: ViewBindingProperty<AddressSelectResultView, ViewAddressSearchResultBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ViewAddressSearchResultBinding.bind(this))
        } else {
            // Binding is deferred until bindData first reads viewBinding, which happens after init
            // has inflated the layout into this view.
            LazyViewBindingProperty { view: AddressSelectResultView -> ViewAddressSearchResultBinding.bind(view) }
        }

    private val viewBinding: ViewAddressSearchResultBinding by viewBindingProperty

    /**
     * The background is set and the layout inflated once, at construction, before any bindData
     * call.
     */
    init {
        setBackgroundResource(R.drawable.address_select_result_background)
        inflate(R.layout.view_address_search_result)
    }

    fun bindData(data: AddressSelectResultUiData) {
        with(viewBinding.textView) {
            text = data.address.value.toSpannedWithRanges()

            applyTextAppearance(data.addressStyle)
        }

        // The text and style above are applied even while loading, and loading shows the container
        // and image while hiding the text.
        if (data.loading) {
            viewBinding.frameLayout.setVisible(true)
            viewBinding.textView.setVisible(false)
            viewBinding.firstImageView.setVisible(true)
        } else {
            // A blank address hides only the container, so the text and image views keep whatever
            // visibility an earlier call gave them.
            if (data.address.value.isBlank()) {
                viewBinding.frameLayout.setVisible(false)
            } else {
                viewBinding.frameLayout.setVisible(true)
                viewBinding.textView.setVisible(true)
                viewBinding.firstImageView.setVisible(false)
            }
        }
    }

}
