/*
 * Adapter delegate that claims SecondaryButtonDescriptionUiData items, creates holders that
 * inflate the delegate layout, and on bind pushes padding, button data and click state into the
 * view. ViewHolder is an inner class so its click listener can reach the delegate's onClick
 * callback.
 */
package ru.belnolor.design_system.components.secondary_button_description.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateSecondaryButtonDescriptionBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class SecondaryButtonDescriptionViewDelegate(
    private val onClick: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is SecondaryButtonDescriptionUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.view_delegate_secondary_button_description,
    ) {

        private val viewBinding: ViewDelegateSecondaryButtonDescriptionBinding by
            LazyViewBindingProperty { holder: ViewHolder ->
                ViewDelegateSecondaryButtonDescriptionBinding.bind(holder.itemView)
            }

        override fun bind(data: UiData) {
            // The cast assumes the adapter only binds items accepted by isForItem; any other type
            // throws ClassCastException.
            data as SecondaryButtonDescriptionUiData

            with(viewBinding) {
                root.applyPadding(data.padding)

                secondaryButtonDescription.setData(data.secondaryButtonDescriptionData)
                // The listener is replaced on every bind so it captures the current item's
                // clickData, not one from a recycled position.
                secondaryButtonDescription.setOnClickListener {
                    data.clickData?.let { click -> onClick(click) }
                }
                // Set after setOnClickListener, which makes the view clickable, so a disabled,
                // loading or click-less item ends up not clickable.
                secondaryButtonDescription.isClickable = data.isClickable
            }
        }
    }
}
