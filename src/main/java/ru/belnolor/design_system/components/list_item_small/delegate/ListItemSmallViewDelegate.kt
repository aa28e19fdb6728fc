/*
 * Draws ListItemSmallUiData rows in a recycler list. The adapter calls isForItem to pick this
 * delegate and createViewHolder to inflate the row, and bind then applies padding, row data and
 * click handling. One clickListener, passed to the constructor, is shared by every holder. It is
 * called only for rows that carry click data.
 */
package ru.belnolor.design_system.components.list_item_small.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateListItemSmallBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class ListItemSmallViewDelegate(
    private val clickListener: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is ListItemSmallUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.r0) {

        private val viewBinding: ViewDelegateListItemSmallBinding by viewBinding(
            ViewDelegateListItemSmallBinding::bind
        )

        override fun bind(data: UiData) {
            // The cast throws for any other UiData, so this delegate relies on isForItem to route
            // only ListItemSmallUiData here.
            with(data as ListItemSmallUiData) {
                with(viewBinding) {
                    root.applyPadding(padding)
                    listItemSmall.setData(listItemSmallData)
                    // The listener is replaced on every bind, so a recycled holder never reports
                    // the click data of the row it showed before.
                    listItemSmall.setOnClickListener{ handleItemClick(data) }
                    // This must come after setOnClickListener, because setting a click listener
                    // makes a view clickable; it turns clickability back off for rows without
                    // click data.
                    listItemSmall.isClickable = data.hasClickData()
                }
            }
        }

        private fun handleItemClick(data: ListItemSmallUiData) {
            data.clickData?.let { clickListener(it) }
        }
    }
}
