/*
 * Recycler adapter delegate that claims every PrimaryButtonUiData and inflates R.layout.w0 for it.
 * On bind it applies the item's padding, passes its data to the button and forwards the item's
 * clickData to clickAction on tap.
 */
package ru.belnolor.design_system.components.primary_button.delegate

import android.view.ViewGroup

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegatePrimaryButtonBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class PrimaryButtonViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is PrimaryButtonUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.w0) {

        private val viewBinding: ViewDelegatePrimaryButtonBinding by viewBinding(ViewDelegatePrimaryButtonBinding::bind)

        /**
         * Rebinding a recycled holder replaces the listener, so taps always report the current
         * item's clickData.
         */
        override fun bind(item: UiData) = with(viewBinding) {
            // Unchecked cast; this relies on isForItem having routed only PrimaryButtonUiData
            // here, and it throws for any other item.
            item as PrimaryButtonUiData
            root.applyPadding(item.padding)
            primaryButton.setData(item.primaryButtonData)
            // A null clickData makes the tap a no-op instead of calling clickAction.
            primaryButton.setOnClickListener { item.clickData?.let { clickAction(it) } }
            // View.setOnClickListener marks the view clickable, so this must run after it.
            // Otherwise disabled or loading buttons would stay clickable.
            primaryButton.isClickable = item.isClickable
        }
    }
}
