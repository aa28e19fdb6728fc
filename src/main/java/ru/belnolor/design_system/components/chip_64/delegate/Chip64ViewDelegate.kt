/*
 * Binds `Chip64UiData` items to list rows that show a 64-size chip with an optional badge.
 * `isForItem` accepts only `Chip64UiData`, and `createViewHolder` inflates the
 * `view_delegate_chip_64` layout. `bind` applies padding, width, badge, chip data and click state.
 * A tap passes the item's click data to the `clickAction` supplied by the owning adapter.
 */
package ru.belnolor.design_system.components.chip_64.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateChip64Binding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.design_system.extensions.applyWidthMode
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class Chip64ViewDelegate(private val clickAction: (ClickData) -> Unit) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is Chip64UiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_delegate_chip_64) {

        private val viewBinding by viewBinding(ViewDelegateChip64Binding::bind)

        override fun bind(uiData: UiData) {
            // A smart cast, so this delegate should only get items that `isForItem` accepted.
            uiData as Chip64UiData
            with(viewBinding) {
                root.applyPadding(uiData.padding)
                root.applyWidthMode(uiData.width)
                // A recycled holder may still show an earlier item's badge, so it is hidden again
                // when this item has none.
                uiData.badgeUiData?.let {
                    badgeView.setData(it)
                    badgeView.setVisible(true)
                }?:let{badgeView.setVisible(false)}
                chip64.setData(uiData.chip64Data)
                chip64.setOnClickListener { onItemClick(uiData) }
                // Setting a click listener makes the view clickable, so this must run after
                // `setOnClickListener` to take effect.
                chip64.isClickable = uiData.isClickable()
            }
        }

        private fun onItemClick(uiData: Chip64UiData) {
            // With no click data the tap is ignored.
            uiData.clickData?.let { clickAction(it) }
        }
    }
}
