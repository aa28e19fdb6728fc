/*
 * Adapter delegate for country rows. isForItem claims CountryUiItem data, and createViewHolder
 * wraps a new CountryView. bind fills that view and sends throttled clicks to clickAction with the
 * item's clickData.
 */
package ru.belnolor.authorization.ui.country.view

import android.view.ViewGroup
import ru.belnolor.authorization.presentation.country.CountryUiItem
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class CountryViewDeligate(private val clickAction: (ClickData) -> Unit) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CountryUiItem
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(CountryView(parent.context)) {

        override fun bind(data: UiData) {
            // This is a cast, not a check: any other UiData throws here, so it relies on isForItem
            // routing only country items to this holder.
            data as CountryUiItem
            (itemView as CountryView).apply {
                setData(data)
                // The listener is set again on every bind, so a recycled view reports the item it
                // now shows.
                setThrottledClickListener { notifyItemClick(data) }
            }
        }

        private fun notifyItemClick(data: UiData) {
            clickAction.invoke((data as CountryUiItem).clickData)
        }
    }
}
