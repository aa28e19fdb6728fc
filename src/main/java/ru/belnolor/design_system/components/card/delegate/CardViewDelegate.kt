/*
 * Adapter delegate that renders CardUiData items as Card views in a recycler list. isForItem
 * claims only CardUiData, and createViewHolder inflates the delegate layout. bind applies padding,
 * a click listener and the card data, and forwards clicks to the clickAction given to the
 * constructor.
 */
package ru.belnolor.design_system.components.card.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateCardBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CardViewDelegate(private val clickAction: (ClickData) -> Unit) : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is CardUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_delegate_card) {

        private val viewBinding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewDelegateCardBinding.bind(holder.itemView)
        }

        override fun bind(data: UiData) {
            // Holds only when isForItem has matched this item; any other UiData throws
            // ClassCastException.
            data as CardUiData
            viewBinding.apply {
                root.applyPadding(data.padding)
                card.setOnClickListener {
                    // The listener is replaced on each bind, so a recycled holder reports its
                    // current item; null clickData makes the click do nothing.
                    data.clickData?.also(clickAction)
                }
                // Comes after setOnClickListener, which makes the card clickable, so that setData
                // can still switch clickability off for a Disabled card.
                card.setData(data.cardData)
            }
        }
    }
}
