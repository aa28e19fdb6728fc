/*
 * Renders a withdrawn-change row that shows a title. Taps on its content layout are throttled and
 * send the item's payload, not the item itself, to the supplied callback. Because the callback
 * takes Any, the receiver must know what the payload holds.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewChangeWithdrawnBinding
import ru.belnolor.rating.presentation.details.data.ui.ChangeWithdrawnUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The parameter type is Any because only data.payload is passed on.
 */
internal class ChangeWithdrawnItemViewDelegate(
    private val onItemClick: (Any) -> Unit
) : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean = uiData is ChangeWithdrawnUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_change_withdrawn) {

        private val viewBinding: ViewChangeWithdrawnBinding by viewBinding(ViewChangeWithdrawnBinding::bind)

        override fun bind(data: UiData) {
            with(data as ChangeWithdrawnUiData) {
                viewBinding.textView.text = title
                // The listener is attached to contentLayout rather than itemView, so taps on the
                // row outside that layout do nothing. It is set again on each bind, so a recycled
                // holder sends the current payload.
                viewBinding.contentLayout.setThrottledClickListener { onItemClick.invoke(data.payload) }
            }
        }
    }
}
