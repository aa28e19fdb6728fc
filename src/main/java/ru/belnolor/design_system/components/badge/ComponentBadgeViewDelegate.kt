/*
 * Connects badges to a delegate-based list adapter: isForItem claims ComponentBadgeUiData,
 * createViewHolder inflates view_delegate_badge, and bind passes the wrapped data to the badge
 * view in that layout.
 */
package ru.belnolor.design_system.components.badge

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateBadgeBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ComponentBadgeViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData) = data is ComponentBadgeUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_badge) {

        private val viewBindingProperty = viewBinding(ViewDelegateBadgeBinding::bind)
        private val viewBinding by viewBindingProperty

        override fun bind(data: UiData) {
            // The cast depends on isForItem having sent only ComponentBadgeUiData here; any other
            // item would throw ClassCastException.
            data as ComponentBadgeUiData
            viewBinding.badge.setData(data.data)
        }
    }
}
