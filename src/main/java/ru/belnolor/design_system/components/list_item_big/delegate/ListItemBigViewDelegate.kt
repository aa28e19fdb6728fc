/*
 * Draws ListItemBigUiData rows inside a recycler adapter. isForItem accepts only that data type,
 * and createViewHolder builds a holder inflated from R.layout.p0. bind applies the row padding and
 * passes the component data to the ListItemBig view. Clicks are sent to the clickAction given to
 * the constructor, together with the row's clickData.
 */
package ru.belnolor.design_system.components.list_item_big.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateListItemBigBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Делегат для адаптера.
 */
class ListItemBigViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(data: UiData) = data is ListItemBigUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.p0) {

        private val viewBinding by viewBinding(ViewDelegateListItemBigBinding::bind)

        override fun bind(data: UiData) {
            with(data as ListItemBigUiData) {
                with(viewBinding) {
                    root.applyPadding(padding)
                    listItemBig.run {
                        setData(listItemBigData)
                        setOnClickListener { onItemClick(data) }
                        // This must run after setOnClickListener, because setting a listener makes
                        // the view clickable. Rows without clickData are then made non-clickable
                        // again, and onItemClick ignores a null clickData as well.
                        isClickable = data.hasClickData()
                    }
                }
            }
        }

        private fun onItemClick(data: UiData) {
            (data as ListItemBigUiData).clickData?.let(clickAction::invoke)
        }
    }
}
