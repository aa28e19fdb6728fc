/*
 * Renders ListItemMediumUiData rows in a recycler list. isForItem claims only that type,
 * createViewHolder builds a holder, and bind applies the padding, the item content and click
 * handling. Taps are forwarded to the constructor's clickHandler only when the item carries
 * ClickData.
 */
package ru.belnolor.design_system.components.list_item_medium.delegate

import android.view.View
import android.view.ViewGroup

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateListItemMediumBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ListItemMediumViewDelegate(
    private val clickHandler: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ListItemMediumUiData
    }

    override fun createViewHolder(
        parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.q0) {

        private val viewBinding: ViewDelegateListItemMediumBinding by viewBinding(ViewDelegateListItemMediumBinding::bind)

        override fun bind(data: UiData) {
            // The cast assumes isForItem routed only ListItemMediumUiData here. Any other UiData
            // would throw ClassCastException.
            data as ListItemMediumUiData

            viewBinding.root.applyPadding(data.padding)
            viewBinding.listItemMedium.apply {
                setData(data.listItemMediumData)
                // setOnClickListener marks the view clickable. isClickable must therefore be
                // assigned after it, or rows without clickData would still react to taps.
                setOnClickListener { view -> handleClick(view, data) }
                isClickable = data.hasClickData()
            }
        }

        private fun handleClick(view: View, uiData: UiData) {
            val clickData = (uiData as ListItemMediumUiData).clickData
            // With null clickData the tap is simply ignored.
            if (clickData != null) {
                clickHandler.invoke(clickData)
            }
        }
    }
}
